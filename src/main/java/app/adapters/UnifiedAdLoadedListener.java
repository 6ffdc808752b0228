package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ao.walld.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class UnifiedAdLoadedListener implements c.g.b.a.a.n.j.b_2 {

    public final NativeAdManager.AdViewHolder holder;
    public final NativeAdManager manager;

    @Override
    public void a(c.g.b.a.a.n.j unifiedAd) {

        // The earlier ad is released before the new one is stored, so only one loaded ad stays
        // held.
        if (manager.loadedAd != null) {
            manager.loadedAd.a();
        }
        try {
            manager.loadedAd = unifiedAd;
            LayoutInflater inflater = ((Activity) manager.context).getLayoutInflater();
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.long_ad_unified, null);
            manager.populateAdView(unifiedAd, adView);

            // Remove previous native ad views and add the current one
            holder.unifiedAdContainer.removeAllViews();
            // Clearing first stops ad views piling up when a holder gets a second ad.
            holder.unifiedAdContainer.addView(adView);

        } catch (Exception e) {
            holder.unifiedAdContainer.setVisibility(View.GONE);
            holder.placeholder.setVisibility(View.VISIBLE);
        }
    }

    public UnifiedAdLoadedListener(final NativeAdManager manager,
                                   final NativeAdManager.AdViewHolder holder){

        this.manager = manager;
        this.holder = holder;
    }
}
