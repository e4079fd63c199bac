package com.calrarex.pay.pa.Utile;

import android.util.Log;

/**
 * Logcat output of the SDK.
 */
public class LogUtil_ {

    private static final String TAG = "papasdk";

    /** Statistics and ad platform events. */
    public static void logStatis(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    public static void logVerbos(String msg) {
        Log.v(TAG, "" + msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, "" + msg);
    }
}
