/*
 * Floating-ball settings plus the unread counts shown on its menu items. Only the five counts have
 * setters, so the settings stay as received while the counts can be rewritten locally.
 */
package com.calrarex.pay.pa.dto;

/**
 * Floating ball settings and the unread counts shown on its menu items.
 */
public class BuoyBean {
    /**
     * A boolean despite its name, read with isNumber.
     */
    private boolean number;
    /**
     * An int count of seconds as received; nothing here limits its range.
     */
    private int show_second;
    private int third_login_status;
    /**
     * This and the next four fields are per-item counts that default to 0 when missing.
     */
    private int message;
    private int account;
    private int gift;
    private int forum;
    private int customer;

    public boolean isNumber() {
        return number;
    }

    public int getShow_second() {
        return show_second;
    }

    public int getThird_login_status() {
        return third_login_status;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getForum() {
        return forum;
    }

    public void setForum(int forum) {
        this.forum = forum;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }
}
