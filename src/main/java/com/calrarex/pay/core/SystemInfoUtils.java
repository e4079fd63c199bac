/*
 * Reports device model, OS version, maker, screen size, host app version, whether a package is
 * installed and whether this app runs in the background. Build values and screen metrics are
 * static; version info needs an instance, which wraps a context to look up this app's own package.
 */
package com.calrarex.pay.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Device, screen and host app facts.
 */
public class SystemInfoUtils {

    private final Context context;

    private SystemInfoUtils(Context context) {
        this.context = context;
    }

    public static SystemInfoUtils getInstance(Context context) {
        // A new wrapper per call; nothing is cached, so version data is read fresh each time.
        return new SystemInfoUtils(context);
    }

    public static String getMobileMODEL() {
        return Build.MODEL;
    }

    public String getMobileSystenmVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getVendor() {
        return Build.MANUFACTURER;
    }

    /** The host app's versionCode, 0 when unknown. */
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The host app's versionName, "" when unknown. */
    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic package info; a lookup failure becomes null, which
            // the version getters turn into 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size as the context's resources report it at the moment of the call.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any package info returned means installed; NameNotFoundException means it is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app's process is not in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which here counts as foreground.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package counts, so processes with other
                // names are ignored.
                if (context.getPackageName().equals(process.processName)) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No matching process also counts as not in the background.
        return false;
    }
}
