package com.calrarex.pay.pa.interfaces;

/**
 * Called when login may go on after the update dialog.
 */
public interface AppUpdateCallBack {

    void startLogin();
}
