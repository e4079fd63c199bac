/*
 * Login outcome passed back to the game. It is Serializable so it can travel as an intent extra,
 * the way PANoticeDialogActivity reads "papaResult" with getSerializableExtra.
 */
package com.calrarex.pay.pa.business;

import java.io.Serializable;

/**
 * Login result handed to the game: code 1001 success, 1002 failure, 1003 cancelled.
 */
public class LoginResult implements Serializable {
    /**
     * An unset int reads as 0, which matches none of the three documented codes.
     */
    private int code;
    private String message;
    private String token;
    /**
     * openUid is a number here, while the token and birthday are kept as text.
     */
    private int openUid;
    private String birthday;
    /**
     * Defaults to 0 when never set.
     */
    private int realNameStatus;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getOpenUid() {
        return openUid;
    }

    public void setOpenUid(int openUid) {
        this.openUid = openUid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
