package com.calrarex.pay.core;

import java.io.Serializable;

/**
 * What a web page (ShareWebActivity) or the companion app is opened with: link_type 1, 2 and 3
 * POST crc_link_type_val to the url in link_type_val, 4 loads that url; object is the page title
 * or an action name ("payNow", "payStart").
 */
public class IntentDateBean implements Serializable {

    private int link_type;
    private String link_type_val;
    private String crc_link_type_val;
    private int jump_type;
    private Object object;

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
