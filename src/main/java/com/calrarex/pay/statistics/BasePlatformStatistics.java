/*
 * Default statistics platform, in which every hook only writes a log line through LogUtil_.
 * Subclasses override the hooks to forward events to an ad SDK. StatisticsFactory uses this class
 * itself when the configured channel matches no subclass, which makes every report a logged no-op.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.calrarex.pay.pa.Utile.LogUtil_;

/**
 * 平台统计基类，用于子类的抽象
 */

public class BasePlatformStatistics {
    private String TAG = BasePlatformStatistics.class.getName();
    /**
     * Set only by this init. The Baidu, ByteDance, Gdt and KuaiShou subclasses override init
     * without calling super.init, so in them it stays null.
     */
    Context context;

    /**
     * 根据需要获取参数再完成初始化
     */
    public void init(String appId, String appNmae, String qdCode, Application context) {
        this.context =context;
        LogUtil_.logStatis(TAG, "init");
    }

    /**
     * 资源已经进入前台
     * @param context
     */
    public void onResume(Context context){
        LogUtil_.logStatis(TAG, "onResume");
    }


    public void createRole(String roleName) {
        LogUtil_.logStatis(TAG, "createRole");
    }


    public void submitPay(String openOrderID, String payChannelProductID, String orderId, int quantity, String paChannelName, String currencyType, boolean isPay, int amount) {
        LogUtil_.logStatis(TAG, "submitPay");
    }


    public void activateApp() {
        LogUtil_.logStatis(TAG, "activateApp");
    }


    public void register() {
        LogUtil_.logStatis(TAG, "register");
    }

    public void accountLogin(boolean isSuc) {
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");
    }

    public void onExitApp() {
        LogUtil_.logStatis(TAG, "onExitApp");
    }


}
