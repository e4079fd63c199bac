/*
 * Collects every field a pay-channel order may need (card, wallet, amount, app, user and game
 * data) and turns them into a signed form map. Callers set the fields for the chosen channel, then
 * call getArgs. Fields left unset are still sent: the Strings as null and the ints as "0".
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * An order for a pay channel, named by action. getArgs builds and signs a new map on each call;
 * the sign is put last.
 */
public class PayCenterOrderRequest {
    /**
     * Names the pay channel. It goes into the map like every other field and is covered by the
     * sign.
     */
    private String action;
    private String token;
    private String card_id;
    private String card_pass;
    private String pay_type;
    private String wallet_type;
    /**
     * The amount is kept as text; nothing here parses or checks it, so its format is whatever the
     * caller set.
     */
    private String pay_rmb;
    private String app_callback_url;
    private String app_extra1;
    private String app_extra2;
    private String app_key;
    private String app_name;
    private String app_order_id;
    private String app_user_name;
    private String imei;
    private String uid;
    /**
     * openuid and sid are ints, so unlike the String fields they are never null in the map. Unset,
     * they go out as "0", and setSid(3) gives "3".
     */
    private int openuid;
    private int sid;
    private String game_server;
    private String product_id;
    private String product_name;
    private String package_name;
    private String kingnet_order_id;
    private String resource_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_pass(String card_pass) {
        this.card_pass = card_pass;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setWallet_type(String wallet_type) {
        this.wallet_type = wallet_type;
    }

    public String getPay_rmb() {
        return pay_rmb;
    }

    public void setPay_rmb(String pay_rmb) {
        this.pay_rmb = pay_rmb;
    }

    public String getApp_callback_url() {
        return app_callback_url;
    }

    public void setApp_callback_url(String app_callback_url) {
        this.app_callback_url = app_callback_url;
    }

    public String getApp_extra1() {
        return app_extra1;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public String getApp_extra2() {
        return app_extra2;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_order_id() {
        return app_order_id;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public String getApp_user_name() {
        return app_user_name;
    }

    public void setApp_user_name(String app_user_name) {
        this.app_user_name = app_user_name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getOpenuid() {
        return openuid;
    }

    public void setOpenuid(int openuid) {
        this.openuid = openuid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getGame_server() {
        return game_server;
    }

    public void setGame_server(String game_server) {
        this.game_server = game_server;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setKingnet_order_id(String kingnet_order_id) {
        this.kingnet_order_id = kingnet_order_id;
    }

    public String getResource_id() {
        return resource_id;
    }

    /**
     * Since the map is new on each call, setter calls made later affect only the next map, and
     * edits to a returned map never reach this object.
     */
    public Map<String, String> getArgs() {
        // Capacity 0 only sets the starting size; the map grows as the keys go in.
        Map<String, String> map = new HashMap<>(0);
        // Every key is put whether or not its field was set, so the finished map always holds the
        // same 26 keys. HashMap keeps no order, so the put order matters only for version and
        // sign.
        map.put("action", action);
        map.put("token", token);
        map.put("card_id", card_id);
        map.put("card_pass", card_pass);
        map.put("pay_type", pay_type);
        map.put("wallet_type", wallet_type);
        map.put("pay_rmb", pay_rmb);
        map.put("app_callback_url", app_callback_url);
        map.put("app_extra1", app_extra1);
        map.put("app_extra2", app_extra2);
        map.put("app_key", app_key);
        map.put("app_name", app_name);
        map.put("app_order_id", app_order_id);
        map.put("app_user_name", app_user_name);
        map.put("imei", imei);
        map.put("uid", uid);
        map.put("openuid", String.valueOf(openuid));
        map.put("sid", String.valueOf(sid));
        map.put("game_server", game_server);
        map.put("product_id", product_id);
        map.put("product_name", product_name);
        map.put("package_name", package_name);
        map.put("kingnet_order_id", kingnet_order_id);
        map.put("resource_id", resource_id);
        // version is read from RPCClient.VERSION on each call rather than from a field. It must be
        // in the map before the sign is computed so that the sign covers it.
        map.put("version", RPCClient.VERSION);
        // getAccountSign reads the map as it stands, with 25 keys. A key put after this line would
        // not be covered, and re-putting a field afterwards would leave the sign stale.
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
