/*
 * Describes the reward for the real-name check: a gift or a coupon, plus two pieces of display
 * text. All members are getters over fields that are never written here.
 */
package com.calrarex.pay.pa.bean;

/**
 * Welfare for the real-name check: type "gift" or "coupon".
 */
public class WelfareInfo {
    private String type;
    private GifitInfo gift;
    /**
     * Read together with type; only the branch that type names is expected to carry data.
     */
    private Coupon coupon;
    private String icon_tag_copy;
    private String popo_window_copy;

    public String getType() {
        return type;
    }

    public GifitInfo getGift() {
        return gift;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getIcon_tag_copy() {
        return icon_tag_copy;
    }

    public String getPopo_window_copy() {
        return popo_window_copy;
    }

    public static class Coupon {
        private String text;
        /**
         * Money is text here, unlike the int cent amount in CouponsData, so it has to be parsed
         * before any arithmetic.
         */
        private String money;

        public String getText() {
            return text;
        }

        public String getMoney() {
            return money;
        }
    }
}
