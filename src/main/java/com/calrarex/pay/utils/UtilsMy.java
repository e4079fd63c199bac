package com.calrarex.pay.utils;

import java.io.File;

/**
 * File helpers.
 */
public class UtilsMy {

    /**
     * Deletes file, or a folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
