package com.calrarex.pay.utils;

import android.content.Context;

import com.calrarex.pay.pa.dto.JverificationLoginStatusInfo;

/**
 * State of the one-key (operator token) login.
 */
public class JVerificationUtil {

    private static JVerificationUtil instance;

    private final JverificationLoginStatusInfo mStatusInfo = new JverificationLoginStatusInfo();

    public static JVerificationUtil getInstance() {
        if (instance == null) {
            instance = new JVerificationUtil();
        }
        return instance;
    }

    public JverificationLoginStatusInfo getmStatusInfo() {
        return mStatusInfo;
    }

    /**
     * True when the server switched one-key login on (status 1).
     */
    public boolean useJverficationLogin() {
        return mStatusInfo.getStatus() == 1;
    }

    /**
     * Records a successful one-key login: a login token now exists.
     */
    public void setJverificationState(Context context) {
        mStatusInfo.setLogin_token_exists(true);
    }
}
