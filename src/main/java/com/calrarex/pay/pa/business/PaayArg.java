package com.calrarex.pay.pa.business;

import java.io.Serializable;

/**
 * Payment request arguments. The app ID and key are private and have no accessors here, unlike the
 * public fields.
 */
public class PaayArg implements Serializable
{
    
    private static final long serialVersionUID = 1L;
    
    private String APP_ID;//应用标识 
    private String APP_KEY;
    public String APP_NAME; //应用名称          重要
    public String APP_ORDER_ID;//订单编号      重要
    public String APP_USER_ID;//用户标识       重要
    public String APP_USER_NAME;//用户名       重要
    /**
     * GAME_SERVER and both extension fields start as empty strings. The other strings start as
     * null and PA_OPEN_UID as 0.
     */
    public String GAME_SERVER="";//角色所在服
    public String APP_EXT1 ="";//扩展参数
    public String APP_EXT2 = "";
    public String MONEY_AMOUNT; //金额           重要
    public String NOTIFY_URI; //回调地址        重要
    public int PA_OPEN_UID;
    public String PRODUCT_NAME;//商品名称 
    
    public String PRODUCT_ID;//商品标识
}
