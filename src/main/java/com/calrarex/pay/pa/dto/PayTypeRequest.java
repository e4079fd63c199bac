/*
 * Gathers user, device and amount fields and produces a signed string map, mixing values set on
 * this object with oaid and emulator state read from PPayCenter when getArgs runs. Setters fill
 * the fields first; getArgs then reads them and signs the result.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;

import java.util.HashMap;
import java.util.Map;

public class PayTypeRequest {

    private String uid;
    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String mac;
    private String imei;
    private String oaid;
    private int version;
    private String sign;
    private String pay_amount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    /**
     * Each call builds a fresh map, so the PPayCenter values are read anew every time.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<String, String>(0);
        map.put("app_key", app_key);
        map.put("uid",uid);
        // The concatenation turns a null ad_id into the text "null" rather than a null entry,
        // unlike app_key or uid, which stay null when unset.
        map.put("ad_id", ad_id + "");
        map.put("device_type", device_type);
        map.put("network_type", network_type);
        map.put("mac", mac);
        map.put("imei", imei);
        // The int is written in decimal, so 3 becomes "3"; an unset version gives "0".
        map.put("version", version + "");
        map.put("pay_amount", pay_amount);
        map.put("oaid", PPayCenter.getOaId());
        // The same emulator check is sent twice in two forms: "true"/"false" under emu and "1"/"0"
        // under is_simulator.
        map.put("emu", PPayCenter.isEmulator() + "");
        map.put("is_simulator", PPayCenter.isEmulator() ? "1":"0");
        // Signed last, over the twelve entries put above.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
