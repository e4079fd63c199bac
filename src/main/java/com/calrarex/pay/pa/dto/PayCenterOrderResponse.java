package com.calrarex.pay.pa.dto;

/**
 * An order made for a pay channel: the channel action and the raw JSON the server sent for it.
 */
public class PayCenterOrderResponse {
    private String action;
    private String json;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
