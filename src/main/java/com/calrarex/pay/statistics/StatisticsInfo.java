/*
 * Event entry points on the shared instance that StatisticsFactory.getInfo hands out. Most hooks
 * only write an Android log line; only onRegisterEvent forwards to the selected platform.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class StatisticsInfo {
    protected String TAG = StatisticsInfo.class.getName();
    Context context;

    /**
     * 根据需要获取参数再完成初始化
     */
    public void init(String appId, String appNmae, String qdCode, Application context) {
        this.context =context;
        Log.d(TAG, "init");
    }
    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume(Context context){
        Log.d(TAG, "onResume");
    }

    public void onCreateRoleEvent() {
        Log.d(TAG, "onCreateRoleEvent");
    }

    public void onStop(Context context){

    }
    public void onRegisterEvent() {
        Log.d(TAG, "onRegisterEvent");
        // Goes through the factory's cached platform, so registration reaches the SDK chosen in
        // initFactory, or the base class if the channel was never read.
        StatisticsFactory.getPlatformStatistics().register();

    }

    /**
     * The pay details are accepted but not forwarded; only a log line is written.
     */
    public void onPayEvent(boolean isPay, String orderId, String paysitem, int amount) {
        Log.d(TAG, "onPayEvent");
    }

    public void onCustomEvent() {
        Log.d(TAG, "onCustomEvent");
    }

    public void onExitApp() {
        Log.d(TAG, "onExitApp");
    }
}
