package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Tencent GDT's conversion-tracking GDTAction, which no registry serves: it sends
 * nothing and records each action it is given, and those of ActionUtils, in EVENTS (e.g.
 * "logAction START_APP"), for tests to read.
 */
public class GDTAction {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        EVENTS.add("init " + userActionSetId + " " + appSecretKey + " " + channel);
    }

    public static void logAction(String actionType) {
        EVENTS.add("logAction " + actionType);
    }
}
