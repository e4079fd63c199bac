package com.calrarex.pay.pa.dto;

/**
 * Reply of the gift calls; the data carries its own is_success.
 */
public class OemResponse<T> {
    private T data;

    public T getData() {
        return data;
    }
}
