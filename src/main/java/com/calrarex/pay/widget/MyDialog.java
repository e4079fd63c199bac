package com.calrarex.pay.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog with the given theme; the caller sets its content view.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }
}
