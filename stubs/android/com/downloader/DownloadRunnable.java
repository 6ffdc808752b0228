/*
 * Stand-in for the download library behind app.net.DownloadTask (PRDownloader, not served): a small
 * working replacement under plain names. It really downloads the URL with HttpURLConnection into
 * dirPath/fileName on its thread pool and delivers progress and completion/error callbacks on the
 * main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Runs one job: GETs its URL into dirPath/fileName, reporting on the main thread. */
public class DownloadRunnable implements Runnable {

    private final DownloadJob job;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRunnable(DownloadJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        job.status = Status.RUNNING;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(job.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(new DownloadError(true, "HTTP " + code));
                return;
            }
            long total = connection.getContentLengthLong();
            File dir = new File(job.dirPath);
            dir.mkdirs();
            long current = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(dir, job.fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                // The copy loop never reads job.status, so a pause or cancel set during the
                // transfer does not stop it, unlike PRDownloader, whose task checks for both and
                // stops writing.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    final Progress progress = new Progress(current, total);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (job.onProgressListener != null) {
                                job.onProgressListener.onProgress(progress);
                            }
                        }
                    });
                }
            }
            job.status = Status.COMPLETED;
            DownloadQueue.getInstance().finish(job);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (job.onDownloadListener != null) {
                        job.onDownloadListener.onDownloadComplete();
                    }
                }
            });
        } catch (IOException | RuntimeException e) {
            fail(new DownloadError(false, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(final DownloadError error) {
        job.status = Status.FAILED;
        DownloadQueue.getInstance().finish(job);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (job.onDownloadListener != null) {
                    job.onDownloadListener.onError(error);
                }
            }
        });
    }
}
