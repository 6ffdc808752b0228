/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

/** What to download and where: the URL, the directory and the file name inside it. */
public class DownloadRequest {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
