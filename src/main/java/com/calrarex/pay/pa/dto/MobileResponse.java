/*
 * Holds a parsed reply: a success flag, an error text and a nested record with a phone number and
 * a code. With no setters or constructor, its fields stay false and null unless something fills
 * them reflectively.
 */
package com.calrarex.pay.pa.dto;

/**
 * The phone number behind a one-key login token.
 */
public class MobileResponse {
    private boolean is_success;
    private String error_msg;
    private MobileBean user_info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public MobileBean getUser_info() {
        return user_info;
    }

    public static class MobileBean {
        private String mobile;
        private String verify_code;

        public String getMobile() {
            return mobile;
        }

        public String getVerify_code() {
            return verify_code;
        }
    }
}
