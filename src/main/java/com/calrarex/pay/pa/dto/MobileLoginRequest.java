/*
 * Holds the values for a phone-number login and turns them into a signed parameter map. getArgs
 * copies the instance fields, adds a version constant and three values read from PPayCenter at
 * call time, then computes the signature over all of them and stores it as the last entry.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class MobileLoginRequest {
    private String mobile;
    private String password;
    private String appKey;
    private String ad_id;
    private String deviceType;//手机型号
    private String imei; //手机串号
    private String mac;
    private String regType;
    private String networktype;
    /**
     * getArgs never reads this field; it always computes a fresh signature.
     */
    private String sign;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNetworktype() {
        return networktype;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    /**
     * Every key is put whatever its value, and HashMap accepts null, so an unset field yields a
     * key mapped to null rather than a missing key. This differs from the filtering builder in
     * JverificationRequest.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<String, String>(0);
        map.put("app_key", appKey);
        map.put("ad_id", ad_id);
        map.put("device_type", deviceType);
        map.put("network_type", networktype);
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("imei", imei);
        map.put("mac", mac);
        map.put("reg_type", regType);
        map.put("version", RPCClient.VERSION);
        map.put("oaid",PPayCenter.getOaId());
        map.put("emu", PPayCenter.isEmulator() + "");
        map.put("androidId",PPayCenter.getAndroidId());
        // This must stay the last put. The signature covers only the entries already in the map,
        // and putting sign last also keeps it out of its own input.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
