package com.calrarex.pay.pa.dto;

import java.util.List;

/**
 * Accounts found for a phone number or a device.
 */
public class FindAccountResponse {
    private boolean is_success;
    private String error_msg;
    private List<UserInfo> user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public List<UserInfo> getUser_info() {
        return user_info;
    }
}
