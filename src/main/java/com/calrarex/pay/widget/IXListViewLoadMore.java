package com.calrarex.pay.widget;

/**
 * Called by XListView when the list nears its end (or the footer is tapped) to fetch the next page.
 */
public interface IXListViewLoadMore {
    void onLoadMore();
}
