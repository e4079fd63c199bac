package com.calrarex.pay.pa.dto;

/**
 * Whether a pay channel may be used; info describes the dialog to show when it may not.
 */
public class PayActionResponse {
    private boolean is_success;
    private String error_msg;
    private UserInfo info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public UserInfo getInfo() {
        return info;
    }
}
