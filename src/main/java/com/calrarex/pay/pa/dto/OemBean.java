/*
 * Groups three plain data holders used by the response types in OemData. OemOemBean is one entry
 * of an oem_arr list, OemGameBean is the game_arr summary beside that list, and OemDetailBean is
 * the user_info payload of a detail response. All counts and times are stored as strings with no
 * parsing. Several fields can be reached through two differently named accessor pairs that share
 * one field, so a write through either name is seen through both.
 */
package com.calrarex.pay.pa.dto;

public class OemBean {
    /**
     * Element type of the oem_arr lists in OemData.OemGetOmeByGameIdUserInfoData and
     * OemData.OemMyOemListUserInfoData. It carries a cdk_code and a land_page_url alongside the
     * display fields.
     */
    public static class OemOemBean {
        private String oem_id;
        private String cdk_id;
        private String oem_icon;
        private String oem_name;
        private String oem_title;
        private String oem_type;
        /**
         * Held as text with no numeric conversion anywhere in this class.
         */
        private String surplus_count;
        private String oem_end_time;
        private String cdk_code;
        /**
         * receive and expire are false on a new instance until set.
         */
        private boolean receive;
        private boolean expire;
        private String land_page_url;

        public String getOem_id() {
            return oem_id;
        }

        public void setOem_id(String oem_id) {
            this.oem_id = oem_id;
        }

        public String getSurplus_count() {
            return surplus_count;
        }


        public void setSurplus_count(String surplus_count) {
            this.surplus_count = surplus_count;
        }

        public String getLand_page_url() {
            return land_page_url;
        }

        public void setLand_page_url(String land_page_url) {
            this.land_page_url = land_page_url;
        }

        /**
         * A second accessor pair for oem_id, so getOem_id and getOemId always return the same
         * value.
         */
        public String getOemId() {
            return oem_id;
        }

        public void setOemId(String oem_id) {
            this.oem_id = oem_id;
        }

        public String getCdk_id() {
            return cdk_id;
        }

        public void setCdk_id(String cdk_id) {
            this.cdk_id = cdk_id;
        }

        public String getOem_icon() {
            return oem_icon;
        }

        public void setOem_icon(String oem_icon) {
            this.oem_icon = oem_icon;
        }

        public String getOem_name() {
            return oem_name;
        }

        public void setOem_name(String oem_name) {
            this.oem_name = oem_name;
        }

        public String getOem_title() {
            return oem_title;
        }

        public void setOem_title(String oem_title) {
            this.oem_title = oem_title;
        }

        public String getOem_type() {
            return oem_type;
        }

        public void setOem_type(String oem_type) {
            this.oem_type = oem_type;
        }

        /**
         * Reads and writes surplus_count, the same field as getSurplus_count, so the two names
         * cannot hold different values.
         */
        public String getSurplus_amount() {
            return surplus_count;
        }

        public void setSurplus_amount(String surplus_count) {
            this.surplus_count = surplus_count;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public String getOem_end_time() {
            return oem_end_time;
        }

        public void setOem_end_time(String oem_end_time) {
            this.oem_end_time = oem_end_time;
        }

        public boolean isExpire() {
            return expire;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }

        public String getCdk_code() {
            return cdk_code;
        }

        public void setCdk_code(String cdk_code) {
            this.cdk_code = cdk_code;
        }
    }

    /**
     * Summary for one game, used as game_arr in both OemData user-info holders. Its three counts
     * are strings, and my_gift_count is reached through getMyGiftCount/setMyGiftCount rather than
     * accessors named after the field.
     */
    public static class OemGameBean {
        private String oem_count;
        private String new_add_oem_count;
        private String my_gift_count;
        private String game_icon;
        private String game_name;

        public String getGame_icon() {
            return game_icon;
        }

        public void setGame_icon(String game_icon) {
            this.game_icon = game_icon;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public String getOem_count() {
            return oem_count;
        }

        public void setOem_count(String oem_count) {
            this.oem_count = oem_count;
        }

        public String getNew_add_oem_count() {
            return new_add_oem_count;
        }

        public void setNew_add_oem_count(String new_add_oem_count) {
            this.new_add_oem_count = new_add_oem_count;
        }

        public String getMyGiftCount() {
            return my_gift_count;
        }

        public void setMyGiftCount(String my_gift_count) {
            this.my_gift_count = my_gift_count;
        }
    }

    /**
     * Details of a single item, returned as user_info by OemData.OemGetOemDetailData. No accessor
     * is named after oem_id or my_gift_count: getId/setId and getMy_oem/setMy_oem are the only
     * ways to reach those two fields.
     */
    public static class OemDetailBean {
        private String oem_id;
        private String oem_name;
        private String oem_title;
        private String oem_type;
        private String oem_content;
        private String oem_icon;
        private String oem_use_method;
        private boolean receive;
        private String cdk_code;
        private String surplus_count;
        private String papa_money_num;
        private String oem_end_time;
        private String url;
        private String my_gift_count;

        /**
         * The camel-case name maps onto the snake-case surplus_count field. Unlike OemOemBean,
         * there is no getSurplus_count here.
         */
        public String getSurplusCount() {
            return surplus_count;
        }

        public void setSurplusCount(String surplus_count) {
            this.surplus_count = surplus_count;
        }

        public boolean isReceive() {
            return receive;
        }

        public void setReceive(boolean receive) {
            this.receive = receive;
        }

        public String getCdk_code() {
            return cdk_code;
        }

        public void setCdk_code(String cdk_code) {
            this.cdk_code = cdk_code;
        }

        public String getOem_name() {
            return oem_name;
        }

        public void setOem_name(String oem_name) {
            this.oem_name = oem_name;
        }

        public String getOem_title() {
            return oem_title;
        }

        public void setOem_title(String oem_title) {
            this.oem_title = oem_title;
        }

        public String getOem_type() {
            return oem_type;
        }

        public void setOem_type(String oem_type) {
            this.oem_type = oem_type;
        }

        public String getOem_content() {
            return oem_content;
        }

        public void setOem_content(String oem_content) {
            this.oem_content = oem_content;
        }

        public String getOem_use_method() {
            return oem_use_method;
        }

        public void setOem_use_method(String oem_use_method) {
            this.oem_use_method = oem_use_method;
        }

        public String getOem_icon() {
            return oem_icon;
        }

        public void setOem_icon(String oem_icon) {
            this.oem_icon = oem_icon;
        }

        public String getOem_end_time() {
            return oem_end_time;
        }

        public void setOem_end_time(String oem_end_time) {
            this.oem_end_time = oem_end_time;
        }

        public String getId() {
            return oem_id;
        }

        public void setId(String oem_id) {
            this.oem_id = oem_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPapa_money_num() {
            return papa_money_num;
        }

        public void setPapa_money_num(String papa_money_num) {
            this.papa_money_num = papa_money_num;
        }

        public String getMy_oem() {
            return my_gift_count;
        }

        public void setMy_oem(String my_gift_count) {
            this.my_gift_count = my_gift_count;
        }
    }
}
