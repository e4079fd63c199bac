/*
 * Holds two plain strings naming a third-party platform and its app id, with no logic beyond
 * getters and setters.
 */
package com.calrarex.pay.pa.dto;

public class NetEarnConfig {
    private String third_platform;
    private String third_appid;

    public String getThird_platform() {
        return third_platform;
    }

    public void setThird_platform(String third_platform) {
        this.third_platform = third_platform;
    }

    public String getThird_appid() {
        return third_appid;
    }

    public void setThird_appid(String third_appid) {
        this.third_appid = third_appid;
    }
}
