/*
 * Carries a count of unread items and one notice with an id, display numbers, a title, rich text,
 * a button text and two links. Only getters exist, so values can only be filled reflectively, and
 * unread_count is kept as a String rather than a number.
 */
package com.calrarex.pay.pa.dto;

/**
 * Unread count and the notice to show after login.
 */
public class Msg {
    private String unread_count;
    private MessageBean message;

    public String getUnread_count() {
        return unread_count;
    }

    public MessageBean getMessage() {
        return message;
    }

    /**
     * The notice itself. sk_id and show_type are ints and read 0 when never filled, while every
     * String field, is_test included, reads null.
     */
    public static class MessageBean {
        private String id;
        private int sk_id;
        private int show_type;
        private String is_test;
        private String title;
        private String rich_text;
        private String rbtn_copywriting;
        private String h5_url;
        private String url_v23;

        public String getId() {
            return id;
        }

        public int getSk_id() {
            return sk_id;
        }

        public int getShow_type() {
            return show_type;
        }

        public String getIs_test() {
            return is_test;
        }

        public String getTitle() {
            return title;
        }

        public String getRich_text() {
            return rich_text;
        }

        public String getRbtn_copywriting() {
            return rbtn_copywriting;
        }

        public String getH5_url() {
            return h5_url;
        }

        public String getUrl_v23() {
            return url_v23;
        }
    }
}
