/*
 * Carries the account, password and device values for an account login, and getArgs turns them
 * into one signed String map with the client version added.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Account and password login. getArgs builds and signs a new map on each call; the sign is put
 * last.
 */
public class LoginRequest {
    private String account;
    private String password;
    private String appKey;
    private String imei;
    private String mac;
    private String ad_id;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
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
        Map<String, String> map = new HashMap<>(0);
        map.put("account", account);
        // The password goes into the map as given, so it is both sent and included in the sign
        // input exactly as the caller set it.
        map.put("password", password);
        map.put("app_key", appKey);
        map.put("imei", imei);
        map.put("mac", mac);
        map.put("ad_id", ad_id);
        map.put("version", RPCClient.VERSION);
        // Computed after the other seven entries are in, so the sign covers them; the sign itself
        // is not part of its own input.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
