package com.calrarex.pay.pa.http;

/**
 * Result of a server call, delivered on the main thread.
 */
public interface HttpCallback<T> {

    void onSuccess(T t);

    void onFailed(Exception e);
}
