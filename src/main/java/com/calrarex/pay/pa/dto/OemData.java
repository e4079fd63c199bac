/*
 * Response wrappers for the OEM endpoints, built around a base that carries error_msg and
 * is_success as strings. Each response type extends that base and adds its payload under
 * user_info, typed per endpoint. The list responses wrap a holder that pairs an
 * OemBean.OemGameBean summary with a list of OemBean.OemOemBean entries.
 */
package com.calrarex.pay.pa.dto;

import java.util.List;

public class OemData {

    protected String error_msg;
    /**
     * Kept as a string; nothing here interprets it, so callers decide what counts as success.
     */
    protected String is_success;

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getIs_success() {
        return is_success;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    /**
     * Not an OemData subclass, so it has no status fields of its own; the wrapping
     * OemGetOmeByGameIdData carries them.
     */
    public static class OemGetOmeByGameIdUserInfoData {
        private OemBean.OemGameBean game_arr;
        private List<OemBean.OemOemBean> oem_arr;

        public OemBean.OemGameBean getGame_arr() {
            return game_arr;
        }

        public void setGame_arr(OemBean.OemGameBean game_arr) {
            this.game_arr = game_arr;
        }

        public List<OemBean.OemOemBean> getOem_arr() {
            return oem_arr;
        }

        public void setOem_arr(List<OemBean.OemOemBean> oem_arr) {
            this.oem_arr = oem_arr;
        }
    }

    public static class OemGetOmeByGameIdData extends OemData {
        private OemData.OemGetOmeByGameIdUserInfoData user_info;

        public OemData.OemGetOmeByGameIdUserInfoData getUser_info() {
            return user_info;
        }

        public void setUser_info(OemData.OemGetOmeByGameIdUserInfoData user_info) {
            this.user_info = user_info;
        }
    }

    /**
     * Has the same two fields as OemGetOmeByGameIdUserInfoData, but the list is exposed as
     * getMy_oem_list/setMy_oem_list while the field stays named oem_arr.
     */
    public static class OemMyOemListUserInfoData {
        private OemBean.OemGameBean game_arr;
        private List<OemBean.OemOemBean> oem_arr;

        public OemBean.OemGameBean getGame_arr() {
            return game_arr;
        }

        public void setGame_arr(OemBean.OemGameBean game_arr) {
            this.game_arr = game_arr;
        }

        public List<OemBean.OemOemBean> getMy_oem_list() {
            return oem_arr;
        }

        public void setMy_oem_list(List<OemBean.OemOemBean> oem_arr) {
            this.oem_arr = oem_arr;
        }
    }

    public static class OemMyOemListData extends OemData {
        private OemData.OemMyOemListUserInfoData user_info;

        public OemData.OemMyOemListUserInfoData getUser_info() {
            return user_info;
        }

        public void setUser_info(OemData.OemMyOemListUserInfoData user_info) {
            this.user_info = user_info;
        }
    }

    /**
     * Its user_info is a single OemBean.OemDetailBean rather than a holder with a list.
     */
    public static class OemGetOemDetailData extends OemData {
        private OemBean.OemDetailBean user_info;

        public OemBean.OemDetailBean getUser_info() {
            return user_info;
        }

        public void setUser_info(OemBean.OemDetailBean user_info) {
            this.user_info = user_info;
        }
    }

    /**
     * Extends OemData itself, so this payload carries its own error_msg and is_success in addition
     * to those of the OemReceiveCdkData that wraps it.
     */
    public static class OemReceiveCdkUserInfoData extends OemData {
        private String cdk_code;
        private String id;
        private String surplusCount;

        public String getSurplusCount() {
            return surplusCount;
        }

        public void setSurplusCount(String surplusCount) {
            this.surplusCount = surplusCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCdk_code() {
            return cdk_code;
        }

        public void setCdk_code(String cdk_code) {
            this.cdk_code = cdk_code;
        }
    }

    public static class OemReceiveCdkData extends OemData {
        private OemData.OemReceiveCdkUserInfoData user_info;

        public OemData.OemReceiveCdkUserInfoData getUser_info() {
            return user_info;
        }

        public void setUser_info(OemData.OemReceiveCdkUserInfoData user_info) {
            this.user_info = user_info;
        }
    }

    /**
     * Adds no fields, so the response holds only the inherited error_msg and is_success.
     */
    public static class OemDelCdkData extends OemData {

    }
}
