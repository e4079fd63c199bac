/*
 * Builds signed parameter maps for two requests: getArgs carries a money amount, and
 * getPaySuccessArgs carries uid and token instead. Both mix values set on the instance (app_key,
 * ad_id, network_type, money, uid, token) with device values read from PPayCenter, SystemInfoUtils
 * and RPCClient at call time. Each then puts "sign" last, so MD5Utils.getAccountSign sees every
 * other entry. Values given to setDevice_type, setMac, setImei, setVersion and setSign are stored
 * but never read by either map.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.SystemInfoUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class RebateRequest {

    private String app_key;
    private String ad_id;
    private String device_type;
    private String network_type;
    private String mac;
    private String imei;
    private String version;
    private String sign;
    private String token;
    private int uid;
    private String money;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * A new map is built on every call, so device values are re-read each time. money + "" turns a
     * null money into the text "null" rather than dropping the key. The sign must stay the last
     * put, since any entry added after it is not covered by the signature.
     */
    public Map<String, String> getArgs() {
        Map params = new HashMap(0);
        params.put("app_key", app_key);
        params.put("ad_id", ad_id);
        params.put("device_type", SystemInfoUtils.getMobileMODEL());
        params.put("network_type", network_type);
        params.put("mac", PPayCenter.getMac());
        params.put("imei", PPayCenter.getImei());
        params.put("money", money + "");
        params.put("version", RPCClient.VERSION);
        params.put("oaid", PPayCenter.getOaId());
        params.put("emu", PPayCenter.isEmulator()+"");
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }

    /**
     * 充值成功参数
     * @return
     */
    public Map<String, String> getPaySuccessArgs() {
        Map params = new HashMap(0);
        params.put("app_key", app_key);
        params.put("ad_id", ad_id);
        params.put("device_type", SystemInfoUtils.getMobileMODEL());
        params.put("network_type", network_type);
        params.put("mac", PPayCenter.getMac());
        params.put("imei", PPayCenter.getImei());
        params.put("version", RPCClient.VERSION);
        // uid is a primitive int, so an instance whose setUid was never called sends "0". Unlike
        // getArgs, this map has no money entry, and token goes in as a null value when unset.
        params.put("uid", uid + "");
        params.put("token", token);
        params.put("oaid", PPayCenter.getOaId());
        params.put("emu", PPayCenter.isEmulator()+"");
        params.put("sign", MD5Utils.getAccountSign(params));
        return params;
    }
}
