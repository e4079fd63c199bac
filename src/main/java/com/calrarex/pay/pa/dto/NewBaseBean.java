package com.calrarex.pay.pa.dto;

/**
 * Reply envelope of the real-name and withdraw calls: code 0 and success mark a granted request.
 */
public class NewBaseBean<T> {
    private int code;
    private boolean success;
    private String errorMsg;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }
}
