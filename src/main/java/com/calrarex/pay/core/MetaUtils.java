package com.calrarex.pay.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.calrarex.pay.pa.business.PPayCenter;

/**
 * The game's settings, read from the &lt;meta-data&gt; of its AndroidManifest.xml application, and
 * the device ids.
 *
 * Keys: PA_APP_KEY, PA_APP_PRIVATE_KEY, PA_SERVER_ROOT (the SDK's first server root), PA_AD_ID
 * (channel code), PA_GAME_ID, PA_APP_NAME, PA_INSTALL_CODE, PA_BAIDU_COUNT_ID, PA_GUANG_AID
 * (comma separated) and PA_DOWN_APP_URL.
 */
public class MetaUtils {

    private static long lastClickTime;

    /**
     * The value under key as text, "" when the key or the meta-data is missing.
     */
    private static String getMeta(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static int getMetaInt(Context context, String key) {
        try {
            return Integer.parseInt(getMeta(context, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppKey(Context context) {
        return getMeta(context, "PA_APP_KEY");
    }

    public static String getAppPrivateKey(Context context) {
        return getMeta(context, "PA_APP_PRIVATE_KEY");
    }

    /**
     * The root every request goes to until the server's config names the others.
     */
    public static String getServerRoot(Context context) {
        return getMeta(context, "PA_SERVER_ROOT");
    }

    public static String getQdCode(Context context) {
        return getMeta(context, "PA_AD_ID");
    }

    public static int getGameId(Context context) {
        return getMetaInt(context, "PA_GAME_ID");
    }

    public static String getAppName(Context context) {
        return getMeta(context, "PA_APP_NAME");
    }

    /**
     * 1 makes the first start install the bundled companion app.
     */
    public static int getInstallCode(Context context) {
        return getMetaInt(context, "PA_INSTALL_CODE");
    }

    public static String getBaiduCountID(Context context) {
        return getMeta(context, "PA_BAIDU_COUNT_ID");
    }

    public static String[] getGuangAid(Context context) {
        return getMeta(context, "PA_GUANG_AID").split(",");
    }

    public static String getDownAppUrl(Context context) {
        return getMeta(context, "PA_DOWN_APP_URL");
    }

    /**
     * The telephony device id; "" when the permission or the id is missing.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The id the device is known by in the end: the IMEI when the system gives one, else the
     * android id. Read through the context PPayCenter.init was given.
     */
    public static String getIDFinal() {
        Context context = PPayCenter.getmContext();
        String imei = getIMEI(context);
        return StringUtils.isNotEmpty(imei) ? imei : getAndroidId(context);
    }

    /**
     * True for a second click within 1 s of the last one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
