/*
 * Plain holder for four values: a PayRuleInfo object, an app id string, an int and an HTML string,
 * each reached through a getter and setter pair with no further logic.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PayRuleInfo;

public class PayTypeResult {

    private PayRuleInfo pay_rule ;
    private String weixin_appid ;
    /**
     * Reads as 0 when never set.
     */
    private int pay_interface;
    private String pay_html;

    public  PayRuleInfo getPay_rule() {
        return pay_rule;
    }

    public void setPay_rule(PayRuleInfo pay_rule) {
        this.pay_rule = pay_rule;
    }

    public String getWeixin_appid() {
        return weixin_appid;
    }

    public void setWeixin_appid(String weixin_appid) {
        this.weixin_appid = weixin_appid;
    }
    public int getPay_interface() {
        return pay_interface;
    }

    public void setPay_interface(int pay_interface) {
        this.pay_interface = pay_interface;
    }

    public String getPay_html() {
        return pay_html;
    }

    public void setPay_html(String pay_html) {
        this.pay_html = pay_html;
    }

}
