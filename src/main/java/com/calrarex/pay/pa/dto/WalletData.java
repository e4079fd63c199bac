package com.calrarex.pay.pa.dto;

/**
 * Wallet and red envelope balances, in cents.
 */
public class WalletData {
    private String money;
    private String red_envelope;

    public String getMoney() {
        return money;
    }

    public String getRed_envelope() {
        return red_envelope;
    }
}
