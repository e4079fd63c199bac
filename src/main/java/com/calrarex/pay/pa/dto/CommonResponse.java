package com.calrarex.pay.pa.dto;

/**
 * Reply envelope: error is 0 when the call went through; data wraps the result.
 */
public class CommonResponse<T> {
    private int error;
    private CommonResponseIn<T> data;

    public int getError() {
        return error;
    }

    public CommonResponseIn<T> getData() {
        return data;
    }
}
