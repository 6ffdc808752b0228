package app.net;

public class ProgressReporter implements c.e.d_2 {

    /**
     * Takes the task but keeps no reference to it.
     */
    public ProgressReporter(DownloadTask httpTask) {
    }

    @Override
    public void a(c.e.g_2 progress) {
    }

}
