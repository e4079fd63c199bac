package com.calrarex.pay.download;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs game downloads two at a time; further tasks wait in line. Callbacks come on the download
 * threads, keyed by game id.
 */
public class CommonDownloadFactory {
    private static CommonDownloadFactory instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final ConcurrentHashMap<String, CommonDownloadTask> tasks = new ConcurrentHashMap<String, CommonDownloadTask>();
    private DownloadListener listener;

    public interface DownloadListener {
        void onStart(String gameid);

        void onWait(String gameid);

        void onProgress(String gameid, int progress, String netSpeedStr);

        void onFinish(String gameid);

        void onError(String gameid);

        void onStop(String gameid);
    }

    public static synchronized CommonDownloadFactory get() {
        if (instance == null) {
            instance = new CommonDownloadFactory();
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Queues the task, unless one for the same game is already queued or running. */
    public void addTask(final CommonDownloadTask task) {
        if (tasks.putIfAbsent(task.getId(), task) != null) {
            return;
        }
        listener.onWait(task.getId());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run(listener);
                tasks.remove(task.getId(), task);
            }
        });
    }

    /** Stops the game's download; a task still waiting stops as soon as its turn comes. */
    public void cancelTask(String gameid) {
        CommonDownloadTask task = tasks.remove(gameid);
        if (task != null) {
            task.cancel();
        }
    }
}
