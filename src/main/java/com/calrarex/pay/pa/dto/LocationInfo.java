/*
 * Holds a flag and an endpoint string as plain values; nothing here reads or checks them.
 */
package com.calrarex.pay.pa.dto;

public class LocationInfo {
    boolean position;//是否上传地址
    String position_url;//获取地址的接口

    public String getPosition_url() {
        return position_url;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    public void setPosition_url(String position_url) {
        this.position_url = position_url;
    }

    public boolean isPosition() {
        return position;
    }
}
