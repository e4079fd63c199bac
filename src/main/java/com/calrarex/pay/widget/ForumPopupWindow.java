package com.calrarex.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the forum pop-up menus: closes on a tap outside, and its window has no background of
 * its own.
 */
public class ForumPopupWindow extends PopupWindow {

    public ForumPopupWindow(Context context) {
        super(context);
        init();
    }

    public ForumPopupWindow(Context context, View parent, int width, int height) {
        super(parent, width, height);
        init();
    }

    private void init() {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /** Called once shown: clears the background the window puts behind the content. */
    public void clearBackground() {
        View root = getContentView() == null ? null : getContentView().getRootView();
        if (root != null) {
            root.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
