package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the ad to show after login. getArgs builds and signs a new map on each call; the sign
 * is put last.
 */
public class AdverPerfectAccountRequest {
    private String uid;
    private String token;
    private int account_type;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("uid", uid);
        map.put("token", token);
        map.put("account_type", String.valueOf(account_type));
        map.put("app_key", PPayCenter.getAppKey());
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
