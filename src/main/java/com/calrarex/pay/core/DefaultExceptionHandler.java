package com.calrarex.pay.core;

import android.content.Context;
import android.util.Log;

import com.calrarex.pay.pa.http.RPCClient;

/**
 * Reports an uncaught exception to the SDK's server, then hands it to the handler that was the
 * default before this one.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public DefaultExceptionHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String info = StringUtils.getErrorInfo(ex);
        Log.e("DefaultExceptionHandler", info);
        try {
            RPCClient.sendPapaError(context, info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
