package com.calrarex.pay.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture scaling and saving for forum uploads.
 */
public class PictureUtil {

    /**
     * The picture at path, subsampled to no more than 1280 px on its longer side.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The picture at path subsampled by powers of two until both sides are at most size px.
     */
    public static Bitmap revitionImageSize(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        while ((options.outWidth >> i) > size || (options.outHeight >> i) > size) {
            i++;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1 << i;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveBitmap2File(Bitmap bitmap, String path) {
        saveBitmap2File(bitmap, path, 100);
    }

    /**
     * Writes bitmap as a JPEG of the given quality (0-100), creating the folders on the way.
     */
    public static void saveBitmap2File(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
