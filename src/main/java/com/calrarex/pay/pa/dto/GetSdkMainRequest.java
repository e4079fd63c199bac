/*
 * Collects the app key, ad id, token, uid and device id, then getArgs puts them into one String
 * map along with the client version and an MD5-based sign. uid is a String here, not an int as in
 * the phone-token login.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the user-centre tabs. getArgs builds and signs a new map on each call; the sign is put
 * last.
 */
public class GetSdkMainRequest {
    private String appKey;
    private String adId;
    private String token;
    private String uid;
    private String imei;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The sign covers every entry put before it, version included, so moving a put below the sign
     * line would leave that key out of the sign.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", appKey);
        map.put("ad_id", adId);
        map.put("token", token);
        map.put("uid", uid);
        map.put("imei", imei);
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
