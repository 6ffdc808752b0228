/*
 * Drives a one-second progress loop for a PlaybackFragment, copying its player position into the
 * progress bar.
 */
package app.playback;

import android.media.MediaPlayer;

/**
 * Updates the playback progress every second and reschedules itself.
 */
public class ProgressTicker implements Runnable {
    public final PlaybackFragment owner;

    public ProgressTicker(PlaybackFragment owner) {this.owner = owner;}

    @Override
    public void run() {
        MediaPlayer mediaPlayer = owner.mediaPlayer;
        if (mediaPlayer != null) {
            // Milliseconds to whole seconds, so 2500 gives 2.
            int sec = mediaPlayer.getCurrentPosition() / 1000;

            owner.progressBar.setProgress(sec);

            owner.updateProgress();
        }
        // Posted even without a player, so the loop keeps running.
        owner.handler.postDelayed(owner.progressTask, 1000);
    }
}
