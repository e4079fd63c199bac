package com.calrarex.pay.pa.interfaces;

/**
 * Whether the player allowed the wallet payment.
 */
public interface PayPermissInterface {

    void alowPay(boolean allow);
}
