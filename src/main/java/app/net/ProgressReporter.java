/*
 * Receives download progress for a DownloadTask but ignores both the task and each update.
 */
package app.net;

public class ProgressReporter implements com.downloader.OnProgressListener {

    public ProgressReporter(DownloadTask httpTask) {
    }

    @Override
    public void onProgress(com.downloader.Progress progress) {
    }

}
