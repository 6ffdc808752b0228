/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

/** Why a download failed: the server answered with an error status, or the connection/file failed. */
public class DownloadError {

    public final boolean serverError;
    public final String message;

    public DownloadError(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }
}
