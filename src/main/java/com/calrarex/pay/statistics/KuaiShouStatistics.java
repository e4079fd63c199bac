/*
 * Reports game events to the Kuaishou TurboAgent SDK. init builds a TurboConfig from the app id,
 * name and channel code and gives the SDK a callback that supplies the OAID. Every later hook
 * calls TurboAgent and depends on that setup. Payments are reported only when marked paid, with
 * the amount divided by 100 as a double.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.business.PPayCenter;

/***
 * 快手
 */

public class KuaiShouStatistics extends BasePlatformStatistics{
    private String TAG = KuaiShouStatistics.class.getName();

    @Override
    public void init(String appId, String appName, String qdCode, Application application) {
        TurboConfig turboConfig =//1.1 创建TurboConfigBuilder， 所需参数
                TurboConfig.TurboConfigBuilder.create(application)
                        //1.2 设置业务相关参数
                        .setAppId(appId)
                        .setAppName(appName)
                        .setAppChannel(qdCode)
                        //1.3 设置OAID
                        .setOAIDProxy(new OAIDProxy() {
                            @Override
                            public String getOAID() {
                                // The OAID is read from PPayCenter each time the SDK asks, not
                                // captured once at init.
                                return PPayCenter.getOaId();
                            }
                        })
                        //1.4 开启debug模式
                        .setEnableDebug(true)
                        .build();
        TurboAgent.init(turboConfig);
        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onResume(Context context) {
        TurboAgent.onPageResume();
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        TurboAgent.onGameCreateRole(roleName);
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String openOrderID, String payChannelProductID, String orderId, int quantity, String paChannelName, String currencyType, boolean isPay, int amount) {
        if(isPay) {
            try {
                // Both the order-paid and pay events get the same value, amount / 100 in floating
                // point, so 1999 becomes 19.99. Failures are printed, and the log line still
                // follows.
                TurboAgent.onOrderPayed(((double) amount / 100));
                TurboAgent.onPay(((double) amount / 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        // onStart calls the same onAppActive, so a start followed by activateApp reports activity
        // twice.
        TurboAgent.onAppActive();
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        TurboAgent.onRegister();
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean isSuc) {
        // Login is not reported to the SDK; only a log line is written.
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onStart() {
        TurboAgent.onAppActive();
        LogUtil_.logStatis(TAG, "onStart");
    }
}
