package com.calrarex.pay.callback;

/**
 * Tells the game that the player asked to change account.
 */
public interface PPChangeAccountCallBack {

    void onChangeAccount();
}
