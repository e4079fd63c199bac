/*
 * Checks for the companion package by package lookup and, when a game ships the zip asset,
 * extracts it to app-specific external storage and hands the apk found inside to ApkUtil for
 * installation. existPapaData only probes that the asset can be opened, so callers can check it
 * before calling unzipDataAndInstallPapa.
 */
package com.calrarex.pay.core;

import android.content.Context;

import com.calrarex.pay.pa.Utile.ApkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The companion app (package com.join.mgps.activity): whether it is installed, and installing it
 * from the papadata.zip a game may bundle in its assets.
 */
public class PapaPlugin {

    private static final String PAPA_PACKAGE = "com.join.mgps.activity";
    private static final String PAPA_DATA = "papadata.zip";

    public static boolean isIntallPapa(Context context) {
        return SystemInfoUtils.isAppInstalled(context, PAPA_PACKAGE);
    }

    public static boolean existPapaData(Context context) {
        try {
            // The stream is closed at once; being able to open it is the whole test.
            context.getAssets().open(PAPA_DATA).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unzips the bundled papadata.zip into the app's external files and installs the apk in it.
     */
    public static void unzipDataAndInstallPapa(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "papadata");
        File apk = null;
        try {
            dir.mkdirs();
            ZipInputStream zip = new ZipInputStream(context.getAssets().open(PAPA_DATA));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Only the base name of each entry is kept, so all files land directly in dir,
                    // and entries sharing a base name overwrite each other.
                    File file = new File(dir, new File(entry.getName()).getName());
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int n;
                        while ((n = zip.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                    // If several entries end in .apk, the last one written is the one installed.
                    if (file.getName().endsWith(".apk")) {
                        apk = file;
                    }
                }
            } finally {
                zip.close();
            }
        } catch (Exception e) {
            // A failure part way through is only logged; an apk already fully written before it is
            // still installed below.
            e.printStackTrace();
        }
        if (apk != null) {
            ApkUtil.getInstance().installAPK(context, apk.getAbsolutePath(), PAPA_PACKAGE);
        }
    }
}
