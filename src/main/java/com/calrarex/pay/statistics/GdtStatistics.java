/*
 * Sends game events to the GDT action SDK, which init starts with the app id, name and channel
 * code. Role creation, purchases, registration and login go through ActionUtils. Start and
 * activation log named GDTAction actions. onExitApp is inherited from the base class and only
 * logs.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.calrarex.pay.pa.Utile.LogUtil_;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

/**
 * 转化平台  广告
 */

public class GdtStatistics extends BasePlatformStatistics {
    private String TAG = GdtStatistics.class.getName();

    /**
     * 根据需要获取参数再完成初始化
     */
    @Override
    public void init(String appId, String appName, String qdCode, Application application) {
        GDTAction.init(application, appId, appName, qdCode);
        LogUtil_.logStatis(TAG, "init");
    }

    @Override
    public void onStart() {
        GDTAction.logAction("START_APP");
        LogUtil_.logStatis(TAG, "onStart");
    }

    /**
     * 资源已经进入前台
     * @param context
     */
    @Override
    public void onResume(Context context){
        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        ActionUtils.onCreateRole(roleName);
        LogUtil_.logStatis(TAG, "createRole");
    }

    @Override
    public void submitPay(String openOrderID, String payChannelProductID, String orderId, int quantity, String paChannelName, String currencyType, boolean isPay, int amount) {
        try {
            // currencyType is ignored and "CNY" is always sent. amount goes through unchanged,
            // unlike the ByteDance and KuaiShou classes, which divide it by 100.
            ActionUtils.onPurchase(
                    openOrderID, payChannelProductID, orderId,
                    quantity, paChannelName, "CNY", amount, isPay);
                }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }

    @Override
    public void activateApp() {
        GDTAction.logAction("app_activate");
        LogUtil_.logStatis(TAG, "activateApp");
    }

    @Override
    public void register() {
        // Registration always reports the "default" method as successful.
        ActionUtils.onRegister("default", true);
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean isSuc) {
        // Login reuses the "default" method name and passes the success flag as given.
        ActionUtils.onLogin("default",isSuc);
        LogUtil_.logStatis(TAG, "accountLogin");
    }




}
