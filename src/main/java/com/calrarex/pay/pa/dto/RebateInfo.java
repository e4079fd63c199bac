/*
 * Carries a rebate amount kept as text, its message, an icon and a jump link, plus a second
 * message and link for tourist users. It has only getters, so the values can only be filled
 * reflectively.
 */
package com.calrarex.pay.pa.dto;

/**
 * Rebate offered after a payment, with its text and links.
 */
public class RebateInfo {
    private String rebate_money;
    private String copywriting;
    private String jump_url;
    private String icon;
    private String tourist_copywriting;
    private String tourist_jump_url;

    public String getRebate_money() {
        return rebate_money;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getTourist_copywriting() {
        return tourist_copywriting;
    }

    public String getTourist_jump_url() {
        return tourist_jump_url;
    }
}
