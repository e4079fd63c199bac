package com.iapppay.interfaces.callback;

/**
 * Stand-in for the iapppay SDK's result callback, which no registry serves.
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalid, String resultInfo);
}
