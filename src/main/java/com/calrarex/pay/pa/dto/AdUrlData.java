package com.calrarex.pay.pa.dto;

/**
 * Ad shown in the exit dialog: its image and link, and the text and link of the extra button.
 */
public class AdUrlData {
    private String icon;
    private String url_v23;
    private String button_copywriting;
    private String button_url;

    public String getIcon() {
        return icon;
    }

    public String getUrl_v23() {
        return url_v23;
    }

    public String getButton_copywriting() {
        return button_copywriting;
    }

    public String getButton_url() {
        return button_url;
    }
}
