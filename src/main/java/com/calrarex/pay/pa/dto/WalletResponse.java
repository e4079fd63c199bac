/*
 * Carries the wallet and top-up payment options as one object: a pay type flag for each channel,
 * the H5 page URL for each channel, a payment copy string, a wallet payload, coupons, an ad slot,
 * a pay rule and a coupon-wallet switch. Every accessor reads or writes its field directly, with
 * no validation or conversion. Defaults hold until a setter runs: the WeChat and Alipay types
 * start at 0, UnionPay and JD at 1, the URL and copy strings at "", the boolean at false and the
 * object fields at null.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.pa.bean.PayRuleInfo;

import java.util.List;

public class WalletResponse {
    /**
     * The "New" channel flags are separate fields from wechatPayType and aliPayType, so setting
     * one never changes the other.
     */
    private int wechatPayTypeNew = 0; /*!< 新微信通道 */
    private int aliPayTypeNew = 0; /* !< 新支付宝通道 */
    private int wechatPayType = 0; /* !< 微信充值支付方式 */
    private int aliPayType = 0; /* !< 支付宝充值支付方式 */

    /**
     * Starts at 1 while the WeChat and Alipay types start at 0, so a response that never sets it
     * still reports 1 for UnionPay; jdPayType behaves the same way.
     */
    private int unionPayType = 1; /*!< 银联充值支付方式 */

    private int jdPayType = 1; /*!< 京东充值支付方式 */

    /* !< 支付宝充值支付H5链接地址 */
    private String alipayH5URL = "";
    /* !< 微信充值支付H5链接地址 */
    private String weixinpayH5URL = "";
    /* !< 京东充值支付H5链接地址 */
    private String jdpayH5URL = "";
    /* !< 银联充值支付H5链接地址 */
    private String unionPayH5URL = "";
    /* !< 支付文案 */
    private String papaPayCopywriting = "";

    /**
     * wallet, coupons, ad and pay_rule have no initializer, so their getters return null until
     * they are set, and callers must check for null before use.
     */
    private WalletData wallet;
    /*!< 游戏外充值按钮启动的H5地址 */
    private String playBeforePayH5URL= "";
    /*优惠券数据*/
    private List<CouponsData> coupons;
    /*广告位数据*/
    private AdInfo ad;

    private PayRuleInfo pay_rule;

    public PayRuleInfo getPay_rule() {
        return pay_rule;
    }

    public void setPay_rule(PayRuleInfo pay_rule) {
        this.pay_rule = pay_rule;
    }

    public String getPlayBeforePayH5URL() {
        return playBeforePayH5URL;
    }

    public void setPlayBeforePayH5URL(String playBeforePayH5URL) {
        this.playBeforePayH5URL = playBeforePayH5URL;
    }

    public String getPapaPayCopywriting() {
        return papaPayCopywriting;
    }

    public void setPapaPayCopywriting(String papaPayCopywriting) {
        this.papaPayCopywriting = papaPayCopywriting;
    }

    public String getUnionPayH5URL() {

        return unionPayH5URL;
    }

    public void setUnionPayH5URL(String unionPayH5URL) {
        this.unionPayH5URL = unionPayH5URL;
    }

    public int getUnionPayType() {
        return unionPayType;
    }

    public void setUnionPayType(int unionPayType) {
        this.unionPayType = unionPayType;
    }

    public int getJdPayType() {
        return jdPayType;
    }

    public void setJdPayType(int jdPayType) {
        this.jdPayType = jdPayType;
    }

    public String getJdpayH5URL() {
        return jdpayH5URL;
    }

    public void setJdpayH5URL(String jdpayH5URL) {
        this.jdpayH5URL = jdpayH5URL;
    }

    public int getWechatPayType() {
        return wechatPayType;
    }

    public void setWechatPayType(int wechatPayType) {
        this.wechatPayType = wechatPayType;
    }

    public int getAliPayType() {
        return aliPayType;
    }

    public void setAliPayType(int aliPayType) {
        this.aliPayType = aliPayType;
    }

    public String getWeixinpayH5URL() {
        return weixinpayH5URL;
    }

    public void setWeixinpayH5URL(String weixinpayH5URL) {
        this.weixinpayH5URL = weixinpayH5URL;
    }

    public String getAlipayH5URL() {
        return alipayH5URL;
    }

    public void setAlipayH5URL(String alipayH5URL) {
        this.alipayH5URL = alipayH5URL;
    }

    public int getWechatPayTypeNew() {
        return wechatPayTypeNew;
    }

    public void setWechatPayTypeNew(int wechatPayTypeNew) {
        this.wechatPayTypeNew = wechatPayTypeNew;
    }

    public int getAliPayTypeNew() {
        return aliPayTypeNew;
    }

    public void setAliPayTypeNew(int aliPayTypeNew) {
        this.aliPayTypeNew = aliPayTypeNew;
    }

    public AdInfo getAd() {
        return ad;
    }

    public void setAd(AdInfo ad) {
        this.ad = ad;
    }

    public WalletData getWallet() {
        return wallet;
    }

    public void setWallet(WalletData wallet) {
        this.wallet = wallet;
    }

    public List<CouponsData> getCoupons() {
        return coupons;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getCoupons.
     */
    public void setCoupons(List<CouponsData> coupons) {
        this.coupons = coupons;
    }

    /**
     * Declared after the accessors, but like the other fields it holds its default, false, until
     * setSupport_coupon_wallet is called.
     */
    private boolean support_coupon_wallet = false;

    public boolean isSupport_coupon_wallet() {
        return support_coupon_wallet;
    }

    public void setSupport_coupon_wallet(boolean support_coupon_wallet) {
        this.support_coupon_wallet = support_coupon_wallet;
    }
}
