/*
 * An order for the H5 cashier. Each of its 18 fields has a setter and none has a getter, so
 * whatever turns it into the signed body must read the fields directly. The snake_case field names
 * match the keys used by the request maps in this package.
 */
package com.calrarex.pay.pa.dto;

/**
 * An order for the H5 cashier; SignUtils signs it into the body that the cashier page is posted.
 */
public class AlipayH5Order {
    /**
     * Login token of the paying account, set alongside uid and openuid.
     */
    private String token;
    private String app_callback_url;
    private String app_extra1;
    private String app_extra2;
    private String app_key;
    private String app_name;
    private String app_order_id;
    private String app_user_name;
    private String imei;
    /**
     * openuid is an int while uid below is text, so the two identifiers are set from different
     * types.
     */
    private int openuid;
    /**
     * Stored as an int, not a boolean.
     */
    private int is_simulator;
    /**
     * The amount is kept as text, so it is sent exactly as set, with no parsing or rounding.
     */
    private String pay_rmb;
    private String product_id;
    private String resource_id;
    /**
     * sid is a number; game_server holds the server separately as text.
     */
    private int sid;
    private String game_server;
    private String product_name;
    private String uid;

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp_callback_url(String app_callback_url) {
        this.app_callback_url = app_callback_url;
    }

    public void setApp_extra1(String app_extra1) {
        this.app_extra1 = app_extra1;
    }

    public void setApp_extra2(String app_extra2) {
        this.app_extra2 = app_extra2;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_order_id(String app_order_id) {
        this.app_order_id = app_order_id;
    }

    public void setApp_user_name(String app_user_name) {
        this.app_user_name = app_user_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOpenuid(int openuid) {
        this.openuid = openuid;
    }

    public void setIs_simulator(int is_simulator) {
        this.is_simulator = is_simulator;
    }

    public void setPay_rmb(String pay_rmb) {
        this.pay_rmb = pay_rmb;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setGame_server(String game_server) {
        this.game_server = game_server;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
