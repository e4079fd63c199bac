/*
 * Holds a success flag, the error code and message as strings, and the user info, which stays null
 * unless filled. error_code is text, not a number.
 */
package com.calrarex.pay.pa.dto;

/**
 * Reply of the login and registration calls.
 */
public class LoginResponse {
    private boolean is_success;
    private String error_code;
    private String error_msg;
    private UserInfo user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public UserInfo getUser_info() {
        return user_info;
    }
}
