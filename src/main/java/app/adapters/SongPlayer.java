/*
 * Lists ringtones as rows that stream and play their audio. Positions that are multiples of 5,
 * other than 0 and HomeActivity.fetchState, load a native ad instead. Playback state is static and
 * shared: one MediaPlayer, the playing list position and the holder whose seek bar shows progress.
 * A tap in RingtoneViewHolder.onClick either toggles the current player, or releases it and calls
 * playAudio after 100 ms. Once audio is prepared, updateProgress starts a loop of delayed 1845
 * messages that handleMessage turns into seek bar updates. resetHolder and releasePlayer tear that
 * state down, and onBindViewHolder moves it to whichever holder shows the playing position.
 */
package app.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import app.model.RingtoneItem;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import com.ao.walld.Activities.AudioPlayActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.R;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SongPlayer extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback{


    /**
     * Static so that the static resetHolder can cancel ticks. Each new adapter replaces it, and
     * that adapter's handleMessage then receives the ticks.
     */
    public static Handler progressHandler;
    /**
     * Static playback state shared by every SongPlayer instance: the single player (null when
     * none), the list index being played (-1 when none) and the row showing its progress.
     */
    public static MediaPlayer mediaPlayer;
    public static int playingPosition;
    public Handler handler = new Handler();
    public static RingtoneViewHolder playingHolder;
    public List<RingtoneItem> ringtones;
    public Context context;
    public UnifiedNativeAd nativeAd;
    public String activityTag = "AudioPlayActivity";
    /**
     * Gradient numbers not yet used in the current round. Each bind draws one and removes it, and
     * the pool is refilled from defaultGradientIds once it is empty.
     */
    public List<Integer> gradientIds = new ArrayList<>();
    public List<Integer> defaultGradientIds = new ArrayList<>();

    public SongPlayer(List<RingtoneItem> ringtoneList, Context context) {
        ringtones = ringtoneList;
        this.context = context;
        // Resets the shared static position, so a new adapter starts with no row treated as
        // playing.
        playingPosition = -1;
        progressHandler = new Handler(this);
        // Gradients are numbered 1 to 10, matching the switch cases in onBindViewHolder. The copy
        // in defaultGradientIds is what refills the pool.
        Collections.addAll(gradientIds , 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        defaultGradientIds.addAll(gradientIds);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1845 is the progress tick posted by updateProgress and by this method itself. Any other
        // message is left unhandled.
        if (msg.what == 1845) {
            try {
                playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                Log.e("SetCurrPosition2", mediaPlayer.getCurrentPosition() + "");
                try {
                    // A current position of 0 means playback has not advanced yet, so the spinner
                    // stays. After the first nonzero reading, the play button replaces it.
                    if (mediaPlayer.getCurrentPosition() != 0) {
                        playingHolder.playButton.setVisibility(View.VISIBLE);
                        playingHolder.progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                }
                // Re-posts itself so ticks repeat every 100 ms. The loop ends when updateProgress
                // or resetHolder removes the message. It also ends when a null player or holder
                // throws, because the outer catch returns false without re-posting.
                progressHandler.sendEmptyMessageDelayed(1845, 100);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns a row to its idle look: seek bar disabled and at 0, with the play icon. Ticks are
     * cancelled only when this row is the playing one. The spinner is cleared on playingHolder
     * rather than on the argument. Any exception, such as from a null playingHolder, is swallowed.
     */
    public static void resetHolder(RingtoneViewHolder ringtoneViewHolder) {
        try {
            if (ringtoneViewHolder == playingHolder) {
                progressHandler.removeMessages(1845);
            }
            ringtoneViewHolder.seekBar.setEnabled(false);
            ringtoneViewHolder.seekBar.setProgress(0);
            try {
                playingHolder.playButton.setVisibility(View.VISIBLE);
                playingHolder.progressBar.setVisibility(View.GONE);
            }catch (Exception e){}
            ringtoneViewHolder.playButton.setImageResource(R.drawable.playicon);
        }catch (Exception e){

        }
    }

    /**
     * Ends playback: resets the playing row and frees the player. Setting mediaPlayer to null and
     * playingPosition to -1 makes later binds and taps treat nothing as playing. Called on
     * completion, on player errors and on setup failures in playAudio.
     */
    public static void releasePlayer() {
        try {
            if (playingHolder != null) {
                resetHolder(playingHolder);
            }
            mediaPlayer.release();
            playingHolder.seekBar.setProgress(0);
            mediaPlayer = null;
            playingPosition = -1;
        }catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_audio, parent, false);
        RingtoneViewHolder ringtoneViewHolder = new RingtoneViewHolder(rowView);

        return ringtoneViewHolder;
    }
    /**
     * Binds a loaded unified native ad into its view: each asset view is registered by id, then
     * filled or hidden. A missing text asset becomes INVISIBLE so the layout keeps its space,
     * while a missing icon is GONE.
     */
    public final void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is attached only after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

        VideoController videoController = nativeAd.getVideoController();

        // Video ads get a lifecycle callback whose onVideoEnd does nothing.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolders, final int position) {
        final RingtoneViewHolder ringtoneViewHolder = (RingtoneViewHolder) viewHolders;
        // Ad slots are positions that are multiples of 5, except 0 and HomeActivity.fetchState.
        // For example, positions 5, 10 and 15 get ads, while 0 and 7 do not.
        if (position % 5 == 0 && position != 0 && position != HomeActivity.fetchState) {
            if(ApiConfig.useGoogleAds) {
                // The card is hidden and the placeholder shown. The loaded-ad callback is handed
                // this holder along with the adapter.
                ringtoneViewHolder.cardView.setVisibility(View.GONE);
                ringtoneViewHolder.adPlaceholder.setVisibility(View.VISIBLE);

                //Google
                MobileAds.initialize(context, new AdLoaderListener(SongPlayer.this));
                Context adContext = context;
                String adUnitId = ApiConfig.adUnitId;
                AdLoader.Builder loaderBuilder = new AdLoader.Builder(adContext, adUnitId);

                UnifiedAdLoadedListener callback = new UnifiedAdLoadedListener(SongPlayer.this, ringtoneViewHolder);
                loaderBuilder.forUnifiedNativeAd(callback);
                // setStartMuted(false) makes video in the native ad start with sound.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                loaderBuilder.withNativeAdOptions(adOptions);

                // Load failures go to NativeAdFailedListener, which receives the adapter but not
                // the holder.
                NativeAdFailedListener adListener = new NativeAdFailedListener(SongPlayer.this);
                loaderBuilder.withAdListener(adListener);

                AdLoader adLoader = loaderBuilder.build();

                adLoader.loadAd(new AdRequest.Builder().build());
            }
            else {
                //Facebook
                ringtoneViewHolder.cardView.setVisibility(View.GONE);
                // Both the card and the placeholder are hidden here. The NativeAd is stored on the
                // holder, and its listener is given the adapter and this holder.
                ringtoneViewHolder.adPlaceholder.setVisibility(View.GONE);
                ringtoneViewHolder.facebookAd = new NativeAd(context, ApiConfig.facebookPlacementId);
                ringtoneViewHolder.facebookAd.setAdListener(new FacebookAdListener(SongPlayer.this, ringtoneViewHolder));
                ringtoneViewHolder.facebookAd.loadAd();
            }
        }
        else {
            // Holders are recycled, so a row that last showed an ad must have its card shown and
            // its placeholder hidden again.
            ringtoneViewHolder.adPlaceholder.setVisibility(View.GONE);
            ringtoneViewHolder.cardView.setVisibility(View.VISIBLE);
        }
        // A recycled holder shows playback only for the playing song, and the playing song's row
        // takes over the progress wherever it is bound again.
        if (ringtoneViewHolder == playingHolder && position != playingPosition) {
            resetHolder(ringtoneViewHolder);
        }
        // The old playing row is reset before this holder takes over. The tick loop restarts here
        // only while audio is actually playing, so a paused song leaves the new holder idle.
        if (position == playingPosition) {
            resetHolder(playingHolder);
            playingHolder = ringtoneViewHolder;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                updateProgress();
            }
        }

        ringtoneViewHolder.nameText.setText(ringtones.get(position).rname);
        // Refills once every gradient has been used, so a round of 10 binds uses all ten before
        // any repeats.
        if(gradientIds.size() == 0){
            gradientIds.addAll(defaultGradientIds);
        }
        int upperbound = gradientIds.size()-1;
        Random rand = new Random();
        // Picks an index from 0 to size-1. With 10 ids left, upperbound is 9 and nextInt(10)
        // yields 0 to 9; with one left the index is always 0.
        int int_random = rand.nextInt((upperbound-0) + 1) + 0;

        switch (gradientIds.get(int_random)) {
            case 1 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                break;
            case 2 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                break;
            case 3 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                break;
            case 4 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                break;
            case 5 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                break;
            case 6 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                break;
            case 7 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                break;
            case 8 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                break;
            case 9 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                break;
            case 10 :
                ringtoneViewHolder.backgroundLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                break;
            default:
                break;
        }
        // remove(int) removes by index, not by value, so exactly the gradient just applied leaves
        // the pool.
        gradientIds.remove(int_random);


    }


    /**
     * Streams audioUrl into a new shared player. playingHolder must already be set, because its
     * play button is swapped for the spinner before the try block.
     */
    public final void playAudio(String audioUrl) {

        playingHolder.playButton.setVisibility(View.GONE);
        playingHolder.progressBar.setVisibility(View.VISIBLE);
        try {
            // Two taps within the 100 ms delay load twice; the first load's player is released.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once; starting playback and the progress loop wait for
            // onPrepared.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // On completion the player is released, which also returns the row to idle and
                    // clears playingPosition.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            releasePlayer();
                        }
                    });
                    mediaPlayer.start();
                    updateProgress();

                }
            });
            // An address that cannot be reached fails while preparing: the row resets and the
            // player is released.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    releasePlayer();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });

        } catch (Exception e) {
            // setDataSource and the other setup calls can throw right away, for example on a
            // malformed address; that path also releases the player.
            releasePlayer();

        }
    }

    /**
     * Syncs the playing row's seek bar to the player, both in milliseconds. For example, a 30 s
     * clip halfway through gives max 30000 and progress 15000. Enabling the bar here is what lets
     * the user seek; resetHolder disables it again.
     */
    public final void updateProgress() {
        try {
            playingHolder.seekBar.setMax(mediaPlayer.getDuration());
            playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            Log.e("prgreess", mediaPlayer.getCurrentPosition() + "");
            Log.e("SetCurrPosition1", mediaPlayer.getCurrentPosition() + "");
            playingHolder.seekBar.setEnabled(true);

            // While playing, one tick is queued 100 ms ahead, and handleMessage keeps it going.
            // When paused, pending ticks are dropped and the play icon returns.
            if (mediaPlayer.isPlaying()) {
                progressHandler.sendEmptyMessageDelayed(1845, 100);
                playingHolder.playButton.setImageResource(R.drawable.pauseicon);
            } else {
                progressHandler.removeMessages(1845);
                playingHolder.playButton.setImageResource(R.drawable.playicon);
            }
        }catch (Exception e){}
    }

    /**
     * Inner, non-static class, because clicks use the adapter's context, handler and ringtones and
     * call playAudio and updateProgress.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public ImageView playButton;
        public TextView nameText;
        public ProgressBar progressBar;
        public RelativeLayout backgroundLayout;
        public SeekBar seekBar;
        public CardView cardView;
        public LinearLayout nativeAdContainer;
        public FrameLayout adPlaceholder;
        public LinearLayout footerContainer;
        public NativeAd facebookAd;

        public RingtoneViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
            // Every row starts as a plain ringtone row; onBindViewHolder switches ad positions
            // over.
            adPlaceholder.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            nameText = (TextView) itemView.findViewById(R.id.ringtone_name);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            ImageView transparentImage = itemView.findViewById(R.id.transimage);
            playButton = itemView.findViewById(R.id.image_play);
            playButton.setOnClickListener(this);
            seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            seekBar.setClickable(false);
            seekBar.setProgress(0);
            seekBar.setMax(0);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setClickable(false);
            seekBar.setProgress(0);
            seekBar.setMax(0);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setClickable(false);
            // The seek bar stays disabled with max 0 until updateProgress enables it for the
            // playing row.
            seekBar.setEnabled(false);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.image_play) {
                AdHelper.onItemClick(context);
                handler.removeCallbacks(null);
                Log.e("ringtonesCardAdapter", getAdapterPosition() + "");

                try {

                    // The adapter position is mapped through
                    // AudioPlayActivity.adapter.getRealPosition before it is compared with
                    // playingPosition or stored there.
                    if (AudioPlayActivity.adapter.getRealPosition(getAdapterPosition()) == playingPosition) {

                        // Tapping the playing row toggles pause and resume on the existing player,
                        // then updateProgress sets the icon and starts or stops ticks. If the
                        // player does not exist yet, as during the 100 ms delay, the call throws
                        // and the exception is only printed.
                        if (mediaPlayer.isPlaying()) {
                            playingHolder.seekBar.setProgress(0);
                            mediaPlayer.pause();
                        } else {
                            mediaPlayer.start();
                        }
                        updateProgress();
                    } else {
                        // For a different row, the old row and player are torn down first, so the
                        // old song stops before the new one loads.
                        playingPosition = AudioPlayActivity.adapter.getRealPosition(getAdapterPosition());
                        if (mediaPlayer != null) {

                            if (playingHolder != null) {
                                resetHolder(playingHolder);
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        playingHolder = this;
                        playingHolder.playButton.setVisibility(View.INVISIBLE);
                        playingHolder.progressBar.setVisibility(View.VISIBLE);
                        // The runnable reads playingPosition when it runs, not at the tap, so it
                        // plays whichever row was chosen last.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Absolute http or https addresses are used as given. Anything
                                    // else is treated as a path under ApiConfig.audioBaseUrl, so
                                    // "a.mp3" becomes audioBaseUrl + "a.mp3".
                                    if (ringtones.get(playingPosition).ringtone.startsWith("http://") || ringtones.get(playingPosition).ringtone.toLowerCase().startsWith("https://")) {
                                        playAudio(ringtones.get(playingPosition).ringtone);
                                    } else {
                                        playAudio(ApiConfig.audioBaseUrl + ringtones.get(playingPosition).ringtone);
                                    }

                                } catch (Exception e) {}
                            }
                        }, 100);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user move the player. Progress set by the tick loop arrives with
            // fromUser false and is ignored.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
                Log.e("prgreess", progress + "");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
