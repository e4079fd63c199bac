package com.switfpass.pay.bean;

/**
 * Stand-in for the SwiftPass SDK's order message, which no registry serves.
 */
public class RequestMsg {
    private String tokenId;
    private String tradeType;

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
