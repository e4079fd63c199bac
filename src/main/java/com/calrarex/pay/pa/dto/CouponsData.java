package com.calrarex.pay.pa.dto;

/**
 * A coupon of the wallet; money is in cents.
 */
public class CouponsData {
    private String id;
    private int money;

    public String getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }
}
