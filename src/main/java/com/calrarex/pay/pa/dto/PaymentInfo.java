/*
 * Carries three strings, a token id, an agent id and a bill number, each set and read in pairs.
 * Nothing here checks them, so any may still be null when handed on.
 */
package com.calrarex.pay.pa.dto;

/**
 * Order data handed to the pay plugin.
 */
public class PaymentInfo {
    private String tokenID;
    private String agentId;
    private String billNo;

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }
}
