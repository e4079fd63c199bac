/*
 * Holds the request values of forum calls such as follow, praise, delete, comment, reply and
 * submit. The follow, praise and delete beans turn their int ids into decimal text in getParams,
 * so an unset id is sent as "0". A null token or device id stays a null value in the map. The
 * other beans only store what their setters get.
 */
package com.calrarex.pay.pa.dto;

import java.util.HashMap;
import java.util.List;

/**
 * Form bodies of the forum posts; getParams gives the fields as a new map.
 */
public class ForumRequestBean {

    /**
     * Filled once through the constructor; with no setters, its values stay as given.
     */
    public static class ForumFollowRequestBean {
        private int fid;
        private int uid;
        private String token;
        private String device_id;

        public ForumFollowRequestBean(int fid, int uid, String token, String device_id) {
            this.fid = fid;
            this.uid = uid;
            this.token = token;
            this.device_id = device_id;
        }

        /**
         * Each call makes a new map, so a caller may change or add entries without touching the
         * bean or earlier maps. Example: fid 12 and uid 7 give "fid"="12" and "uid"="7".
         */
        public HashMap<String, String> getParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("fid", String.valueOf(fid));
            map.put("uid", String.valueOf(uid));
            map.put("token", token);
            map.put("device_id", device_id);
            return map;
        }
    }

    public static class ForumPostsPraiseRequestBean {
        private int pid;
        private int uid;
        private String token;
        private String device_id;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        /**
         * Same four keys as the follow map, with pid in place of fid; an unset pid gives
         * "pid"="0". ForumPostsDeleteRequestBean inherits this method, so a change here changes
         * the delete body too.
         */
        public HashMap<String, String> getParams() {
            HashMap<String, String> map = new HashMap<>();
            map.put("pid", String.valueOf(pid));
            map.put("uid", String.valueOf(uid));
            map.put("token", token);
            map.put("device_id", device_id);
            return map;
        }
    }

    /** Deleting a post sends what a praise sends. */
    public static class ForumPostsDeleteRequestBean extends ForumPostsPraiseRequestBean {
    }

    /**
     * Comment on a post. images is stored as the caller's list, not a copy, so later changes to
     * that list show here.
     */
    public static class ForumPostsCommentRequestBean {
        private int pid;
        private int uid;
        private String token;
        private String message;
        private List<String> images;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }

    /**
     * Unlike the praise bean, it carries no device id.
     */
    public static class ForumCommentReplyRequestBean {
        private int pid;
        private int rid;
        private int uid;
        private String token;
        private String message;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Carries no device id, unlike the follow and praise beans.
     */
    public static class ForumCommentReplyDeleteRequestBean {
        private int rid;
        private int uid;
        private String token;

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Carries no device id, unlike the follow and praise beans.
     */
    public static class ForumCommentDeleteRequestBean {
        private int pid;
        private int uid;
        private String token;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Like the praise bean with rid added; each value is set one by one, and the ints default to
     * 0.
     */
    public static class ForumPostsHelpSolveRequestBean {
        private int pid;
        private int rid;
        private int uid;
        private String token;
        private String device_id;

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }
    }

    /**
     * Holds only fid and help as ints; both stay 0 unless set.
     */
    public static class ForumPostsSubmitRequestBean {
        private int fid;
        private int help;

        public void setFid(int fid) {
            this.fid = fid;
        }

        public void setHelp(int help) {
            this.help = help;
        }
    }
}
