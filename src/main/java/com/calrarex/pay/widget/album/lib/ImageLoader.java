/*
 * Decodes image files on a fixed thread pool and shows the results through the main thread.
 * loadImage tags the view with its path and answers from the LRU cache when it can. Otherwise it
 * queues a decode task in a shared list and submits one pool job. That job takes a task from the
 * list's tail (LIFO) or head (FIFO), so it may run a task other than the one queued with it. Each
 * decoded bitmap is cached before being posted back.
 */
package com.calrarex.pay.widget.album.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files into ImageViews on a pool of threads, scaled down to the view's size and
 * kept in a memory cache. LIFO serves the latest request first, which suits a scrolling grid.
 * A view recycled for another path before its picture is ready is left alone.
 */
public class ImageLoader {
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService pool;
    private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private final Type type;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the loader on the first call only; later calls return that same loader and ignore
     * their arguments.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public ImageLoader(int threadCount, Type type) {
        this.type = type;
        pool = Executors.newFixedThreadPool(threadCount);
        // The budget is an eighth of the heap limit in bytes, and sizeOf also counts each bitmap
        // in bytes, so eviction starts once the held bitmaps pass that eighth.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag is set first so that a later call for another path overwrites it; the posted
        // callback compares against it before setting the bitmap.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        // Before layout a view reports width 0, so the screen size stands in as the decode target.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
        synchronized (tasks) {
            tasks.add(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, width, height);
                    if (bitmap == null) {
                        return;
                    }
                    cache.put(path, bitmap);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Runnable task;
                synchronized (tasks) {
                    // Each job removes one task under the same lock used for adding, so every
                    // queued task runs once however the jobs interleave.
                    task = type == Type.LIFO ? tasks.pollLast() : tasks.pollFirst();
                }
                if (task != null) {
                    task.run();
                }
            }
        });
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample while the halved image still covers the target. A 4000x3000 file
            // for a 1000x750 view goes 1, 2, 4 and stops there, decoding at 1000x750.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
