package app.playback;

public class BackPressRunner implements Runnable {
    public final PlaybackHost host;

    public BackPressRunner(PlaybackHost host) {this.host = host;}

    @Override
    public void run() {
        // This calls back on whatever getActivity() returns for the host's fragment.
        host.fragment.getActivity().onBackPressed();
    }
}
