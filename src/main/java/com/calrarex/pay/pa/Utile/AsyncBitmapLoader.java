/*
 * Loads pictures by URL and caches each bitmap under its URL through soft references, which the
 * garbage collector may clear. A cache hit returns at once. A miss starts a new thread for each
 * call, which decodes the stream and posts the result to the main thread. There the cache is
 * written and the callback runs.
 */
package com.calrarex.pay.pa.Utile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads network pictures off the main thread and keeps them in memory.
 */
public class AsyncBitmapLoader {

    public interface ImageCallBack {
        void imageLoad(ImageView imageView, Bitmap bitmap);
    }

    /**
     * A plain HashMap: writes happen on the main thread via handler, so all access stays on one
     * thread as long as loadBitmap is called on the main thread.
     */
    private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns the picture when it is already in memory. Otherwise returns null, downloads it and
     * hands it to callback on the main thread (not when the download fails).
     */
    public Bitmap loadBitmap(final ImageView imageView, final String url, final ImageCallBack callback) {
        SoftReference<Bitmap> ref = cache.get(url);
        // A reference whose bitmap was collected counts as a miss, and the picture is downloaded
        // again.
        if (ref != null && ref.get() != null) {
            return ref.get();
        }
        // Nothing merges requests, so two calls for the same URL before the first finishes both
        // download it.
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = null;
                    final Bitmap bitmap;
                    try {
                        // 15-second connect and read timeouts. A timeout ends in the catch, and
                        // the callback is not called.
                        conn.setConnectTimeout(15000);
                        conn.setReadTimeout(15000);
                        in = conn.getInputStream();
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                        } finally {
                            conn.disconnect();
                        }
                    }
                    // decodeStream returns null when the data is not a decodable image.
                    if (bitmap == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The cache is written here, on the main thread, just before the
                            // callback.
                            cache.put(url, new SoftReference<Bitmap>(bitmap));
                            callback.imageLoad(imageView, bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
        return null;
    }
}
