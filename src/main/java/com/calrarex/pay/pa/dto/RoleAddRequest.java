/*
 * Turns a new role's name, district and server, together with the user's token, uid, app key,
 * device id and ad id, into a signed form map. Callers set these, then call getArgs.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a new game role. getArgs builds and signs a new map on each call; the sign is put last.
 */
public class RoleAddRequest {
    private String appKey;
    private String adId;
    private String imei;
    private String roleName;
    /**
     * district is an int, so unlike the other fields it is never null in the map. Unset, it goes
     * out as "0", and setDistrict(5) gives "5".
     */
    private int district;
    private String server;
    private String token;
    private String uid;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", appKey);
        map.put("ad_id", adId);
        map.put("imei", imei);
        map.put("role_name", roleName);
        map.put("district", String.valueOf(district));
        map.put("server", server);
        map.put("token", token);
        map.put("uid", uid);
        // version must be in the map before the sign line so that it is signed too.
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
