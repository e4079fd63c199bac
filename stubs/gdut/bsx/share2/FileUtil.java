package gdut.bsx.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Share2 library's FileUtil, which no registry serves: it turns an image given by
 * a web page (a "data:...;base64," text or a URL) into a file on external storage, and that file
 * into a Uri another app may read (through the app's "<package>.fileprovider" from Android 7).
 */
public class FileUtil {

    /** The image bytes of data, or null when they cannot be had. */
    public static InputStream getImageInputStream(String data) {
        try {
            if (data.startsWith("data:")) {
                return new ByteArrayInputStream(Base64.decode(data.substring(data.indexOf(',') + 1), Base64.DEFAULT));
            }
            return new URL(data).openStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves the image in is as name.png on external storage; the path, or null on failure. */
    public static String saveBitmap(InputStream is, String name) {
        if (is == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            if (bitmap == null) {
                return null;
            }
            File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A Uri of the file at path for sharing, or null when there is no path. */
    public static Uri getFileUri(Context context, String type, String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
