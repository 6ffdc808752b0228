package app.adapters;

/**
 * Accepts the manager and the initialization status but keeps and does nothing with either.
 */
public class AdLoaderListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {

    public AdLoaderListener(final SongPlayer manager) {
    }

    @Override
    public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus nativeAd) {
    }

}
