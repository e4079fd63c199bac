/*
 * Gathers the app key, package name, a data string, the account bean and an intent date bean,
 * through setters only. None has a default, so any field not set stays null when the object is
 * written out.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.IntentDateBean;

/**
 * What the SDK hands to the companion app, as JSON.
 */
public class IntentDataMain {
    private String appkey;
    private String packageName;
    private String data;
    private AccountBean accountBean;
    private IntentDateBean intentDateBean;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    public void setIntentDateBean(IntentDateBean intentDateBean) {
        this.intentDateBean = intentDateBean;
    }
}
