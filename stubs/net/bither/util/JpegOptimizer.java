package net.bither.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Stand-in for the jpegoptim wrapper, which no registry serves: no binary is run. doOptim writes
 * src into the folder des under the same name as a JPEG of the given quality with
 * Bitmap.compress, and answers a jpegoptim-style CSV line:
 * "src,WxH,24bit,N,inBytes,outBytes,percentSaved,optimized".
 */
public class JpegOptimizer {
    private final String src;
    private final String des;
    private final int quality;

    /** The binary path, level and overwrite flag are kept for the real tool's sake and unused here. */
    public JpegOptimizer(String binPath, String src, String des, int level, int quality, boolean overwrite) {
        this.src = src;
        this.des = des;
        this.quality = quality;
    }

    public interface OptimResultHandler {
        void onResult(boolean success, String msg);
    }

    /** Stands for unpacking the binary: writes an empty marker at path so it is done once. */
    public static void extract(Context context, String path) {
        try {
            new File(path).createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doOptim(OptimResultHandler handler) {
        File in = new File(src);
        File out = new File(des, in.getName());
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            handler.onResult(false, src + ": cannot read");
            return;
        }
        try {
            FileOutputStream os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.close();
        } catch (Exception e) {
            handler.onResult(false, src + ": " + e.getMessage());
            return;
        }
        long inSize = in.length();
        long outSize = out.length();
        float saved = inSize == 0 ? 0 : 100f * (inSize - outSize) / inSize;
        handler.onResult(true, String.format(Locale.US, "%s,%dx%d,24bit,N,%d,%d,%.2f,optimized",
                src, bitmap.getWidth(), bitmap.getHeight(), inSize, outSize, saved));
    }
}
