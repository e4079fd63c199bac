/*
 * Collects app, device, user and game-version values and turns them into request parameters,
 * either as a string map through getArgs or as a Gson JsonObject through toJson. Both builders
 * pass every value through addPropter, which leaves out empty values, so fields that were never
 * set do not appear. Signing is a separate second step. The matching MD5Sign overload takes the
 * built container, computes a signature over what it already holds and adds it under "sign", so it
 * has to run after all other parameters are in place.
 */
package com.calrarex.pay.pa.dto;

import com.google.gson.JsonObject;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

public class JverificationRequest {
    private String app_key;
    private String ad_id;
    private String imei;
    private String mac;
    private String device_type;
    private String network_type;
    private int uid;
    private String mobile;
    private int gameVersionCode;
    private String gameVersionName;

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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(int gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    public String getGameVersionName() {
        return gameVersionName;
    }

    public void setGameVersionName(String gameVersionName) {
        this.gameVersionName = gameVersionName;
    }

    /**
     * Builds a new map on each call. Numeric fields are turned into text with + "", so uid and
     * gameVersionCode are never empty and are always present; an unset uid is sent as "0". String
     * fields that StringUtils.isEmpty rejects are skipped. The version values come from RPCClient
     * constants rather than from this object.
     */
    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        addPropter(map, "app_key", app_key);
        addPropter(map, "ad_id", ad_id);
        addPropter(map, "network_type", network_type);
        addPropter(map, "device_type", device_type);
        addPropter(map, "imei", imei);
        addPropter(map, "mac", mac);
        addPropter(map, "version", RPCClient.VERSION);
        addPropter(map, "mobile", mobile);
        addPropter(map, "uid", uid + "");
        addPropter(map, "version", RPCClient.VERSIONCODE + "");
        addPropter(map, "gameVersionCode", gameVersionCode + "");
        addPropter(map, "gameVersionName", gameVersionName);
        return map;
    }

    /**
     * Changes the given map in place and returns the same instance. The signature is computed from
     * the entries the map holds at this moment, so a parameter added afterwards is not covered by
     * it. An empty signature result is not added.
     */
    public Map<String, String> MD5Sign(Map<String, String> map) {
        addPropter(map, "sign", MD5Utils.getAccountSign(map));
        return map;
    }

    /**
     * Shared filter for the map builder: a value that StringUtils.isEmpty rejects leaves the map
     * untouched, so it neither adds a key nor overwrites an existing one.
     */
    protected void addPropter(Map<String, String> map, String key, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        map.put(key, value);
    }

    protected void addPropter(JsonObject map, String key, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        map.addProperty(key, value);
    }

    /**
     * Writes the same keys as getArgs except gameVersionCode and gameVersionName, using the same
     * empty-value filter.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        addPropter(json, "app_key", app_key);
        addPropter(json, "ad_id", ad_id);
        addPropter(json, "network_type", network_type);
        addPropter(json, "device_type", device_type);
        addPropter(json, "imei", imei);
        addPropter(json, "mac", mac);
        addPropter(json, "version", RPCClient.VERSION);
        addPropter(json, "mobile", mobile);
        addPropter(json, "uid", uid + "");
        addPropter(json, "version", RPCClient.VERSIONCODE + "");
        return json;
    }

    /**
     * Unlike the map overload, the signature is computed from the object's serialized JSON text,
     * so the key order and content that toString produces decide the result. The object is changed
     * in place and returned.
     */
    public JsonObject MD5Sign(JsonObject jsonObject) {
        addPropter(jsonObject, "sign", MD5Utils.getAccountSign(jsonObject.toString()));
        return jsonObject;
    }

}
