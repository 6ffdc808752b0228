/*
 * Reports the end of a download that DownloadTask started. On success or failure it closes the
 * task's progress dialog and shows a toast. Only on success does it pass the saved file name and
 * folder to the task's DownloadCallback.
 */
package app.net;

import android.util.Log;
import android.widget.Toast;

/**
 * Holds the task that started a download job; it is the job's download listener.
 */
public class DownloadHolder implements com.downloader.OnDownloadListener {

    public final DownloadTask download;

    public DownloadHolder(DownloadTask httpTask) {

        this.download = httpTask;
    }

    @Override
    public void onDownloadComplete() {
        DownloadTask.getProgressDialog(download).dismiss();
        Toast.makeText(DownloadTask.getActivity(download), "Download completed", Toast.LENGTH_SHORT).show();
        // The file name is taken from the text after the URL's last '/', as DownloadTask did for
        // the request, so it names the file that was saved.
        download.callback.onComplete(DownloadTask.getUrl(download).substring(DownloadTask.getUrl(download).lastIndexOf('/') + 1), download.savePath);
    }

    @Override
    public void onError(com.downloader.DownloadError error) {
        DownloadTask.getProgressDialog(download).dismiss();
        Log.e("DownloadTask", "Download failed: " + DownloadTask.getUrl(download) + " " + error.message);
        Toast.makeText(DownloadTask.getActivity(download), "Download failed", Toast.LENGTH_SHORT).show();
    }
}
