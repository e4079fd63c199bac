/*
 * Holds device, network and token values for a phone-token login, and getArgs turns them into one
 * signed String map with the client version added.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a phone token. getArgs builds and signs a new map on each call; the sign is put
 * last.
 */
public class JverificationLoginRequest {
    private String app_key;
    private String imei;
    private String mac;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String login_token;
    /**
     * Sent under its own key "token", beside login_token; the two are separate values and neither
     * replaces the other.
     */
    private String token;
    private String mobile;
    /**
     * An int sent as decimal text. Left unset, it goes out as "0", and that 0 is then also part of
     * the signed values.
     */
    private int uid;

    public void setApp_key(String app_key) {
        this.app_key = app_key;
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

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", app_key);
        map.put("imei", imei);
        map.put("mac", mac);
        map.put("ad_id", ad_id);
        map.put("device_type", device_type);
        map.put("network_type", network_type);
        map.put("login_token", login_token);
        map.put("token", token);
        map.put("mobile", mobile);
        map.put("uid", String.valueOf(uid));
        map.put("version", RPCClient.VERSION);
        // Put last so the sign is computed over all eleven other entries. A null field is still a
        // key in the map when the sign is made.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
