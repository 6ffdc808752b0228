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

    public final SongPlayer.RingtoneViewHolder holder;
    public final SongPlayer manager;

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        Log.e(manager.activityTag, "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(manager.activityTag, "Native ad is loaded and ready to be displayed!");

        // Only the ad currently held by the view holder is displayed
        if (holder.facebookAd == null || holder.facebookAd != ad) {
            return;
        }

        // Unregistering the ad before re-registering
        holder.facebookAd.unregisterView();



        // Add the ad choice icon
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(manager.context);
        // Inflated with the container as parent only for layout parameters; it is added by hand on
        // the next line.
        LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, holder.nativeAdContainer, false);
        // The container is not cleared, so each load adds another layout inside it.
        holder.nativeAdContainer.addView(nativeAdLayout);

        // Views are looked up through holder.itemView, not the layout just inflated, so those ids must
        // be found there.
        LinearLayout adChoicesContainer = holder.itemView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(manager.context, holder.facebookAd, true);

        // Index 0 places the choices icon first in its container.
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = holder.itemView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = holder.itemView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = holder.itemView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = holder.itemView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = holder.itemView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = holder.itemView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = holder.itemView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(holder.facebookAd.getAdvertiserName());
        nativeAdBody.setText(holder.facebookAd.getAdBodyText());
        nativeAdSocialContext.setText(holder.facebookAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space when there is no call to action.
        nativeAdCallToAction.setVisibility(holder.facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(holder.facebookAd.getAdCallToAction());
        sponsoredLabel.setText(holder.facebookAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only title and call-to-action respond to clicks; the body and media do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        holder.facebookAd.registerViewForInteraction(
                holder.nativeAdContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(manager.activityTag, "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d(manager.activityTag, "Native ad impression logged!");
    }

    public FacebookAdListener(final SongPlayer manager,
                              final SongPlayer.RingtoneViewHolder holder){

        this.manager = manager;
        this.holder = holder;
    }
}
