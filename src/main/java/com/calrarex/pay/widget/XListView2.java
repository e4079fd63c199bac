package com.calrarex.pay.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The XListView of the gift tab, which also asks whether a refresh is running.
 */
public class XListView2 extends XListView {

    public XListView2(Context context) {
        super(context);
    }

    public XListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }
}
