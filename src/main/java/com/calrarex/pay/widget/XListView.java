/*
 * A touch move while the first row is on screen resizes the header by half the finger distance. On
 * release past mHeaderHeight the header switches to refreshing and the refresh listener is called;
 * otherwise it collapses. Load-more requests from the scroll callback and from a footer tap both
 * pass through startLoadMore, which refuses while loading or refreshing, after setNoMore, or with
 * no listener. The caller ends each operation with stopRefresh or stopLoadMore, and until then the
 * matching flag blocks a repeat. The list keeps ListView's scroll listener slot for itself and
 * forwards events to the listener set from outside.
 */
package com.calrarex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (its first header row) and a load-more footer.
 * The next page is asked for when the last visible row comes within preLoadCount rows of the end,
 * or when the footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The listener set from outside; the list itself is the one registered with ListView.
     */
    private OnScrollListener mScrollListener;
    private IXListViewLoadMore mLoadMoreListener;
    private IXListViewRefreshListener mRefreshListener;

    private LinearLayout mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    private TextView mFooterView;
    /**
     * 50dp in pixels: the refreshing header height, the pull distance needed to refresh, and the
     * footer height.
     */
    private int mHeaderHeight;

    protected boolean mRefreshing;
    /**
     * True from startLoadMore until stopLoadMore, and blocks further load requests meanwhile.
     */
    private boolean mLoading;
    /**
     * Set by setNoMore and cleared by showPullLoad or showHeaderLoading.
     */
    private boolean mNoMore;
    /**
     * How many rows before the end loading starts; 0 by default, so loading waits until the last
     * item is visible.
     */
    private int mPreLoadCount;
    /**
     * -1 marks that no touch is in progress.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        // The outer row wraps its content, so the inner row's height is what shows.
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderContent.addView(mHeaderProgress);
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeaderContent.addView(mHeaderText);
        // The inner row starts at height 0, so the header takes no space until it is pulled or
        // refreshing.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, before any adapter is set, and not selectable.
        addHeaderView(header, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        // The footer is not attached here; setPullLoadEnable attaches it.
        mFooterView.setHeight(mHeaderHeight);
        mFooterView.setText("加载更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // super is called because the override below only stores the outside listener.
        super.setOnScrollListener(this);
    }

    public void setPreLoadCount(int count) {
        mPreLoadCount = count;
    }

    public void setPullLoadEnable(IXListViewLoadMore listener) {
        // The footer is added only while no listener is stored, so repeated calls with a listener
        // do not add it twice.
        if (mLoadMoreListener == null) {
            addFooterView(mFooterView, null, false);
        }
        mLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(IXListViewRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** Shows the header in its refreshing state; the caller runs the refresh itself. */
    public void showHeaderLoading() {
        mRefreshing = true;
        // A refresh starts the list over, so the no-more state and the footer text are reset.
        mNoMore = false;
        mFooterView.setText("加载更多");
        setHeaderHeight(mHeaderHeight);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        // Keeps the end-of-list text if setNoMore was called during the load.
        mFooterView.setText(mNoMore ? "没有更多了" : "加载更多");
    }

    /** The end was reached: the footer says so and no more pages are asked for. */
    public void setNoMore() {
        mNoMore = true;
        mFooterView.setText("没有更多了");
    }

    /** Undoes setNoMore: the footer can load again. */
    public void showPullLoad() {
        mNoMore = false;
        mFooterView.setText("加载更多");
    }

    private void startLoadMore() {
        // Single gate for the scroll path and the tap path; a scroll near the end during a refresh
        // asks for nothing.
        if (mLoadMoreListener == null || mLoading || mNoMore || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooterView.setText("正在加载...");
        mLoadMoreListener.onLoadMore();
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pull handling is off with no refresh listener or during a refresh, and touches then go
        // straight to ListView.
        if (mRefreshListener != null && !mRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // If no down was recorded, the first move only sets the start point and gives
                    // a delta of 0.
                    if (mLastY == -1) {
                        mLastY = ev.getRawY();
                    }
                    float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    int visible = mHeaderContent.getLayoutParams().height;
                    // Pulling works only at the top of the list; once the header is open, upward
                    // moves shrink it again.
                    if (getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
                        // Half the finger distance: a 100-pixel drag opens the header by 50.
                        setHeaderHeight(visible + (int) (deltaY / 2));
                        // The text compares the height before this move, so it changes one event
                        // after the threshold is crossed.
                        mHeaderText.setText(visible > mHeaderHeight ? "松开刷新" : "下拉刷新");
                        // Returning true keeps ListView from scrolling the rows while the header
                        // is being pulled.
                        setSelection(0);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    // A release past 50dp starts a refresh at the resting height; anything shorter
                    // snaps closed.
                    if (mHeaderContent.getLayoutParams().height > mHeaderHeight) {
                        showHeaderLoading();
                        mRefreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only data rows count, so with no data the header and footer alone never trigger loading.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // With first 0 and 10 visible, a total of 13 and preLoadCount 3, 10 >= 10, so the next
        // page is asked for; the total includes the header and footer.
        if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - mPreLoadCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
