/*
 * Reply of the WeChat authorisation: a success flag and a message text.
 */
package com.calrarex.pay.pa.dto;

/**
 * Reply of the WeChat authorisation.
 */
public class CodeBean {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
