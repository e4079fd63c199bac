package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether a newer SDK package exists. getArgs builds and signs a new map on each call; the
 * sign is put last.
 */
public class CheckUpdateRequest {
    private String appKey;
    private int versionCode;
    private String versionName;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", appKey);
        map.put("version_code", String.valueOf(versionCode));
        map.put("version_name", versionName);
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
