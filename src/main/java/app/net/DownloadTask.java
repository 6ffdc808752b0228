/*
 * Starts a file download entirely from its constructor and reports back through listeners. The
 * constructor shows a toast and a progress dialog and creates the target folder. It then builds a
 * request and job whose progress and completion listeners are a ProgressReporter and a
 * DownloadHolder, gives the job an id derived from its URL, folder and file name, registers it as
 * queued, and submits it to the shared thread pool. DownloadHolder later reads the dialog,
 * activity and URL through the static getters and calls the callback.
 */
package app.net;

import android.app.Activity;
import android.widget.Toast;

import com.downloader.DownloadExecutors;
import com.downloader.DownloadJob;
import com.downloader.DownloadQueue;
import com.downloader.DownloadRequest;
import com.downloader.DownloadRunnable;
import com.downloader.DownloadThreadPool;
import com.downloader.Status;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadTask {

    public Activity activity;
    public DownloadCallback callback;
    public DownloadProgressDialog progressDialog;
    public boolean resumed;
    public String url;
    public String savePath;

    public DownloadTask(Activity activity, String url, String saveDirectory, boolean resumed, DownloadCallback callback) {
        this.activity = activity;
        this.url = url;
        this.savePath = saveDirectory;
        this.callback = callback;
        this.resumed = resumed;

        progressDialog = new DownloadProgressDialog(this.activity);


        // resumed only chooses the toast text; the download steps below are the same either way.
        if (this.resumed)
            Toast.makeText(this.activity, "Starting download...", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.activity, "Please wait...", Toast.LENGTH_SHORT).show();

        progressDialog.show();

        File destinationDir = new File(this.savePath);
        if (!destinationDir.exists())
            destinationDir.mkdirs();


        // Build download request instance

        url = this.url;
        String saveDir = this.savePath;
        String fileName = url.substring(url.lastIndexOf('/') + 1);

        DownloadRequest request = new DownloadRequest(url, saveDir, fileName);

        // Build download job instance

        DownloadJob job = new DownloadJob(request);
        job.onProgressListener = new ProgressReporter(this);
        // DownloadHolder dismisses the dialog shown above and calls callback when the job ends.
        job.onDownloadListener = new DownloadHolder(this);


        // Assign a unique ID to the job: hash of url, directory and file name

        StringBuilder hashSource = new StringBuilder(job.url)
                .append(File.separator)
                .append(job.dirPath);
        String hashSeparator = File.separator;
        // The key joins URL, folder and file name with the path separator, so the same three
        // values always give the same id.
        String hashJoined = hashSource.append(hashSeparator).append(job.fileName).toString();
        byte[] digest;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            digest = messageDigest.digest(hashJoined.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException exception) {
            throw new RuntimeException("NoSuchAlgorithmException", exception);
        } catch (UnsupportedEncodingException exception) {
            throw new RuntimeException("UnsupportedEncodingException", exception);
        }
        // Two hex characters per digest byte, so the builder needs no resizing.
        StringBuilder stringBuilder = new StringBuilder(digest.length * 2);
        for (byte number : digest) {
            int i = number & 0xFF; // Unsign the byte (signed by default)
            if (i < 0x10) {// Make sure 0x00 is appended as "00" instead of "0"
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(i)); // Append int value as hex
        }
        // The int id is the Java hashCode of the hex digest string; repeating a download of the
        // same URL into the same folder yields the same id.
        job.downloadId = stringBuilder.toString().hashCode();

        // Register the job in the download queue

        DownloadQueue manager = DownloadQueue.getInstance();
        // currentJobs is keyed by downloadId, so a job with the same URL, folder and name goes
        // under the same key.
        manager.currentJobs.put(job.downloadId, job);
        job.status = Status.QUEUED;
        // incrementAndGet gives each registered job a number larger than any earlier one from the
        // same generator.
        job.sequenceNumber = manager.sequenceGenerator.incrementAndGet();

        // Submit the job to the download executor

        DownloadExecutors executorHolder = DownloadExecutors.getInstance();
        DownloadThreadPool threadPool = executorHolder.threadPool;
        // From here the job runs on a pool thread; the constructor returns without waiting for it.
        threadPool.executor.submit(new DownloadRunnable(job));

    }

    public static Activity getActivity(DownloadTask downloadTask) {
        return downloadTask.activity;
    }

    public static DownloadProgressDialog getProgressDialog(DownloadTask downloadTask) {
        return downloadTask.progressDialog;
    }

    public static String getUrl(DownloadTask downloadTask) {
        return downloadTask.url;
    }

}
