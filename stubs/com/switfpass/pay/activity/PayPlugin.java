package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

/**
 * Stand-in for the SwiftPass SDK's PayPlugin, which no registry serves: it opens no H5 cashier and
 * hands the activity's onActivityResult an extra "resultCode" of "cancel", unless a test has set
 * the next one ("success") with setNextResult.
 */
public class PayPlugin {
    private static String nextResult;

    /** For tests: the resultCode extra the next unifiedH5Pay answers with. */
    public static void setNextResult(String resultCode) {
        nextResult = resultCode;
    }

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        final Intent data = new Intent().putExtra("resultCode", nextResult == null ? "cancel" : nextResult);
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 0, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
