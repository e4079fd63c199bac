package com.calrarex.pay.pa.interfaces;

/**
 * Hands back the ids of the coupons picked, comma separated.
 */
public interface CardIDNumber {

    void onCardID(String cardID);
}
