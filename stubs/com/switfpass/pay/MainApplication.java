package com.switfpass.pay;

/**
 * Stand-in for the SwiftPass SDK's trade type constants, which no registry serves.
 */
public class MainApplication {
    public static final String PAY_WX_WAP = "wx_wap";
    public static final String PAY_NEW_ZFB_WAP = "zfb_wap";
}
