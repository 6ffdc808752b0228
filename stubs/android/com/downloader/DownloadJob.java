/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

/** One download as it is queued and run: the request's fields, its listeners and its state. */
public class DownloadJob {

    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;
    public String url;
    public String dirPath;
    public String fileName;
    public int downloadId;
    public volatile Status status;
    public int sequenceNumber;

    public DownloadJob(DownloadRequest request) {
        url = request.url;
        dirPath = request.dirPath;
        fileName = request.fileName;
    }
}
