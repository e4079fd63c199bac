/*
 * Holds the eight URL strings that SdkConfigResponce exposes as its resource_url section. Each
 * field has only a plain getter and setter with no parsing or checks, so a field that was never
 * set stays null.
 */
package com.calrarex.pay.pa.dto;

/**
 * 资源链接
 */
public class ResourceUrlResponse {
    /**
     * Field names are snake_case and match their accessor names (getAnti_addiction_url and so on),
     * so the field and the bean property have the same name. Renaming either one changes the name
     * that reflection-based mappers read and write.
     */
    private String anti_addiction_url;//防沉迷
    private String cp_role_info_url;//cp角色信息
    private String msg_function_url;//消息 预留
    private String lb_data_function_url;//登录
    private String sdk_function_url;//回调
    private String data_function_url;//数据
    private String wufan_pay_function_url;//支付唤醒
    private String forum_function_url;//论坛

    public String getAnti_addiction_url() {
        return anti_addiction_url;
    }

    public void setAnti_addiction_url(String anti_addiction_url) {
        this.anti_addiction_url = anti_addiction_url;
    }

    public String getCp_role_info_url() {
        return cp_role_info_url;
    }

    public void setCp_role_info_url(String cp_role_info_url) {
        this.cp_role_info_url = cp_role_info_url;
    }

    public String getMsg_function_url() {
        return msg_function_url;
    }

    public void setMsg_function_url(String msg_function_url) {
        this.msg_function_url = msg_function_url;
    }

    public String getLb_data_function_url() {
        return lb_data_function_url;
    }

    public void setLb_data_function_url(String lb_data_function_url) {
        this.lb_data_function_url = lb_data_function_url;
    }

    public String getSdk_function_url() {
        return sdk_function_url;
    }

    public void setSdk_function_url(String sdk_function_url) {
        this.sdk_function_url = sdk_function_url;
    }

    public String getData_function_url() {
        return data_function_url;
    }

    public void setData_function_url(String data_function_url) {
        this.data_function_url = data_function_url;
    }

    public String getWufan_pay_function_url() {
        return wufan_pay_function_url;
    }

    public void setWufan_pay_function_url(String wufan_pay_function_url) {
        this.wufan_pay_function_url = wufan_pay_function_url;
    }

    public String getForum_function_url() {
        return forum_function_url;
    }

    public void setForum_function_url(String forum_function_url) {
        this.forum_function_url = forum_function_url;
    }
}
