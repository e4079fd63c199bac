package com.calrarex.pay.core;

/**
 * What is shared: title, text, picture and the link for each platform. Web pages send it as JSON.
 */
public class ShareBean {

    /** The picture shared when a post has none; empty until the SDK is given one. */
    public static String imageUrl = "";

    private String title;
    private String text;
    private String image_url;
    private String qqUrl;
    private String qZoneShareUrl;
    private String wechatFriendUrl;
    private String wechatShareUrl;
    private String weiboShareUrl;
    private int from;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.image_url = imageUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public void setqZoneShareUrl(String qZoneShareUrl) {
        this.qZoneShareUrl = qZoneShareUrl;
    }

    public void setWechatFriendUrl(String wechatFriendUrl) {
        this.wechatFriendUrl = wechatFriendUrl;
    }

    public void setWechatShareUrl(String wechatShareUrl) {
        this.wechatShareUrl = wechatShareUrl;
    }

    public void setWeiboShareUrl(String weiboShareUrl) {
        this.weiboShareUrl = weiboShareUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
