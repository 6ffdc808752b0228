/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

/** Holds the one thread pool downloads are submitted to. */
public class DownloadExecutors {

    private static DownloadExecutors instance;

    public final DownloadThreadPool threadPool = new DownloadThreadPool();

    public static synchronized DownloadExecutors getInstance() {
        if (instance == null) {
            instance = new DownloadExecutors();
        }
        return instance;
    }
}
