package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the ShanYan one-key login SDK's GetPhoneInfoListener, which no registry serves.
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
