/*
 * Inner layer of CommonResponse. is_success says whether the request was granted, error_msg gives
 * the reason when it was not, and info holds the typed result.
 */
package com.calrarex.pay.pa.dto;

public class CommonResponseIn<T> {
    private boolean is_success;
    private String error_msg;
    /**
     * Typed by the caller's T; it may be absent when is_success is false.
     */
    private T info;

    public boolean isIs_success() {
        return is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public T getInfo() {
        return info;
    }
}
