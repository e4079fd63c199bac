package com.calrarex.pay.callback;

/**
 * Tells the game which reminder bubble to show after an account change.
 */
public interface ChangeAccoutCallback {

    void onShowPoPo(int type);
}
