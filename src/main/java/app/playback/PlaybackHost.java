package app.playback;

import androidx.fragment.app.Fragment;

/**
 * Holds the fragment whose activity BackPressRunner sends back.
 */
public class PlaybackHost {
    public final Fragment fragment;

    public PlaybackHost(Fragment fragment) {this.fragment = fragment;}
}
