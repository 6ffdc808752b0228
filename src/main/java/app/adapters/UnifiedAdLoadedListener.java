/*
 * Puts a newly loaded Google unified native ad into one list row's ad placeholder. The SongPlayer
 * holds a single current ad, shared by all rows, so each arriving ad destroys the previous one
 * before replacing it. SongPlayer's populateNativeAdView then fills the inflated view.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.ao.walld.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final SongPlayer.RingtoneViewHolder holder;
    public final SongPlayer manager;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {

        if (manager.nativeAd != null) {
            manager.nativeAd.destroy();
        }
        // If inflating or filling the ad view throws, the row hides its placeholder and shows its
        // card view instead.
        try {
            manager.nativeAd = unifiedAd;
            // The cast needs manager.context to be an Activity; any other context throws here and
            // takes the catch path.
            LayoutInflater inflater = ((Activity) manager.context).getLayoutInflater();
            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.long_ad_unified, null);
            manager.populateNativeAdView(unifiedAd, adView);

            // Remove previous native ad views and add the current one
            holder.adPlaceholder.removeAllViews();
            holder.adPlaceholder.addView(adView);

        } catch (Exception e) {
            holder.adPlaceholder.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
        }
    }

    public UnifiedAdLoadedListener(final SongPlayer manager,
                                   final SongPlayer.RingtoneViewHolder holder){

        this.manager = manager;
        this.holder = holder;
    }
}
