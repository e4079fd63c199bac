package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

import standin.ActivityResult;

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

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Intent data = new Intent().putExtra("resultCode", nextResult == null ? "cancel" : nextResult);
        nextResult = null;
        ActivityResult.post(activity, 0, Activity.RESULT_OK, data);
    }
}
