package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu's conversion-tracking BaiduAction, which no registry serves: it sends nothing
 * and records each call it is given in EVENTS (e.g. "logAction PURCHASE {"purchase_money":600}"),
 * for tests to read.
 */
public class BaiduAction {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, long appId, String secretKey) {
        EVENTS.add("init " + appId + " " + secretKey);
    }

    public static void setActivateInterval(Context context, int days) {
    }

    public static void setPrintLog(boolean print) {
    }

    public static void setPrivacyStatus(int status) {
    }

    public static void setOaid(String oaid) {
        EVENTS.add("setOaid " + oaid);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String type) {
        EVENTS.add("logAction " + type);
    }

    public static void logAction(String type, JSONObject params) {
        EVENTS.add("logAction " + type + " " + params);
    }
}
