package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask, which no registry serves: no order is paid. pay answers
 * "user cancelled" (resultStatus 6001) unless a test has set the next status with setNextResult.
 */
public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next pay call answers (e.g. "9000" paid, "8000" pending). */
    public static synchronized void setNextResult(String resultStatus) {
        nextStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
