package app.net;

/**
 * Holds the task that started a download job; it is attached to the job as its l field.
 */
public class DownloadHolder implements c.e.b_2 {

    public final DownloadTask download;

    public DownloadHolder(DownloadTask httpTask) {

        this.download = httpTask;
    }
}
