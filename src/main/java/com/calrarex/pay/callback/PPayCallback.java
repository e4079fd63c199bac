package com.calrarex.pay.callback;

/**
 * Pay result for the game: 5000 paid, 5001 failed, 5002 cancelled, 5003 waiting.
 */
public interface PPayCallback {

    void onPayFinished(int status);
}
