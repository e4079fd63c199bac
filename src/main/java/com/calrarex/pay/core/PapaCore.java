package com.calrarex.pay.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open pay pages, and the guest password.
 */
public class PapaCore {

    private static final List<Activity> payPages = new ArrayList<Activity>();

    public static void addPayPage(Activity activity) {
        payPages.add(activity);
    }

    public static void clearPayPage() {
        payPages.clear();
    }

    /**
     * The guest account's password made from the device id and the app key: their MD5.
     */
    public static String encode(String text) {
        return MD5Utils.stringToMD5(text);
    }
}
