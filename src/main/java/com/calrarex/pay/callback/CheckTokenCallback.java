package com.calrarex.pay.callback;

/**
 * Result of PPayCenter.checkToken.
 */
public interface CheckTokenCallback {

    void onCheckToken(boolean success);
}
