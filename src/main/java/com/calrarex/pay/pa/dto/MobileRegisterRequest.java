/*
 * Holds the values for a phone-number registration, including a code field, and turns them into a
 * signed parameter map. Unlike the login request, it reads nothing from PPayCenter, only its own
 * fields plus the RPCClient version.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class MobileRegisterRequest {
    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String password;
    private String mobile;
    private String imei;
    private String mac;
    private String reg_type;
    /**
     * Sent under the key "code"; the login request has no such value.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Each call builds a new map from the current field values. All eleven keys before sign are
     * always put, and null values are kept as null entries.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<String, String>(0);
        map.put("app_key", app_key);
        map.put("ad_id", ad_id);
        map.put("device_type", device_type);
        map.put("network_type", network_type);
        map.put("password", password);
        map.put("mobile", mobile);
        map.put("imei", imei);
        map.put("mac", mac);
        map.put("reg_type", reg_type);
        map.put("code", code);
        map.put("version", RPCClient.VERSION);
        // Computed after every other key is in place, so the signature covers all of them but not
        // itself. A key added after this line would be sent unsigned.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
