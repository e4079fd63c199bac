package com.calrarex.pay.pa.dto;

/**
 * Ad slots of the pay page: the top banner, the wallet button image and the wallet H5 page.
 */
public class AdInfo {
    private int sk_id;
    private boolean left_top_status;
    private String left_top_img;
    private String left_top_title;
    private String left_top_jump_url;
    private String left_button_img;
    private String pay_html;

    public int getSk_id() {
        return sk_id;
    }

    public boolean isLeft_top_status() {
        return left_top_status;
    }

    public String getLeft_top_img() {
        return left_top_img;
    }

    public String getLeft_top_title() {
        return left_top_title;
    }

    public String getLeft_top_jump_url() {
        return left_top_jump_url;
    }

    public String getLeft_button_img() {
        return left_button_img;
    }

    public String getPay_html() {
        return pay_html;
    }
}
