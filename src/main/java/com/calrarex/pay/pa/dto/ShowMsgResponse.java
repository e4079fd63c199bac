package com.calrarex.pay.pa.dto;

/**
 * Reply after a notice was read.
 */
public class ShowMsgResponse {
    private boolean is_success;
    private UserInfo userInfo;

    public boolean isIs_success() {
        return is_success;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
