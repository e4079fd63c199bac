package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

/**
 * Stand-in for the iapppay SDK's IAppPay, which no registry serves: startPay opens no cashier and
 * answers result code 2 (user cancelled), unless a test has set the next code with setNextResult
 * (0 paid).
 */
public class IAppPay {
    private static Integer nextResult;

    /** For tests: the result code the next startPay answers with. */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    public static void init(Activity activity, int screenType, String appId, String channel) {
    }

    public static void startPay(Activity activity, String transInfo, final IPayResultCallback callback) {
        final int code = nextResult == null ? 2 : nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, "", code == 2 ? "cancel" : "");
            }
        });
    }
}
