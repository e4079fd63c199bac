/*
 * Request that sends an SMS login code to a phone. It carries a mac field that the other phone
 * requests lack and has no code field, since the code is what it asks for. Set the fields, then
 * call getArgs.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an SMS login code. getArgs builds and signs a new map on each call; the sign is put last.
 */
public class DynamicPassRequest {
    private String mobile;
    private String appKey;
    private String imei;
    private String mac;
    private String ad_id;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public Map<String, String> getArgs() {
        // A new map is built on every call, so changing a setter after getArgs does not alter a
        // map already returned.
        Map<String, String> map = new HashMap<>(0);
        map.put("mobile", mobile);
        map.put("app_key", appKey);
        map.put("imei", imei);
        // Unset values such as mac go in as null entries.
        map.put("mac", mac);
        map.put("ad_id", ad_id);
        map.put("version", RPCClient.VERSION);
        // The sign is computed from the map while it still lacks the "sign" key.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
