package com.calrarex.pay.pa.Utile;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Other apps: whether and which version is installed, downloading, installing and opening them.
 */
public class ApkUtil {

    private static final ApkUtil instance = new ApkUtil();

    public static ApkUtil getInstance() {
        return instance;
    }

    public boolean checkInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed version of packageName; an APKInfo with no package name and version 0 when it
     * is not installed.
     */
    public APKInfo getInstallAPKInfo(Context context, String packageName) {
        APKInfo info = new APKInfo();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            info.packageName = pi.packageName;
            info.versionCode = pi.versionCode;
            info.versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Opens the system installer on the apk at path (gameid names the download it came from).
     * Where installing unknown apps is not yet allowed, the settings page for it is opened instead;
     * an Activity gets its answer as request code 102.
     */
    public void installAPK(Context context, String path, String gameid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(settings, 102);
            } else {
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settings);
            }
            return;
        }
        File file = new File(path);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                    "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

    /**
     * Starts packageName's launcher activity; nothing when it has none.
     */
    public static void open(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Downloads url with the system DownloadManager into Download/name.apk.
     */
    public static void downFileFromWeb(Context context, String url, String name) {
        enqueue(context, url, name);
    }

    /**
     * Downloads the update at url into Download/packageName.apk and keeps its id in the
     * preferences "papasdk.download.plato" under "plato", where UpdateDialog and PapaBootRecver
     * follow it.
     */
    public static long downUpdateFile(Context context, String url, String packageName) {
        long id = enqueue(context, url, packageName);
        context.getSharedPreferences("papasdk.download.plato", 0).edit().putLong("plato", id).apply();
        return id;
    }

    private static long enqueue(Context context, String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }

    /**
     * An installed app's package and version; web pages get it as JSON.
     */
    public static class APKInfo {
        private String packageName;
        private int versionCode;
        private String versionName;

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
