package app.net;

/**
 * Told by the task's download listener once the file is saved: its file name and folder.
 */
public interface DownloadCallback {
    void onComplete(String fileName, String path);
}
