/*
 * Picks one statistics platform from the app's manifest meta-data and keeps it as a process-wide
 * singleton. initFactory reads the channel, app id and app name. It then creates the platform
 * through getPlatformStatistics and calls its init with the channel code from MetaUtils.
 * getPlatformStatistics caches its first result, so calling it before initFactory has read the
 * channel caches the logging-only base class for good.
 */
package com.calrarex.pay.statistics;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.Utile.LogUtil_;

public class StatisticsFactory {
    private static String TAG = StatisticsFactory.class.getName();
    public static Application application;
    private static String channel= "";
    private static String appId;
    private static String appName = "";
    private static final String CHANNEL_TOUTIAO = "1";
    private static final String CHANNEL_GDT = "2";
    private static final String CHANNEL_WECHAT = "3";
    private static final String CHANNEL_KUAISHOU = "4";
    private static final String CHANNEL_UC = "5";
    private static final String CHANNEL_BAIDU = "6";

    private static StatisticsInfo info;
    private static BasePlatformStatistics platformStatistics;
    private StatisticsFactory() {    }


    public static void initFactory(Application al) {
        Log.d(TAG, "initFactory");
        application = al;
        try {
            ApplicationInfo appInfo = al.getPackageManager()
                    .getApplicationInfo(al.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with "" turns a missing key into the string "null". If the app has no
            // meta-data, the exception is swallowed, leaving channel "" and appId null, which
            // selects the base class.
            channel = appInfo.metaData.get("PA_MEDIA_CHANNEL")+"";
            appId = appInfo.metaData.get("PA_MEDIA_APPID")+"";
            appName = appInfo.metaData.get("PA_MEDIA_APPNAME")+"";
            LogUtil_.logStatis("StatisticsFactory","channel:"+channel
                    +"  appId:"+appId  +"  appName:"+appName);
        } catch (Exception e) {
        }
        getPlatformStatistics().init(appId,appName, MetaUtils.getQdCode(al),application);
    }

    /**
     * Lazily creates one shared StatisticsInfo on the first call.
     */
    public static StatisticsInfo getInfo() {
        if(null != info) return info;
        info = new StatisticsInfo();
        return info;
    }


    /**
     * Maps channel codes to platforms: "1" ByteDanceStatistics, "2" GdtStatistics, "4"
     * KuaiShouStatistics, "5" UcStatistics, "6" BaiduStatistics. Any other value, including "3"
     * and "", yields BasePlatformStatistics.
     */
    public static BasePlatformStatistics getPlatformStatistics() {
        if(null != platformStatistics) return platformStatistics;

        if(CHANNEL_GDT.equals(channel)){
            platformStatistics = new GdtStatistics();
        }else if(CHANNEL_TOUTIAO.equals(channel)){
            platformStatistics = new ByteDanceStatistics();
        }else if(CHANNEL_KUAISHOU.equals(channel)){
            platformStatistics = new KuaiShouStatistics();
        }else if(CHANNEL_UC.equals(channel)){
            platformStatistics = new UcStatistics();
        }else if(CHANNEL_BAIDU.equals(channel)){
            platformStatistics = new BaiduStatistics();
        }else {
            platformStatistics = new BasePlatformStatistics();
        }
        return platformStatistics;
    }
}
