package com.calrarex.pay.core;

import android.content.Context;

/**
 * Device values the requests carry, read once through getInstance.
 */
public class RequestBeanUtil {

    private static RequestBeanUtil instance;
    private static String imei = "";

    private RequestBeanUtil(Context context) {
        imei = MetaUtils.getIMEI(context);
    }

    public static RequestBeanUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RequestBeanUtil(context);
        }
        return instance;
    }

    /** The IMEI read by the first getInstance, "" before that. */
    public static String getImei() {
        return imei;
    }
}
