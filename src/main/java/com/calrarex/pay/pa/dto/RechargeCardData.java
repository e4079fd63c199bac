/*
 * Holds a card's number, password, pay type and amount, each set and read in pairs, with no check
 * on format. pay_type is an int and reads 0 until set, and moneyRMB is kept as text.
 */
package com.calrarex.pay.pa.dto;

/**
 * A phone recharge card typed in by the player.
 */
public class RechargeCardData {
    private int pay_type;
    private String card_id;
    private String card_pass;
    private String moneyRMB;

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_pass() {
        return card_pass;
    }

    public void setCard_pass(String card_pass) {
        this.card_pass = card_pass;
    }

    public String getMoneyRMB() {
        return moneyRMB;
    }

    public void setMoneyRMB(String moneyRMB) {
        this.moneyRMB = moneyRMB;
    }
}
