package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import standin.ActivityResult;

/**
 * Stand-in for UnionPay's UPPayAssistEx, which no registry serves: it opens no cashier and hands the
 * activity's onActivityResult an extra "pay_result" of "cancel", unless a test has set the next one
 * ("success", "fail") with setNextResult.
 */
public class UPPayAssistEx {
    private static String nextResult;

    /** For tests: the pay_result the next startPay answers with. */
    public static void setNextResult(String payResult) {
        nextResult = payResult;
    }

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent data = new Intent().putExtra("pay_result", nextResult == null ? "cancel" : nextResult);
        nextResult = null;
        ActivityResult.post(activity, 10, Activity.RESULT_OK, data);
    }
}
