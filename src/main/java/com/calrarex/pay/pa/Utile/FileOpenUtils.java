/*
 * Reads and writes whole text files as UTF-8. Each stream is closed in finally, so the file is
 * released even after an IOException.
 */
package com.calrarex.pay.pa.Utile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Text files on external storage.
 */
public class FileOpenUtils {

    public static String readFromeSDCard(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // All bytes are collected before decoding once, so a multi-byte character split across
            // two 4096-byte chunks still decodes correctly.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Writes content to dir/fileName, replacing the file and creating dir when missing.
     */
    public static void saveToSDCard(String fileName, String dir, String content) throws IOException {
        File folder = new File(dir);
        // The result of mkdirs is ignored. When the folder is missing, FileOutputStream throws
        // FileNotFoundException. An existing file is truncated.
        folder.mkdirs();
        OutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
