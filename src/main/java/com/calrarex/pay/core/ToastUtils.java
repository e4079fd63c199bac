/*
 * Shows short toasts through the application context, so a wrapper built from an activity does not
 * keep that activity alive.
 */
package com.calrarex.pay.core;

import android.content.Context;
import android.widget.Toast;

/**
 * Short system toasts.
 */
public class ToastUtils {

    private final Context context;

    private ToastUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ToastUtils getInstance(Context context) {
        return new ToastUtils(context);
    }

    public void showToastSystem(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
