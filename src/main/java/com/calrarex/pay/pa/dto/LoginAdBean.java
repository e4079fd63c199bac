/*
 * Holds the ad shown after login: big images, a close image and a jump link, plus a title icon,
 * title text, button icon and title jump link, all read through getters only. It is Serializable,
 * with int, long and String fields.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * Ad after login: show_type 1 is the full-screen picture, 2 the top bar.
 */
public class LoginAdBean implements Serializable {
    /**
     * An int with no check, so a value other than 1 or 2 passes through as is.
     */
    private int show_type;
    private int award_type;
    /**
     * A long, unlike the int fields beside it; its unit is not fixed in this class.
     */
    private long delayed_close;
    private String big_close_img;
    private String big_landscape_img;
    private String big_portrait_img;
    private String bmg_jump_url;
    private String title_icon;
    private String title_copywriting;
    private String title_btn_icon;
    private String title_jump_url;

    public int getShow_type() {
        return show_type;
    }

    public int getAward_type() {
        return award_type;
    }

    public long getDelayed_close() {
        return delayed_close;
    }

    public String getBig_close_img() {
        return big_close_img;
    }

    public String getBig_landscape_img() {
        return big_landscape_img;
    }

    public String getBig_portrait_img() {
        return big_portrait_img;
    }

    public String getBmg_jump_url() {
        return bmg_jump_url;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public String getTitle_copywriting() {
        return title_copywriting;
    }

    public String getTitle_btn_icon() {
        return title_btn_icon;
    }

    public String getTitle_jump_url() {
        return title_jump_url;
    }
}
