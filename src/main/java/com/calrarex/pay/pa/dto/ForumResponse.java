package com.calrarex.pay.pa.dto;

/**
 * Reply of the forum server: error 0 when the call went through.
 */
public class ForumResponse<T> {
    private int error;
    private T data;

    public int getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
