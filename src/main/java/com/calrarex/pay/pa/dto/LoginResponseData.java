package com.calrarex.pay.pa.dto;

/**
 * Reply holding the ad to show after login.
 */
public class LoginResponseData {
    private boolean is_success;
    private LoginAdBean user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public LoginAdBean getUser_info() {
        return user_info;
    }
}
