package com.calrarex.pay.pa.dto;

/**
 * What the game gets when the player leaves: code 1001 exit, 1002 stay, 1003 closed.
 */
public class LogoutResult {
    private int code;
    private String message;
    private int openUid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOpenUid() {
        return openUid;
    }

    public void setOpenUid(int openUid) {
        this.openUid = openUid;
    }
}
