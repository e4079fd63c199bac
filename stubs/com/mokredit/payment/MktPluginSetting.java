package com.mokredit.payment;

import java.io.Serializable;

/**
 * Stand-in for the mokredit (mo9) plugin's settings, which no registry serves: the pay page URL
 * handed to MktPayment in the intent extra "mokredit_android".
 */
public class MktPluginSetting implements Serializable {
    private final String url;

    public MktPluginSetting(String url) {
        this.url = url;
    }
}
