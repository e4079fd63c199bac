package com.calrarex.pay.pa.dto;

/**
 * Ad shown on a pay tab; pay_interface tells which tab it belongs to.
 */
public class AdverPayErrorInfo {
    private int pay_interface;
    private String img;
    private String jump_url;

    public int getPay_interface() {
        return pay_interface;
    }

    public String getImg() {
        return img;
    }

    public String getJump_url() {
        return jump_url;
    }
}
