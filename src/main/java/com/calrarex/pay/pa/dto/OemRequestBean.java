/*
 * Builds the form bodies of the gift calls in layers. The base class puts uid, token, imei and
 * app_key into a new map, and each subclass calls super.getParams() and adds its own keys to that
 * same map. Callers set the fields they need, then call getParams once per request. No version or
 * sign is added here, unlike the account requests.
 */
package com.calrarex.pay.pa.dto;

import java.util.HashMap;
import java.util.Map;

/**
 * Form bodies of the gift calls; getParams gives the fields as a new map.
 */
public class OemRequestBean {

    /** The user's fields that every gift call sends; it is the whole body of the gift box list. */
    public static class MyOemListRequestBean {
        private String uid;
        private String token;
        private String imei;
        private String app_key;

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setApp_key(String app_key) {
            this.app_key = app_key;
        }

        /**
         * Fields never set go in as null values, which HashMap accepts. The map stays mutable so
         * that subclasses can add to it.
         */
        public Map<String, String> getParams() {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            map.put("imei", imei);
            map.put("app_key", app_key);
            return map;
        }
    }

    public static class GetOemByGameIdRequestBean extends MyOemListRequestBean {
        private int ad_id;
        private String max_id;
        private String count;

        public void setAd_id(int ad_id) {
            this.ad_id = ad_id;
        }

        public void setMax_id(String max_id) {
            this.max_id = max_id;
        }

        public void setCount(String count) {
            this.count = count;
        }

        @Override
        public Map<String, String> getParams() {
            // Starting from the base map keeps the four user keys in every body; a subclass that
            // built its own map would drop them.
            Map<String, String> map = super.getParams();
            // String.valueOf turns the int into text, so setAd_id(12) gives "12" and an id never
            // set goes out as "0".
            map.put("ad_id", String.valueOf(ad_id));
            map.put("max_id", max_id);
            map.put("count", count);
            return map;
        }
    }

    public static class GetOemDetailRequestBean extends MyOemListRequestBean {
        private String oem_id;

        public void setOem_id(String oem_id) {
            this.oem_id = oem_id;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = super.getParams();
            map.put("oem_id", oem_id);
            return map;
        }
    }

    /**
     * Adds nothing, so its body is the same as the detail request's: the four user keys plus
     * oem_id.
     */
    public static class ReceiveCdkRequestBean extends GetOemDetailRequestBean {
    }

    public static class DelCdkRequestBean extends MyOemListRequestBean {
        private String id;

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> map = super.getParams();
            map.put("id", id);
            return map;
        }
    }
}
