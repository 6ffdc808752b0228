package app.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Fragment that plays one track and shows its progress in whole seconds; ProgressTicker drives it.
 */
public class PlaybackFragment extends Fragment {
    public MediaPlayer mediaPlayer;
    public ProgressBar progressBar;
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable progressTask = new ProgressTicker(this);

    /**
     * Sets the bar's max to the track length in seconds, the unit ProgressTicker sets progress in.
     */
    public void updateProgress() {
        if (mediaPlayer != null && progressBar != null) {
            progressBar.setMax(mediaPlayer.getDuration() / 1000);
        }
    }
}
