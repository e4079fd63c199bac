package com.calrarex.pay.pa.dto;

/**
 * Account name and password suggested for a new registration.
 */
public class InquiryAccountResponse {
    private boolean is_success;
    private String error_msg;
    private UserInfo user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public UserInfo getUser_info() {
        return user_info;
    }
}
