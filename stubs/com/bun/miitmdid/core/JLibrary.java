package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id library's loader, which no registry serves: there is no native
 * library to load, so InitEntry does nothing.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
