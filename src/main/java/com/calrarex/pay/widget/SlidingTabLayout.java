/*
 * Tab views live in tabsContainer in position order. currentPosition and currentPositionOffset,
 * kept current by PageListener or by subclasses, drive three things: which tab updateTabStyles
 * colours as selected, where scrollToChild moves the strip, and where onDraw paints the indicator.
 * notifyDataSetChanged must run after the tabs' source changes, because only there are tabCount
 * and the child views rebuilt. Style fields are read when tabs are added or restyled, so a change
 * shows only after a later notifyDataSetChanged or updateTabStyles.
 */
package com.calrarex.pay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A horizontally scrolling row of tabs with an indicator under the current one. Bound to a
 * ViewPager it takes the page titles as tabs and follows the paging; subclasses fill the tabs
 * from their own data through addTab/addTextTab/addIconTab.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    protected LinearLayout tabsContainer;
    protected LinearLayout.LayoutParams defaultTabLayoutParams;
    protected LinearLayout.LayoutParams expandedTabLayoutParams;
    protected ViewPager pager;
    protected ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Number of tabs made by the last notifyDataSetChanged; the loops use it rather than the
     * container's child count.
     */
    protected int tabCount;
    /**
     * Index of the tab styled as selected, and the tab the indicator starts from while paging.
     */
    protected int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next tab, taken from the pager's
     * scroll.
     */
    protected float currentPositionOffset = 0f;

    protected int indicatorColor = 0xFFF47500;
    /** Share of the tab's width that the indicator covers. */
    protected float indicatorRatioH = 1f;
    protected int indicatorHeight;
    protected int tabPadding;
    protected int tabBackgroundResId = 0;
    protected int tabTextSize;
    protected int tabTextColor = 0xFF666666;
    protected int tabTextSelectedColor = 0xFFF47500;
    protected Typeface tabTypeface = null;
    protected int tabTypefaceStyle = Typeface.NORMAL;
    protected boolean textAllCaps = false;
    protected boolean shouldExpand = false;
    protected Locale locale;

    /** Distance kept to the left of the selected tab when scrolling to it. */
    private int scrollOffset;
    /**
     * Last value passed to scrollTo, so repeated requests for the same spot skip the scroll.
     */
    private int lastScrollX = 0;
    private Paint rectPaint;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the tab row stretch to the full width when its tabs are narrower than the view.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are set in dp or sp and turned into pixels once; at density 2 the 52dp offset
        // becomes 104 pixels and the 2dp indicator 4 pixels.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 gives each tab an equal share of the row when shouldExpand is on.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        locale = getResources().getConfiguration().locale;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added rather than set, so other listeners already on the pager keep
        // working.
        pager.addOnPageChangeListener(new PageListener());
        // Tabs are built at once from the adapter, so the adapter must already be attached for any
        // tabs to appear.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no pager or no adapter, the strip is emptied and shows no tabs.
        tabCount = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // String.valueOf turns a null title into the text null rather than failing.
            addTextTab(i, String.valueOf(pager.getAdapter().getPageTitle(i)));
        }
        updateTabStyles();
    }

    protected void addTextTab(int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // A single line keeps long titles from wrapping and changing the strip's height.
        tab.setSingleLine();
        addTab(position, tab);
    }

    protected void addIconTab(int position, int resId) {
        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(resId);
        addTab(position, tab);
    }

    /**
     * Subclasses override this to add their own click handling; a listener they set afterwards
     * replaces the pager click set here.
     */
    protected void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Inserted at index position, so tabs must be added in order 0, 1, 2 to keep index and
        // child in step; the layout params are chosen here, so setShouldExpand affects only tabs
        // added later.
        tabsContainer.addView(tab, position, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            // A resource id of 0 removes any background.
            v.setBackgroundResource(tabBackgroundResId);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // The size is given in pixels because tabTextSize was already converted from sp.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(i == currentPosition ? tabTextSelectedColor : tabTextColor);
                tab.setSelected(i == currentPosition);
                if (textAllCaps) {
                    tab.setAllCaps(true);
                }
            }
        }
    }

    /** Scrolls so that the tab at position (plus offset pixels) sits near the left edge. */
    public void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        // Nothing to scroll to before any tabs exist, or for a position past the last tab.
        if (tabCount == 0 || child == null) {
            return;
        }
        int newScrollX = child.getLeft() + offset;
        // The first tab with no offset stays flush left, and every other case keeps scrollOffset
        // of room; a tab at left 300 with a 104-pixel scrollOffset scrolls to 196.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skipping equal values avoids a scrollTo on every page-scroll frame that lands on the
        // same spot.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /** How far, in pixels, the paging has moved past the current tab. */
    public int getScrollOffset() {
        View child = tabsContainer.getChildAt(currentPosition);
        // Halfway to the next tab (offset 0.5) on a 200-pixel tab gives 100.
        return child == null ? 0 : (int) (currentPositionOffset * child.getWidth());
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        // No indicator in the layout editor, or while there is no current tab.
        if (isInEditMode() || tabCount == 0 || current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Linear blend between the current and the next tab: offset 0.25, current left 0 and
            // next left 200 give left 50.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // Trims both sides equally; indicatorRatioH 0.5 on a 200-pixel span gives a margin of 50,
        // so the bar covers the middle 100.
        float margin = (right - left) * (1f - indicatorRatioH) / 2;
        rectPaint.setColor(indicatorColor);
        int height = getHeight();
        // Painted along the bottom edge of the strip, indicatorHeight pixels tall.
        canvas.drawRect(left + margin, height - indicatorHeight, right - margin, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe, so the indicator moves from it
            // towards position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View child = tabsContainer.getChildAt(position);
            // Scrolls the strip in step with the swipe, by the same fraction of the tab's width.
            scrollToChild(position, child == null ? 0 : (int) (positionOffset * child.getWidth()));
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When paging stops, snaps the strip to the settled page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Only the text colours and selection change here; the indicator follows from
            // onPageScrolled.
            updateTabStyles();
            if (delegatePageListener != null) {
                // The listener set with setOnPageChangeListener gets each event after the strip
                // has updated.
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
