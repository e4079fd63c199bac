/*
 * Nothing is uploaded: each call only appends a space-joined line, e.g. "login phone true", to
 * AppLog.EVENTS.
 */
package com.bytedance.applog;

/**
 * Stand-in for the ByteDance AppLog SDK's game events, which no registry serves: each event is
 * recorded in AppLog.EVENTS.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.EVENTS.add("register " + method + " " + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.EVENTS.add("login " + method + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.EVENTS.add("create_gamerole " + roleId);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.EVENTS.add("purchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }
}
