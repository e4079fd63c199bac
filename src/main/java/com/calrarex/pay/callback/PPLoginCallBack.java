package com.calrarex.pay.callback;

import com.calrarex.pay.pa.business.LoginResult;

/**
 * Login result for the game: code 1001 success, 1002 failure, 1003 cancelled.
 */
public interface PPLoginCallBack {

    void onLoginFinish(LoginResult result);
}
