package com.snail.antifake.jni;

import android.content.Context;

/**
 * Stand-in for the anti-fake emulator check, which no registry serves: without its native probe it
 * reports a real device.
 */
public class EmulatorDetectUtil {

    public static boolean isEmulator(Context context) {
        return false;
    }
}
