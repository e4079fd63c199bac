package com.gism.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Gism (UC) SDK, which no registry serves: it sends nothing and records each
 * event it is given in EVENTS (e.g. "onLaunchApp", "register {isRegisterSuccess=true, ...}"), for
 * tests to read.
 */
public class GismSDK {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(GismConfig config) {
        EVENTS.add("init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void debug() {
    }

    public static void onLaunchApp() {
        EVENTS.add("onLaunchApp");
    }

    public static void onExitApp() {
        EVENTS.add("onExitApp");
    }

    public static void onEvent(String event) {
        EVENTS.add(event);
    }
}
