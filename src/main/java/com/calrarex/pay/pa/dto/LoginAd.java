/*
 * Holds one full-screen ad read after login: its id, display limits, close image, jump link, and
 * horizontal and vertical images. It is Serializable, and every field is an int or a String, so
 * the whole object can go through Java serialization.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * Full-screen ad shown after login, at most show_num times a day, for show_millisecond ms.
 */
public class LoginAd implements Serializable {
    private int sk_id;
    private int show_millisecond;
    private int show_num;
    private String close_img;
    private String jump_url;
    private String horizontal_img;
    private String vertical_img;

    public int getSk_id() {
        return sk_id;
    }

    public int getShow_millisecond() {
        return show_millisecond;
    }

    public int getShow_num() {
        return show_num;
    }

    public String getClose_img() {
        return close_img;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getHorizontal_img() {
        return horizontal_img;
    }

    public String getVertical_img() {
        return vertical_img;
    }
}
