/*
 * Downloads one URL into path/name on the calling thread and reports start, progress, stop, finish
 * or error to a DownloadListener. cancel may be called from another thread. run checks that flag
 * once before connecting and again after each buffer is read.
 */
package com.calrarex.pay.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download of one game: url into the file path + name. size is the expected length in bytes,
 * used for the percentage when the server sends none.
 */
public class CommonDownloadTask {
    private final String url;
    private final String id;
    private final String name;
    private final String path;
    private final long size;
    /**
     * volatile so that a cancel set on another thread is seen by the read loop in run.
     */
    private volatile boolean canceled;

    public CommonDownloadTask(String url, String id, String name, String path, long size) {
        this.url = url;
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    void cancel() {
        canceled = true;
    }

    /** Runs the download on the calling thread, reporting to listener; progress at most twice a second. */
    void run(CommonDownloadFactory.DownloadListener listener) {
        // A task cancelled while still queued reports onStop without opening a connection.
        if (canceled) {
            listener.onStop(id);
            return;
        }
        listener.onStart(id);
        HttpURLConnection conn = null;
        try {
            // The result of mkdirs is ignored. When the folder cannot be made, the failure
            // surfaces as an IOException when the file is opened.
            new File(path).mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length, so the size given to the
            // constructor is used. When that is also 0, progress stays 0 until the final report.
            long total = conn.getContentLength() > 0 ? conn.getContentLength() : size;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(new File(path, name));
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                long lastDone = 0;
                long lastTime = System.currentTimeMillis();
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // After a cancel the partly written file stays on disk. The inner finally
                    // closes both streams and the outer finally disconnects.
                    if (canceled) {
                        listener.onStop(id);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= 500) {
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Example: 614400 bytes in 600 ms gives 614400*1000/600/1024 = 1000KB/s.
                        // 5000000 of 20000000 bytes gives 25 percent.
                        listener.onProgress(id, progress, (done - lastDone) * 1000 / (now - lastTime) / 1024 + "KB/s");
                        lastDone = done;
                        lastTime = now;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Reports 100 even when the total length was never known.
            listener.onProgress(id, 100, "0KB/s");
            listener.onFinish(id);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(id);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
