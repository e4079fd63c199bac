/*
 * Builds the signed string map for a single order lookup from the app key and order id, taking
 * ad_id from PPayCenter at call time rather than from a field.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;

import java.util.HashMap;
import java.util.Map;

public class PayCheckRequest {

    private String appKey;
    private String sign;
    private String app_order_id;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public Map<String, String> getArgs(){
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", appKey);
        map.put("app_order_id", app_order_id);
        map.put("ad_id", PPayCenter.getAdId());
        // Computed over app_key, app_order_id and ad_id only, before the sign key itself is in the
        // map.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }

}
