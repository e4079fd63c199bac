package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou TurboAgent SDK, which no registry serves: it sends nothing and records
 * each event it is given in EVENTS (e.g. "onPay 6.5"), for tests to read.
 */
public class TurboAgent {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void init(TurboConfig config) {
        EVENTS.add("init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void onAppActive() {
        EVENTS.add("onAppActive");
    }

    public static void onPageResume() {
        EVENTS.add("onPageResume");
    }

    public static void onRegister() {
        EVENTS.add("onRegister");
    }

    public static void onGameCreateRole(String roleName) {
        EVENTS.add("onGameCreateRole " + roleName);
    }

    public static void onOrderPayed(double amount) {
        EVENTS.add("onOrderPayed " + amount);
    }

    public static void onPay(double amount) {
        EVENTS.add("onPay " + amount);
    }
}
