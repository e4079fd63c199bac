package com.calrarex.pay.core;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a forum post written as HTML: its text blocks and its &lt;img&gt; pictures, in order.
 */
public class HtmlDocUtil {

    private static final Pattern IMG = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * True when the message is an HTML post rather than plain text.
     */
    public static boolean isPostDoc(String message) {
        return TAG.matcher(message).find();
    }

    public static List<PostDetail> getPostDetail(String message) {
        List<PostDetail> details = new ArrayList<PostDetail>();
        Matcher img = IMG.matcher(message);
        int start = 0;
        while (img.find()) {
            addText(details, message.substring(start, img.start()));
            details.add(new PostDetail(PostDetail.Type.Image, new PostImage(img.group(1))));
            start = img.end();
        }
        addText(details, message.substring(start));
        return details;
    }

    private static void addText(List<PostDetail> details, String html) {
        String text = TAG.matcher(html).replaceAll("").replace("&nbsp;", " ").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&").trim();
        if (text.length() > 0) {
            details.add(new PostDetail(PostDetail.Type.Text, new PostText(text)));
        }
    }

    public static class PostDetail {

        public enum Type {
            Text, Image
        }

        public Type type;
        private Object content;

        PostDetail(Type type, Object content) {
            this.type = type;
            this.content = content;
        }

        /** A PostText or a PostImage, as type says. */
        public Object getContent() {
            return content;
        }
    }

    public static class PostText {

        private String text;

        PostText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class PostImage {

        private String imgUrl;

        PostImage(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
