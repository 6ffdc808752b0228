package app.adapters;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Accepts the manager and the initialization status but keeps and does nothing with either.
 */
public class AdLoaderListener implements OnInitializationCompleteListener {

    public AdLoaderListener(final SongPlayer manager) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }

}
