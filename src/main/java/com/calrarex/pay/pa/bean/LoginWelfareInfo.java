/*
 * Carries the real-name part of a login reply. It holds the account's uid and token, the pop-up
 * settings, the authentication settings and the welfare offered for completing the check.
 */
package com.calrarex.pay.pa.bean;

import com.calrarex.pay.pa.authentication.AuthenticationInfo;

/**
 * Real-name settings sent with the login reply.
 */
public class LoginWelfareInfo {
    /**
     * uid and token are the only fields with setters, so they can be filled or replaced after the
     * rest of the object is built.
     */
    private String uid;
    private String token;
    private PerfectWarmInfo pop_window;
    private AuthenticationInfo realname_authentication;
    /**
     * The welfare is a separate object from the authentication settings and can be read on its
     * own.
     */
    private WelfareInfo realname_authentication_welfare;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PerfectWarmInfo getPop_window() {
        return pop_window;
    }

    public AuthenticationInfo getRealname_authentication() {
        return realname_authentication;
    }

    public WelfareInfo getRealname_authentication_welfare() {
        return realname_authentication_welfare;
    }
}
