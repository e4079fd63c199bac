package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for a picture code of the given length. getArgs builds and signs a new map on each call;
 * the sign is put last.
 */
public class GetVerificationCodeRequest {
    private String length;
    private String appKey;
    private String imei;
    private String ad_id;

    public void setLength(String length) {
        this.length = length;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("length", length);
        map.put("app_key", appKey);
        map.put("imei", imei);
        map.put("ad_id", ad_id);
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
