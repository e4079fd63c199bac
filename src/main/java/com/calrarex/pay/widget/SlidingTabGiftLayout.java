/*
 * Builds a row of gift tabs from a list of tab items, where each tab is a Button showing its name
 * with an icon on its left, and the tab at the current position gets the selected icon and text
 * color. Tab padding is derived from the screen width and the tab count. Touch moves and a
 * repeating 50 ms check of the scroll position classify scrolling as touch, fling or idle. Each
 * such change, and each call to scrollToChild, reports the position, offset and scroll X to the
 * registered OnForumSlidingTabListener, which also receives tab clicks.
 */
package com.calrarex.pay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrarex.pay.core.Logger;
import com.calrarex.pay.pa.activity.GiftMainFragment;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabGiftLayout extends SlidingTabLayout {
	private List<GiftMainFragment.GiftTabBean> items;
	private float tabPaddingRadio = 0.8f;
	private OnForumSlidingTabListener mListener;
	public SlidingTabGiftLayout(Context context) {
		super(context);
		initWithContext(context);
	}

	public SlidingTabGiftLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public SlidingTabGiftLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}
	
	void initWithContext(Context context) {

		indicatorColor = 0xFFF47500;
			indicatorRatioH = 0.8f;
		tabPadding = (int) 65;
		// The Handler is bound to the thread that builds the view and runs the idle/fling polling
		// in scrollRunnable.
		setHandler(new Handler());
		// Every scroll state change is forwarded as an onScroll callback with the current position
		// and scroll values.
		setOnScrollStateChangedListener(new ScrollViewListener() {

						@Override
						public void onScrollChanged(ScrollType scrollType) {
							notifyScroll();
						}
					});
	}
	
	/**
	 * The given list's contents are copied into this view's own list, so the argument must not be
	 * null. Later changes to the caller's list do not reach the tabs until setItem is called
	 * again.
	 */
	public void setItem(List<GiftMainFragment.GiftTabBean> items){
		if (this.items != null) {
			this.items.clear();
		}
		if (this.items == null) {
			this.items = new ArrayList<GiftMainFragment.GiftTabBean>();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		// This only stores the delegate and does not call the parent implementation.
		this.delegatePageListener = listener;
    }
	
	@Override
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();

		tabCount = items == null ? 0 : items.size();

		try {
			Context context = getContext();
			if (context != null) {
				int screensWidth = context.getResources()
						.getDisplayMetrics().widthPixels;

				if (tabCount != 0) {
					float paddingravio = 1 - indicatorRatioH;
					// The division is done in int before widening, so 1080 px over 7 tabs gives
					// 154, not 154.28.
					float i = screensWidth / tabCount;
					// With 1080 px, 4 tabs and both ratios at 0.8, the slot i is 270. That gives
					// 0.2*270/2 = 27 plus 0.8*270*0.2/2 = 21.6, so the padding is 48. It must be
					// set before the tabs are added, because addTab reads it.
					tabPadding = (int) ((paddingravio * i / 2) + (indicatorRatioH
							* i * (1 - tabPaddingRadio) / 2));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int iconResid = 0;
		for (int i = 0; i < tabCount; i++) {
			// Each item's getTabResIds() must hold at least two ids: index 0 is the normal icon,
			// and index 1 is used for the selected icon.
			iconResid = items.get(i).getType().getTabResIds()[0];
			addIconTab(i , items.get(i).getTab_name().toString() , iconResid);
		}

		updateTabStyles();

		// The listener removes itself on its first callback, so it scrolls once, after the next
		// layout, when the tab widths are known.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					@SuppressLint("NewApi")
					public void onGlobalLayout() {

						if (Build.VERSION.SDK_INT < 16) {
							getViewTreeObserver().removeGlobalOnLayoutListener(
									this);
						} else {
							getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
						}

						scrollToChild(currentPosition, 0);
					}
				});
	}
	

	
	@Override
	protected void updateTabStyles() {

		// Every Button is first reset to its normal icon, color and unselected state, and only
		// then is the current one highlighted. This is what clears the previously selected tab.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);

			v.setBackgroundResource(tabBackgroundResId);

			// Views from addTextTab or addIconTab(int, int) are not Buttons, so they only get the
			// background here.
			if (v instanceof Button) {
				Button tv = (Button) v;
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tv.setTypeface(tabTypeface, tabTypefaceStyle);
				tv.setTextColor(tabTextColor);
				// setting text and image default
				int iconResId = items.get(i).getType().getTabResIds()[0];
				int selectIconResId = items.get(i).getType().getTabResIds()[1];
				setDrawableLeft(tv, iconResId);
				tv.setSelected(false);
				// set selected item
				
				if (i == getCurrentPosition()) {
					tv.setTextColor(tabTextSelectedColor);
					// selected in tab icon
					setDrawableLeft(tv, selectIconResId);
					tv.setSelected(true);
				}

				if (textAllCaps) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tv.setAllCaps(true);
					} else {
						tv.setText(tv.getText().toString().toUpperCase(locale));
					}
				}
			}
		}
		
	}
	
	/**
	 * This sentinel makes the first scrollRunnable pass after a touch release differ from scrollX.
	 * As a result, at least one FLING is reported before IDLE.
	 */
	private int currentX = -9999999;
	private ScrollType scrollType = ScrollType.IDLE;
	/**
	 * 滚动间隔时间
	 */
	private int scrollDealy = 50;
	enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}
	private Handler mHandler;
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public void scrollToChild(int position, int offset) {

		// The offset argument is ignored. The parent is always asked to scroll with offset 0
		// relative to the tab's left edge.
		this.currentPosition = position;
		this.currentPositionOffset = 0f;

		if (tabsContainer.getChildAt(currentPosition) != null) {
			super.scrollToChild(currentPosition, (int) (currentPositionOffset * tabsContainer
				.getChildAt(currentPosition).getWidth()));
		}

		// Listeners are notified, and the styles refreshed, even when no tab exists at that
		// position.
		notifyScroll();
		updateTabStyles();
		invalidate();
	}
	
	@Override
	protected void addTextTab(int position, String title) {
		TextView textView = new TextView(getContext());
		textView.setText(title);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();

		addTab(position, textView);
	}
	
	@Override
    protected void addIconTab(int position, int resId) {

        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);

        addTab(position, imageButton);
    }
	
	protected void addIconTab(int position, String title,int resId) {
		
		Button textview = new Button(getContext());
		textview.setText(title);
		setDrawableLeft(textview, resId);
		addTab(position, textview);
	}
	
	void setDrawableLeft(Button button,int resId){
		//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示  
		Drawable myImage =  getResources().getDrawable(resId);
		myImage.setBounds(0, 0, myImage.getMinimumWidth(), myImage.getMinimumHeight());
		button.setCompoundDrawables(myImage,
				null, null, null);
	}
	
	@Override
	protected void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		tabView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The strip scrolls and restyles before the listener hears of the click, so the
				// listener sees the new current position.
				scrollToChild(position, 0);
				if(mListener != null){
					mListener.onItemClick(position);
				}
			}
		});

		// The padding is taken from tabPadding at the time of adding, so tabs keep their old
		// padding until notifyDataSetChanged rebuilds them.
		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams
				: defaultTabLayoutParams);
	}
	
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		// This only stores the index. The highlight moves on the next updateTabStyles, which
		// scrollToChild calls.
		this.currentPosition = currentPosition;
	}
	
	public void setOnForumSlidingTabListener(OnForumSlidingTabListener listener) {
		mListener = listener;
	}

	public interface OnForumSlidingTabListener {
		void onScroll(int position, int scrollOffset, int scrollX);
		void onItemClick(int position);
	}
	
	private void notifyScroll() {
		if (mListener != null) {
			mListener.onScroll(getCurrentPosition(), getScrollOffset(), getScrollX());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Each move reports TOUCH_SCROLL and cancels any pending check, so polling only restarts
		// once the finger lifts.
		if (action == MotionEvent.ACTION_MOVE) {
			scrollType = ScrollType.TOUCH_SCROLL;
			if(null != scrollViewListener){
				scrollViewListener.onScrollChanged(scrollType);
			}
			if (null != mHandler) {
				mHandler.removeCallbacks(scrollRunnable);
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (null != mHandler) {
				// Releasing starts the polling loop in scrollRunnable.
				mHandler.post(scrollRunnable);
			}
		}
		return super.onTouchEvent(event);
	}
	private ScrollViewListener scrollViewListener;
	public interface ScrollViewListener {
		/**
		 * 监听滚动的状态 ，滚动的状态有 {@link ScrollType#IDLE}
		 * {@link ScrollType#TOUCH_SCROLL} ,{@link ScrollType#FLING}
		 * 
		 * @param type
		 *            滚动的状态
		 * 
		 */
		public void onScrollChanged(ScrollType type);
	}

	/**
	 * 自定义滚动监听状态
	 * 
	 * @param scrollViewListener
	 */
	public void setOnScrollStateChangedListener(
			ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * 滚动监听
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// 位置不同表示没有滚动停止
			if (getScrollX() == currentX) {
				Logger.log("scrollRunnable", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				if (null != mHandler) {
					mHandler.removeCallbacks(this);
				}
			} else {
				Logger.log("scrollRunnable", "Fling...");
				scrollType = ScrollType.FLING;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				currentX = getScrollX();
				if (null != mHandler) {
					mHandler.postDelayed(this, scrollDealy);
				}
			}

		}
	};

}
