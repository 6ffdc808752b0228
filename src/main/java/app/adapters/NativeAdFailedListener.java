/*
 * Shows a short toast with the numeric error code whenever a Google native ad fails to load, using
 * the context held by the SongPlayer.
 */
package app.adapters;

import android.widget.Toast;

public class NativeAdFailedListener extends com.google.android.gms.ads.AdListener {

    public final SongPlayer manager;

    @Override
    public void onAdFailedToLoad(int errorCode) {

        Toast.makeText(manager.context,
                "Failed to load native ad: " + errorCode,
                Toast.LENGTH_SHORT).show();
    }

    public NativeAdFailedListener(final SongPlayer manager){

        this.manager = manager;
    }
}
