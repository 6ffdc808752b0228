package app.adapters;

/**
 * Stops the app's other ringtone players (the player's rows and the downloads list) before a
 * RingtoneAdapter row starts, so only one ringtone plays at a time.
 */
public class PlayerHub {

    public static final PlayerHub instance = new PlayerHub();

    public void stopAll() {
        SongPlayer.releasePlayer();
        if (RingtoneAdapter2.player != null) {
            RingtoneAdapter2.player.release();
            RingtoneAdapter2.player = null;
            RingtoneAdapter2.playingIndex = -1;
        }
    }
}
