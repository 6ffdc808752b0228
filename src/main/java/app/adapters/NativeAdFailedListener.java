package app.adapters;

import android.widget.Toast;

/**
 * Only reports the failure on screen; nothing is retried or hidden.
 */
public class NativeAdFailedListener extends c.g.b.a.a.b_2 {

    public final NativeAdManager manager;

    @Override
    public void a(int errorCode) {

        // The manager's context must be able to show a Toast.
        Toast.makeText(manager.context,
                "Failed to load native ad: " + errorCode,
                Toast.LENGTH_SHORT).show();
    }

    public NativeAdFailedListener(final NativeAdManager manager){

        this.manager = manager;
    }
}
