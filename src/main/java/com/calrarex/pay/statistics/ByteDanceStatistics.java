/*
 * Forwards game events to ByteDance's AppLog SDK, mostly through GameReportHelper. init builds an
 * InitConfig from appId and the channel code and starts AppLog, and the other hooks assume this
 * has happened. Purchases are reported after integer division by 100, and registration is tagged
 * with the ad id that PPayCenter holds.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.calrarex.pay.pa.Utile.LogUtil_;
import com.calrarex.pay.pa.business.PPayCenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字节跳动平台
 */

public class ByteDanceStatistics extends BasePlatformStatistics {
    private String TAG = ByteDanceStatistics.class.getName();


    @Override
    public void init(String appId, String appName, String qdCode, Application application) {
        // qdCode is passed as the channel argument of InitConfig.
        InitConfig config = new InitConfig(appId, qdCode);
        config.setUriConfig(0);

        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(application, config);
        // SDK log messages go to LogUtil_ under this class's TAG; the throwable is dropped.
        config.setLogger(new ILogger() {
            @Override
            public void log(String msg, Throwable throwable) {
                LogUtil_.logStatis(TAG, msg);
            }
        });
        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onResume(Context context){
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        // The only hook here that sends roleName; unlike the others, it writes no LogUtil_ line.
        GameReportHelper.onEventCreateGameRole(roleName);
    }

    @Override
    public void submitPay(String openOrderID, String payChannelProductID, String orderId, int quantity, String paChannelName, String currencyType, boolean isPay, int amount) {
        try {
            // currencyType is passed through as given. amount is divided by 100 with integer
            // division, so 1999 becomes 19. SDK exceptions are printed, and the log line still
            // follows.
            GameReportHelper.onEventPurchase(openOrderID,
                    payChannelProductID,
                    orderId,
                    quantity,
                    paChannelName,
                    currencyType,
                    isPay,
                    amount / 100);

        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil_.logStatis(TAG, "submitPay");
        
    }

    @Override
    public void activateApp() {
        // Sends a custom app_activate event whose only parameter is the current time in
        // milliseconds; if adding it fails, the event goes out with empty params.
        JSONObject params = new JSONObject();
        try {
            params.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3("app_activate", params);
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // The method-name argument carries the ad id as "adId:" followed by whatever
        // PPayCenter.getAdId returns.
        GameReportHelper.onEventRegister("adId:"+ PPayCenter.getAdId(),true);
        LogUtil_.logStatis(TAG, "register");
    }


    @Override
    public void accountLogin(boolean isSuc) {
        // Login is reported with a fixed method name and the success flag, so failed logins are
        // sent too.
        GameReportHelper.onEventLogin("account_login",isSuc);
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");
    }
}
