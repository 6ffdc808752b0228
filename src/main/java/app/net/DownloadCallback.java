package app.net;

/**
 * Declares no methods; the task only stores the instance.
 */
public interface DownloadCallback {
    void onComplete(String fileName, String path);
}
