/*
 * Builds the signed parameter map for this request. Every instance field goes in as set, then
 * version from RPCClient, oaid and emu from PPayCenter, and finally a "sign" from
 * MD5Utils.getAccountSign computed over all entries put before it.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class TouristLoginRequest {
    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String password;
    private String reg_type;
    private String mac;
    private String imei;
    private String new_imei;

    public String getNew_imei() {
        return new_imei;
    }

    public void setNew_imei(String new_imei) {
        this.new_imei = new_imei;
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

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Unlike SdkBaseRequest.addPropter, plain put keeps unset fields as null values, so every key
     * is present even when null. A fresh map is built on each call, so a setter change shows up on
     * the next call. The sign must remain the last put.
     */
    public Map<String, String> getArgs() {
        Map params = new HashMap(0);
        params.put("app_key", app_key);
        params.put("ad_id", ad_id);
        params.put("device_type", device_type);
        params.put("network_type", network_type);
        params.put("password", password);
        params.put("reg_type", reg_type);
        params.put("mac", mac);
        params.put("imei", imei);
        params.put("new_imei", new_imei);
        params.put("version", RPCClient.VERSION);
        params.put("oaid", PPayCenter.getOaId());
        params.put("emu", PPayCenter.isEmulator()+"");
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }
}
