package com.calrarex.pay.pa.dto;

/**
 * Reply of the account server: error is 0 when the call went through, and data holds the
 * reply body, whose own is_success tells whether the request was granted.
 */
public class AccountCommonResponse<T> {
    private int error;
    private T data;

    public int getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
