package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the ShanYan one-key (carrier) phone login SDK, which no registry serves. It shows no
 * auth page: with a phone number set by a test (setPhone), every step answers 1000 and the login
 * answers {"token":"token-<phone>"}, which the server stand-in turns back into the number; with no
 * phone set (no SIM), each step answers 1023 with an "innerDesc".
 */
public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static String phone;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the number of this device's SIM, or null for none. */
    public static void setPhone(String number) {
        phone = number;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(1000, "{\"innerDesc\":\"init ok\"}");
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (phone == null) {
            listener.getPhoneInfoStatus(1023, "{\"innerDesc\":\"no SIM\"}");
        } else {
            listener.getPhoneInfoStatus(1000, "{\"innerDesc\":\"ok\"}");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (phone == null) {
            openListener.getOpenLoginAuthStatus(1023, "{\"innerDesc\":\"no SIM\"}");
            return;
        }
        openListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"ok\"}");
        loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"token-" + phone + "\"}");
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void finishAuthActivity() {
    }
}
