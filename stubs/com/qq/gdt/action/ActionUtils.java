/*
 * Each method adds its name and arguments, space-separated, as one GDTAction.EVENTS line; nothing
 * reaches GDT.
 */
package com.qq.gdt.action;

/**
 * Stand-in for Tencent GDT's ActionUtils, which no registry serves: each action is recorded in
 * GDTAction.EVENTS.
 */
public class ActionUtils {

    public static void onRegister(String method, boolean isSuccess) {
        GDTAction.EVENTS.add("onRegister " + method + " " + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        GDTAction.EVENTS.add("onLogin " + method + " " + isSuccess);
    }

    public static void onCreateRole(String roleName) {
        GDTAction.EVENTS.add("onCreateRole " + roleName);
    }

    public static void onPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                  String paymentChannel, String currency, int value, boolean isSuccess) {
        GDTAction.EVENTS.add("onPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber + " "
                + paymentChannel + " " + currency + " " + value + " " + isSuccess);
    }
}
