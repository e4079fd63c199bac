/*
 * Plain state for one account: identity (uid, account, user name), credentials (token, password,
 * phone and code), the rule JSON, and profile figures. It is Serializable so it can travel between
 * screens as an intent extra. No serialVersionUID is declared, so Java derives one from the class
 * shape. Adding, removing or retyping fields changes that value, and instances serialized before
 * the change can no longer be read back.
 */
package com.calrarex.pay.pa.dto;

import java.io.Serializable;

/**
 * A logged-in account as kept in the account history and passed between screens. rule holds the
 * LoginRuleBean as JSON text.
 */
public class AccountBean implements Serializable {
    /**
     * The numeric uid, unlike the String uid the request classes send, so it must be converted
     * with String.valueOf when copied into a request.
     */
    private int uid;
    private String account;
    private String userName;
    private String token;
    private String pass;
    private String mobile;
    private String phoneCode;
    /**
     * Marks an account that came from a phone login, as opposed to an account-name login.
     */
    private boolean fromPhone;
    private int account_type;
    /**
     * setRule stores the text unchecked, so a reader must parse it back into LoginRuleBean and
     * handle malformed or empty JSON itself.
     */
    private String rule;
    private String avatarSrc;
    private String exp;
    private String surplusExp;
    private String gameName;
    private int gender;
    private int level;
    /**
     * An int balance. Values above Integer.MAX_VALUE cannot be held.
     */
    private int papaMoney;
    /**
     * A long, the only field wider than int here.
     */
    private long registerTime;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public boolean isFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(boolean fromPhone) {
        this.fromPhone = fromPhone;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getAvatarSrc() {
        return avatarSrc;
    }

    public void setAvatarSrc(String avatarSrc) {
        this.avatarSrc = avatarSrc;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setSurplusExp(String surplusExp) {
        this.surplusExp = surplusExp;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPapaMoney() {
        return papaMoney;
    }

    public void setPapaMoney(int papaMoney) {
        this.papaMoney = papaMoney;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }
}
