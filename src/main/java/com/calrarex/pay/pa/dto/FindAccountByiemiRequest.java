/*
 * Finds the accounts tied to a device, sending both an imei and a separate device_id along with
 * the code. It has no mobile field, unlike FindAccountByMobileRequest. Set the fields, then call
 * getArgs for a freshly signed map.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the accounts of a device. getArgs builds and signs a new map on each call; the sign is put
 * last.
 */
public class FindAccountByiemiRequest {
    private String imei;
    private String code;
    /**
     * device_id is a separate value from imei and is set on its own.
     */
    private String device_id;
    private String appKey;
    private String ad_id;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public Map<String, String> getArgs() {
        // Each call starts an empty map, so no entries carry over from an earlier call.
        Map<String, String> map = new HashMap<>(0);
        map.put("imei", imei);
        map.put("code", code);
        map.put("device_id", device_id);
        map.put("app_key", appKey);
        map.put("ad_id", ad_id);
        map.put("version", RPCClient.VERSION);
        // getAccountSign is handed the map while it still lacks "sign"; putting any key after this
        // line would leave that key outside the sign's input.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
