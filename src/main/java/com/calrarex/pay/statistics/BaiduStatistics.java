/*
 * Reports game events to the Baidu action SDK when StatisticsFactory picks this class for the
 * configured channel. BaiduAction is set up in init, so the other hooks depend on that call.
 * Actions are sent only for role creation, registration, successful login and paid orders. The
 * remaining hooks only log, and onExitApp does nothing.
 */
package com.calrarex.pay.statistics;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.mobads.action.BaiduAction;
import com.calrarex.pay.pa.Utile.LogUtil_;

import org.json.JSONObject;

/**
 * 百度统计平台
 */

public class BaiduStatistics extends BasePlatformStatistics{
    private String TAG = BaiduStatistics.class.getName();
    @Override
    public void init(String appId, String appNmae, String qdCode, Application application) {
        // A non-numeric appId is printed and leaves the id at 0, which is still passed to
        // BaiduAction.init.
        long applicationID=0;
        try{
            applicationID=Long.parseLong(appId);
        }catch (Exception e){
            e.printStackTrace();
        }
        BaiduAction.init(application,applicationID, appNmae);
        BaiduAction.setActivateInterval(application, 7);
        BaiduAction.setPrintLog(true);
        BaiduAction.setPrivacyStatus(1); //隐私保护
        LogUtil_.logStatis(TAG, "init");
        int sdkInt = Build.VERSION.SDK_INT;
        // Tells the SDK directly that READ_PHONE_STATE was granted, under request code 1024; no
        // permission check or request happens here.
        BaiduAction.onRequestPermissionsResult(
                1024,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }
    @Override
    public void onStart() {
        LogUtil_.logStatis(TAG, "onStart");

    }

    @Override
    public void onResume(Context context) {

        LogUtil_.logStatis(TAG, "onResume");
    }

    @Override
    public void createRole(String roleName) {
        // roleName is not sent; only the CREATE_ROLE action name is recorded.
        BaiduAction.logAction("CREATE_ROLE");
        LogUtil_.logStatis(TAG, "createRole");

    }

    @Override
    public void submitPay(String openOrderID, String payChannelProductID, String orderId, int quantity, String paChannelName, String currencyType, boolean isPay, int amount) {
        // Unpaid orders send nothing. For paid ones, amount is passed unchanged as purchase_money,
        // and a JSON failure is printed rather than thrown.
        if(isPay){
            try {
                JSONObject purchaseInfo = new JSONObject();
                purchaseInfo.put("purchase_money",amount);
                BaiduAction.logAction("PURCHASE", purchaseInfo);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        LogUtil_.logStatis(TAG, "submitPay");
    }
    @Override
    public void activateApp() {
        LogUtil_.logStatis(TAG, "activateApp");
    }
    @Override
    public void register() {
        BaiduAction.logAction("REGISTER");
        LogUtil_.logStatis(TAG, "register");
    }

    @Override
    public void accountLogin(boolean isSuc) {
        //登录
        if (isSuc) {
            BaiduAction.logAction("LOGIN");
        }
        LogUtil_.logStatis(TAG, "accountLogin");
    }

    @Override
    public void onExitApp() {

    }
}
