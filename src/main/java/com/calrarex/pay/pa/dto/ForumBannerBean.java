/*
 * Groups two nested classes that declare no fields or methods.
 */
package com.calrarex.pay.pa.dto;

public class ForumBannerBean {

    public static class ForumBannerDataBannerCellBean {
    }

    public static class ForumBannerMessagesData {
    }
}
