/*
 * Request for real-name verification that adds a name and an ID number to the argument map built
 * by SdkBaseRequest.
 */
package com.calrarex.pay.pa.dto;

import java.util.Map;

/**
 * 实名认证请求参数
 */
public class RealnameAuthRequest extends SdkBaseRequest {

    String real_name;
    String id_card;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_card() {
        return id_card;
    }

    @Override
    public Map<String, String> getArgs() {
        // Starts from the parent's map so the two fields are added on top of whatever the parent
        // puts in.
        Map<String, String> args = super.getArgs();
        addPropter(args, "real_name", real_name);
        addPropter(args, "id_card", id_card);
        return args;
    }
}
