package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Stand-in for the libjpeg-based NativeUtil, which no registry serves: it does the same job with
 * Bitmap.compress, writing src to des as a JPEG of the given quality, and tells the listener with
 * the source path.
 */
public class NativeUtil {

    public interface NativeCompressListener {
        void onSuccess(String outPath);

        void onFailed(String path);
    }

    public static void compressImage(String src, String des, int quality, boolean optimize,
                                     NativeCompressListener listener) {
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        boolean done = false;
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(des);
                done = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (done) {
            listener.onSuccess(src);
        } else {
            listener.onFailed(src);
        }
    }
}
