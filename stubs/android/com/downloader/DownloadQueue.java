/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The jobs queued or running, by download id, and the counter that numbers them. */
public class DownloadQueue {

    private static DownloadQueue instance;

    public final Map<Integer, DownloadJob> currentJobs = new ConcurrentHashMap<>();
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    public static synchronized DownloadQueue getInstance() {
        if (instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    public void finish(DownloadJob job) {
        currentJobs.remove(job.downloadId);
    }
}
