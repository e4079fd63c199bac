package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ByteDance AppLog SDK, which no registry serves: it sends nothing and records
 * each event it is given, and those of GameReportHelper, in EVENTS (e.g.
 * "onEventV3 app_activate {...}"), for tests to read.
 */
public class AppLog {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        EVENTS.add("init " + config.appId + " " + config.channel);
    }

    public static void onEventV3(String event, JSONObject params) {
        EVENTS.add("onEventV3 " + event + " " + params);
    }
}
