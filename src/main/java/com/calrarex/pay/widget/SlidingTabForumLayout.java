package com.calrarex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.calrarex.pay.pa.dto.ForumBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of the forum list: one text tab per ForumTabBean. A tap selects the tab and tells
 * the listener; every scroll of the strip reports position, offset and scrollX so that a second
 * strip can be put in the same place.
 */
public class SlidingTabForumLayout extends SlidingTabLayout {
    private List<ForumBean.ForumTabBean> items = new ArrayList<ForumBean.ForumTabBean>();
    private OnForumSlidingTabListener mListener;

    public interface OnForumSlidingTabListener {
        void onScroll(int position, int scrollOffset, int scrollX);

        void onItemClick(int position);
    }

    public SlidingTabForumLayout(Context context) {
        super(context);
    }

    public SlidingTabForumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnForumSlidingTabListener(OnForumSlidingTabListener listener) {
        mListener = listener;
    }

    /** Copies the tabs; the caller's list can change afterwards. */
    public void setItem(List<ForumBean.ForumTabBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        tabCount = items.size();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, items.get(i).getTab_name());
        }
        updateTabStyles();
        // The tabs have no position before the first layout; scroll to the current one after it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToChild(currentPosition, 0);
            }
        });
    }

    @Override
    protected void addTab(final int position, View tab) {
        super.addTab(position, tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToChild(position, 0);
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    /** Also makes position the selected tab. */
    @Override
    public void scrollToChild(int position, int offset) {
        currentPosition = position;
        super.scrollToChild(position, offset);
        updateTabStyles();
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScroll(currentPosition, getScrollOffset(), getScrollX());
        }
    }
}
