package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's HumeSDK, which no registry serves: the real one reads a channel written
 * into the signed APK; this app's APK carries none, so the channel is empty.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "stand-in";
    }
}
