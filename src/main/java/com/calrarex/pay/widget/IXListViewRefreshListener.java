package com.calrarex.pay.widget;

/**
 * Called by XListView when the header is pulled down past its height and released.
 */
public interface IXListViewRefreshListener {
    void onRefresh();
}
