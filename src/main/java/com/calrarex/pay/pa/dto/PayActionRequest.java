/*
 * Collects app and device fields for a request and turns them into a flat string map whose last
 * entry, "sign", is computed from the other entries. Callers fill the fields through the setters,
 * then call getArgs; any field left unset goes into the map as a null value.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class PayActionRequest {

    private String action;
    private String app_key;
    private String imei;
    private String network_type;
    private String mac;
    private String device_type;
    private String ad_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    /**
     * Builds a new map on each call, so later setter changes appear only in the next call. The
     * version entry comes from RPCClient rather than from a field of this object.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("app_key", app_key);
        map.put("ad_id", ad_id);
        map.put("device_type", device_type);
        map.put("network_type", network_type);
        map.put("mac", mac);
        map.put("imei", imei);
        map.put("version", RPCClient.VERSION);
        map.put("action", action);
        // Added last so the signature covers the eight entries above and never itself; a key put
        // after this line would be left out of the signature.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
