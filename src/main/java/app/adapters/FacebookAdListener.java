package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ao.walld.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookAdListener implements NativeAdListener {

    public final NativeAdManager.AdViewHolder holder;
    public final NativeAdManager manager;

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e(manager.tag, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(manager.tag, "Native ad is loaded and ready to be displayed!");

        // Only the ad currently held by the view holder is displayed
        if (holder.nativeAd == null || holder.nativeAd != ad) {
            return;
        }

        // Unregistering the ad before re-registering
        holder.nativeAd.unregisterView();



        // Add the ad choice icon
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(manager.context);
        // Inflated with the container as parent only for layout parameters; it is added by hand on
        // the next line.
        holder.nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, holder.nativeAdContainer, false);
        // The container is not cleared, so each load adds another layout inside it.
        holder.nativeAdContainer.addView(holder.nativeAdLayout);

        // Views are looked up through holder.b_4, not the layout just inflated, so those ids must
        // be found there.
        LinearLayout adChoicesContainer = holder.b_4.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(manager.context, holder.nativeAd, true);

        // Index 0 places the choices icon first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = holder.b_4.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = holder.b_4.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = holder.b_4.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = holder.b_4.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = holder.b_4.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = holder.b_4.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = holder.b_4.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(holder.nativeAd.getAdvertiserName());
        nativeAdBody.setText(holder.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(holder.nativeAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space when there is no call to action.
        nativeAdCallToAction.setVisibility(holder.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(holder.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(holder.nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only title and call-to-action respond to clicks; the body and media do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        holder.nativeAd.registerViewForInteraction(
                holder.nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(manager.tag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(manager.tag, "Native ad impression logged!");
    }

    public FacebookAdListener(final NativeAdManager manager,
                              final NativeAdManager.AdViewHolder holder){

        this.manager = manager;
        this.holder = holder;
    }
}
