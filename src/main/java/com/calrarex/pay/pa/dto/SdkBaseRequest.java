/*
 * Collects the common request parameters and signs them. getArgs builds a map through addPropter,
 * which skips null values. It mixes instance fields (token, network_type, uid, platform, password)
 * with app-wide values from PPayCenter and RPCClient. MD5Sign then adds a "sign" entry, and
 * MD5SignArgs chains the two steps. The app_key, device_type, imei, mac, version, sign, ad_id and
 * game version fields have accessors, but getArgs reads PPayCenter or RPCClient for those keys
 * instead.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class SdkBaseRequest {
    protected int ad_id;
    protected String password;
    protected int platform = 0;//0是sdk，1是手机号码注销登录

    protected String game_version_code;//游戏版本号
    protected String game_version_name;//游戏版本名称

    protected String app_key;
    protected String token;
    protected String network_type;
    protected String device_type;
    protected String imei;
    protected String mac;
    protected String version;
    protected String sign;
    protected String uid;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Skipping null means the key is absent rather than mapped to null, while an empty string is
     * still put. A key that is already present is overwritten.
     */
    protected void addPropter(Map<String, String> parms, String propertyName, String value) {
        if (value == null) return;
        parms.put(propertyName, value);
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public String getGame_version_code() {
        return game_version_code;
    }

    public void setGame_version_code(String game_version_code) {
        this.game_version_code = game_version_code;
    }

    public String getGame_version_name() {
        return game_version_name;
    }

    public void setGame_version_name(String game_version_name) {
        this.game_version_name = game_version_name;
    }

    /**
     * 获取传送的参数
     *
     * @return
     */
    public Map<String, String> getArgs() {
        Map params = new HashMap();
        addPropter(params, "app_key", PPayCenter.getAppKey());
        // A token set on this request wins. When StringUtils.isEmpty reports it empty, the token
        // of PPayCenter.getUserInfo() is used, and with no user info no token key is sent at all.
        // For example, token null and a user token "abc" gives token=abc.
        if (StringUtils.isEmpty(token)) {
            if (PPayCenter.getUserInfo() != null) {
                addPropter(params, "token", PPayCenter.getUserInfo().getToken());
            }
        } else {
            addPropter(params, "token", token);
        }

        addPropter(params, "network_type", network_type);
        addPropter(params, "device_type", PPayCenter.getVendor());
        addPropter(params, "imei", PPayCenter.getImei());
        addPropter(params, "version", RPCClient.VERSION);
        addPropter(params, "uid", uid);
        addPropter(params, "mac", PPayCenter.getMac());
        // platform + "" and isEmulator() + "" below can never be null, so the platform and emu
        // keys are always present; an untouched instance sends platform "0".
        addPropter(params, "platform", platform + "");
        addPropter(params, "password", password);
        addPropter(params, "ad_id", PPayCenter.getAdId());
        addPropter(params, "game_version_code", PPayCenter.appVersion);
        addPropter(params, "game_version_name", PPayCenter.appName);
        addPropter(params, "emu", PPayCenter.isEmulator() + "");
        addPropter(params, "oaid", PPayCenter.getOaId());

        return params;
    }

    /**
     * Adds a sign only when the map has none, so a map that already carries a sign keeps it and a
     * second call does not re-sign. The signature covers only the entries present at this moment,
     * so anything put afterwards is unsigned. The map passed in is modified and returned.
     */
    public Map<String, String> MD5Sign(Map<String, String> params) {
        if (!params.containsKey("sign"))
            addPropter(params, "sign", MD5Utils.getAccountSign(params));
        return params;
    }

    public Map<String, String> MD5SignArgs() {
        Map<String, String> params = getArgs();
        return MD5Sign(params);
    }
}
