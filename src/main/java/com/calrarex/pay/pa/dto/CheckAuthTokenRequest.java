package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Checks a login token. getArgs builds and signs a new map on each call; the sign is put last.
 */
public class CheckAuthTokenRequest {
    private int uid;
    private String app_key;
    private String token;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("uid", String.valueOf(uid));
        map.put("app_key", app_key);
        map.put("token", token);
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
