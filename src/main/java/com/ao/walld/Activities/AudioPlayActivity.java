/*
 * Shows the static songs list in an endless horizontal picker and lets the user favorite, share,
 * download, or apply the current item as the ringtone, alarm or notification sound. onCreate first
 * reads the launch extras and wires the three action rows. After a 100 ms delay it builds the
 * picker and the remaining click handlers. Each apply or share action stores mediaType,
 * selectedTitle and songFile in fields and then starts DownloadTask, whose success path calls
 * saveAndApplyAudio to register the file with MediaStore and act on mediaType. Those fields are
 * read when the download ends, so they must be set before it starts. Download counts are raised
 * locally in songs and RingtoneAdapter.items and then reported to the server by sendDownloadCount.
 */
package com.ao.walld.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;

import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.bumptech.glide.Glide;
import app.adapters.RingtoneAdapter;
import app.adapters.SongPlayer;
import app.model.RingtoneItem;
import app.favorites2.FavoriteRingtones;
import com.google.android.gms.ads.AdRequest;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import app.net.DownloadCallback;
import com.android.volley.Response;

import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and the per-action state fields. The static fields songs, adapter and
 * activeInstance are overwritten by each new instance's onCreate and delayed setup, and the static
 * helpers below read them instead of taking an instance.
 */
public class AudioPlayActivity extends AppCompatActivity {


    /**
     * Backing list for the picker; every index taken from getRealPosition, and the position extra,
     * indexes into it. This activity never fills it, only trims a trailing footer, and expects
     * entries to be present on launch.
     */
    public static List<RingtoneItem> songs = new ArrayList<>();
    /**
     * Set to the newest instance in onCreate. The static permission helpers,
     * downloadSongWithCallback and DownloadTask's success toast all use it as their Context.
     */
    public static Activity activeInstance;
    /**
     * Wraps SongPlayer so the real items repeat without end; getRealPosition maps a picker
     * position back to an index in songs. It is created inside the delayed runnable, so for about
     * 100 ms after onCreate it still holds a previous instance's adapter, or null.
     */
    public static InfiniteScrollAdapter adapter;
    /**
     * View references looked up in onCreate. ringtoneButton toggles the action rows, and
     * favoriteButton shows and switches the favorite state of the current item.
     */
    public ImageView closeButton, menuButton, downloadImage, bgImage, ringtoneButton, shareButton, favoriteButton;
    public TextView nameText, downloadText;
    public LinearLayout bottomLayout, notificationLayout, ringtoneLayout, alarmLayout;
    public DiscreteScrollView songPicker;
    /**
     * Folder for downloaded tones under the external storage root. checkStoragePermission and
     * onRequestPermissionsResult create the same path, and isInsideSongDir uses it as the boundary
     * for every download target.
     */
    public File songDir = new File(Environment.getExternalStorageDirectory(), ApiConfig.songFolder);
    public FavoriteRingtones favoriteStore;
    /**
     * Target of DownloadTask and SilentDownloadTask. Each action replaces it with
     * songDir/<rname>.mp3 before starting a download, and saveAndApplyAudio registers whatever
     * file it points to when the task finishes.
     */
    public File songFile = new File(songDir, "ringtone.mp3");
    /**
     * Index into songs of the item shown first, taken from the position extra with a default of 0.
     * The delayed runnable scrolls the picker to it.
     */
    public int position;
    /**
     * Written to both the MediaStore TITLE and ARTIST columns. Each action sets it together with
     * songFile, before the download starts.
     */
    public String selectedTitle;
    public int listType; // type = 1 - regular popup menu , type = 2 - popup menu with remove from favorites
    /**
     * Where the player was opened from; either way the new download count goes into
     * RingtoneAdapter.items, at the same index as songs.
     */
    public int sourceType;
    /**
     * Frame that is shown together with the action rows; tapping it hides them all again.
     */
    public FrameLayout fabLayout;
    /**
     * Keeps the action rows' state known without reading view visibility. ringtoneButton reads it
     * to decide whether to show or hide, and showControls and hideControls keep it in step with
     * the views.
     */
    public boolean controlsVisible = false;
    // mediaType = 1 ====> ringtone , mediaType = 2 ===> Alarm tone , mediaType = 3 ====> notification tone , mediaType = 4 ====> share;

    public int mediaType;


    /**
     * Makes the ringtone, notification and alarm rows and fabLayout visible and records this in
     * controlsVisible. It is static and takes the activity as a parameter; here it is only ever
     * called with the current instance.
     */
    public static void showControls(AudioPlayActivity activity) {
        activity.ringtoneLayout.setVisibility(View.VISIBLE);
        activity.notificationLayout.setVisibility(View.VISIBLE);
        activity.alarmLayout.setVisibility(View.VISIBLE);
        activity.fabLayout.setVisibility(View.VISIBLE);
        activity.ringtoneButton.setImageResource(R.drawable.ringtoneimage);
        activity.controlsVisible = true;

    }

    /**
     * Two items count as the same song when their rid values compare equal with ==. isFavorite
     * relies on this, so a stored favorite matches the picker item by rid alone, whatever its
     * other fields hold.
     */
    public boolean isSameSong(RingtoneItem song1, RingtoneItem song2) {
        return song1.rid == song2.rid;
    }

    /**
     * Returns true on API 23 and above when the app already holds write-settings access.
     * Otherwise it opens the system screen for this package and returns false, so the caller shows
     * a hint and the user has to repeat the action after granting access. Below API 23 it always
     * returns true, since the access comes with the install.
     */
    public final boolean ensureWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Android M Or Over
            if (Settings.System.canWrite(this)) {
                return true;
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the write-settings switch for this app directly,
                    // rather than the list of all apps.
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the screen in two phases. First come the immediate view lookups, the ad, the launch
     * extras and the three action-row listeners. Then a 100 ms delayed runnable creates the
     * picker, scrolls it to the starting song and wires the remaining buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        // This sets the app-wide default night mode, so every activity created afterwards uses the
        // light theme, not only this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);


        try {
            // An empty list leaves nothing to show, so the splash screen is opened. This activity
            // is not finished here and continues setting itself up. The catch handles any
            // exception from the size check in the same way.
            if (songs.size() == 0) {
                startActivity(new Intent(this, SplashActivity.class));
            }
        } catch (Exception e) {
            startActivity(new Intent(this, SplashActivity.class));
        }

        // Assigned before any listener can run, because the static permission helpers and
        // DownloadTask's success toast go through activeInstance.
        activeInstance = this;

        //removing footer item if exists in adapter data
        if (RingtoneAdapter.loading) {
            // While RingtoneAdapter.loading is true, the last element of songs is a list footer
            // and not a song. It is dropped so it never becomes a page in the picker, and so
            // indexes match the real songs.
            songs.remove(songs.size() - 1);
        }

        closeButton = (ImageView) findViewById(R.id.closeiv);
        menuButton = (ImageView) findViewById(R.id.menuiv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomll);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.toprl);
        downloadImage = (ImageView) findViewById(R.id.downloadiv);
        nameText = (TextView) findViewById(R.id.imagenametv);
        downloadText = (TextView) findViewById(R.id.downloadtv);
        bgImage = (ImageView) findViewById(R.id.bgimageiv);
        ringtoneButton = (ImageView) findViewById(R.id.setasringtone);
        shareButton = (ImageView) findViewById(R.id.audioshare);
        favoriteButton = (ImageView) findViewById(R.id.favoriteiv);
        notificationLayout = (LinearLayout) findViewById(R.id.layoutnotification);
        ringtoneLayout = (LinearLayout) findViewById(R.id.layoutringtone);
        alarmLayout = (LinearLayout) findViewById(R.id.layoutalarm);
        fabLayout = (FrameLayout) findViewById(R.id.fabFrame);
        // The AdMob branch builds a medium-rectangle banner and adds it to ad_layout. Any
        // exception, including a missing layout, is printed and the screen continues without the
        // ad.
        if (ApiConfig.useAdMob) {
            try {
                LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
                com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
                mAdView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                mAdView.setAdUnitId(ApiConfig.adUnitId);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);
                layout.addView(mAdView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise an Audience Network banner is used. It is added only when ad_layout
            // exists, and its listener ignores every event, including load errors.
            AdView adView = new AdView(this, ApiConfig.fbPlacementId, AdSize.BANNER_HEIGHT_50);
            LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
            if (layout != null) {
                layout.addView(adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                adView.loadAd();
            }
        }


        // The picker itself is configured later, inside the delayed runnable.
        songPicker = (DiscreteScrollView) findViewById(R.id.product_picker);
        // Missing extras default to type 1, source 1 and position 0.
        listType = getIntent().getIntExtra("type", 1);
        sourceType = getIntent().getIntExtra("source", 1);
        favoriteStore = new FavoriteRingtones();
        position = getIntent().getIntExtra("position", 0);
        Log.e("posssition", position + "");
        try {
            // If position is outside songs, this lookup throws and the catch sends the user to
            // SplashActivity and finishes this screen. The delayed runnable then sees isFinishing
            // and skips building the picker.
            nameText.setText(songs.get(position).rname + "\nBy - " + songs.get(position).name);
            downloadText.setText(songs.get(position).downloadCount + "");
        } catch (Exception e) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        // The picker setup and most click handlers run 100 ms later on the main thread's Handler.
        // Until then, handlers that read the static adapter see the value left by an earlier
        // instance, or null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // SongPlayer receives the same songs list and this activity. The infinite wrapper
                // only changes positions, so every index into songs taken from the picker must
                // pass through getRealPosition.
                SongPlayer songPlayer = new SongPlayer(songs, AudioPlayActivity.this);
                adapter = new InfiniteScrollAdapter<>(songPlayer);
                // Each snap from one item to the next animates for 150 ms.
                songPicker.setItemTransitionTimeMillis(150);
                ScaleTransformer.Builder transformer = new ScaleTransformer.Builder();
                // Sets the transformer's scale bounds: the picked item at full size, its
                // neighbours at 0.8.
                transformer.setMinScale(0.8F);
                transformer.setMaxScale(1.0F);
                songPicker.setItemTransformer(transformer.build());
                songPicker.setAdapter(adapter);
                // Shows the filled or empty heart for the starting song. The same check runs again
                // at the end of this runnable and on every item change.
                if (isFavorite(songs.get(position))) {
                    Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                } else {
                    Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                }

                // scroll to the adapter position closest to the selected song
                int target = position;
                // Only the upper bound is checked. A start position at or past the number of real
                // items stops setup with an exception instead of showing a different song.
                if (target >= adapter.getRealItemCount()) {
                    throw new IndexOutOfBoundsException(String.format(Locale.US,
                            "requested position is outside adapter's bounds: position=%d, size=%d",
                            target, adapter.getRealItemCount()));
                }
                // current is a position in the repeating adapter sequence; currentReal is the song
                // index shown at that position.
                int current = songPicker.getCurrentItem();
                int currentReal = adapter.getRealPosition(current);
                if (target != currentReal) {
                    // Example with 10 real items, currentReal 2 and target 8: diff is 6 and
                    // forward is current + 6. wrapped is current + (6 − 10), that is current − 4,
                    // which reaches the same song by going the other way round the loop.
                    int diff = target - currentReal;
                    int forward = current + diff;
                    int wrapped = (target > currentReal ? diff - adapter.getRealItemCount() : diff + adapter.getRealItemCount()) + current;
                    int forwardDistance = Math.abs(current - forward);
                    int wrappedDistance = Math.abs(current - wrapped);
                    // The shorter move wins. On a tie, such as 10 items with diff 5 (forward +5,
                    // wrapped −5), the forward position is chosen. For currentReal 8 and target 2,
                    // diff −6 gives forward current − 6 and wrapped current + 4, so wrapped is
                    // used.
                    if (forwardDistance == wrappedDistance ? forward > current : forwardDistance < wrappedDistance) {
                        current = forward;
                    } else {
                        current = wrapped;
                    }
                }
                // Jumps straight to the chosen adapter position without animating through the
                // items in between.
                songPicker.scrollToPosition(current);

                // Runs each time a different item becomes current. It stops the previous playback,
                // gives AdHelper a chance to show an ad, and updates the title, download count and
                // favorite icon for the new item.
                songPicker.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                    @Override
                    public void onCurrentItemChanged(RecyclerView.ViewHolder holder, int position) {
                        try {
                            // The player for the item being left is released first. Any exception
                            // raised by the release is ignored so the item change still proceeds.
                            SongPlayer.releasePlayer();
                        } catch (Exception e) {

                        }
                        // This position is the callback's adapter position and shadows the field.
                        // It is converted here to an index into songs.
                        int realpos = adapter.getRealPosition(position);
                        AdHelper.showAd(AudioPlayActivity.this);
                        // One visibility value is applied to both the download count text and its
                        // icon below.
                        int visibility;
                        // every fifth item is an advertisement slot
                        if (realpos % 5 == 0 && realpos != 0 && realpos != HomeActivity.fetchState) {
                            // Examples: real positions 5 and 10 are ad slots. Position 0 never is,
                            // and neither is a position equal to HomeActivity.fetchState. An ad
                            // slot hides the bottom bar, menu and count, and paints a plain
                            // colored background.
                            visibility = View.GONE;
                            bottomLayout.setVisibility(View.GONE);
                            menuButton.setVisibility(View.GONE);
                            Glide.with(AudioPlayActivity.this).load(R.color.colorPrimaryDark).into(bgImage);
                            nameText.setText("Advertisement");
                        } else {
                            // Normal items show "rname", a line break, "By - name", and the item's
                            // current download count.
                            nameText.setText(songs.get(realpos).rname + "\nBy - " + songs.get(realpos).name);
                            downloadText.setText(songs.get(realpos).downloadCount + "");
                            visibility = View.VISIBLE;
                            bottomLayout.setVisibility(View.VISIBLE);
                            menuButton.setVisibility(View.VISIBLE);
                        }
                        downloadText.setVisibility(visibility);
                        downloadImage.setVisibility(visibility);

                        // The favorite icon is refreshed for every item, ad slots included, using
                        // the element of songs at that index.
                        if (isFavorite(songs.get(realpos))) {
                            Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                        } else {
                            Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                        }
                    }
                });


                // Tapping the frame hides the action rows again, after giving AdHelper a chance to
                // show an ad.
                fabLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        AdHelper.showAd(AudioPlayActivity.this);

                        SplashActivity.disablefor1sec(fabLayout);
                        hideControls();
                    }
                });

                // Toggles the favorite state of the current song. isFavorite matches by rid, but
                // the entry to remove is found by comparing ringtone strings ignoring case, and
                // its index in the stored list is passed to removeFavorite.
                favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(favoriteButton);
                        AdHelper.showAd(AudioPlayActivity.this);
                        int pos = adapter.getRealPosition(songPicker.getCurrentItem());
                        if (isFavorite(songs.get(pos))) {


                            // Stays −1 when no stored favorite has the same ringtone string, and
                            // that value is still passed to removeFavorite.
                            int position = -1;
                            RingtoneItem songsmodel = songs.get(pos);
                            ArrayList<RingtoneItem> favorites = favoriteStore.getFavorites(AudioPlayActivity.this);
                            for (int i = 0; i < favorites.size(); i++) {
                                if (favorites.get(i).ringtone.equalsIgnoreCase(songsmodel.ringtone)) {
                                    position = i;
                                    Log.e("posss", position + "");
                                    break;
                                }
                            }
                            // The icon changes to the empty heart before the store is updated.
                            Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                            favoriteStore.removeFavorite(AudioPlayActivity.this, position);
                            Log.e("positionsss", position + " ");
                        } else {
                            Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                            // The element of songs itself is handed to addFavorite.
                            favoriteStore.addFavorite(AudioPlayActivity.this, songs.get(pos));
                        }
                    }
                });

                // Share prepares the file in the same way as the set-as actions but with mediaType
                // 4, so saveAndApplyAudio ends by opening a share chooser instead of changing a
                // system sound. On API 23 and above, a missing storage permission only triggers
                // the request, and the user must tap again. Sharing does not change the download
                // count.
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                            if (!checkStoragePermission(activeInstance)) {
                                requestStoragePermission(activeInstance);
                            } else {

                                SplashActivity.disablefor1sec(shareButton);
                                AdHelper.showAd(AudioPlayActivity.this);
                                mediaType = 4;

                                selectedTitle = songs.get(adapter.getRealPosition(adapter.getRealPosition(songPicker.getCurrentItem()))).rname;

                                // The file name is the item's rname plus .mp3 inside songDir.
                                // DownloadTask refuses any name whose canonical path falls outside
                                // songDir.
                                songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");

                                downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                            }


                        } else {
                            SplashActivity.disablefor1sec(shareButton);
                            AdHelper.showAd(AudioPlayActivity.this);
                            mediaType = 4;

                            selectedTitle = songs.get(adapter.getRealPosition(adapter.getRealPosition(songPicker.getCurrentItem()))).rname;

                            songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");

                            downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                        }


                    }
                });
                // Releases the shared SongPlayer.mediaPlayer and then leaves through
                // onBackPressed, which also checks and releases the player.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        SplashActivity.disablefor1sec(closeButton);
                        AdHelper.showAd(AudioPlayActivity.this);
                        if (SongPlayer.mediaPlayer != null) {
                            SongPlayer.mediaPlayer.release();
                        }
                        onBackPressed();
                    }
                });
                // The popup depends on listType. A value of 1 inflates popupmenu_audio, 2 inflates
                // popupmenu_audio_remove, and any other value shows no menu at all.
                menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(menuButton);
                        if (listType == 1) {
                            PopupMenu popupMenu = new PopupMenu(
                                    AudioPlayActivity.this, menuButton);

                            popupMenu.inflate(R.menu.popupmenu_audio);

                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    // Each case reads the picker's current item again instead of
                                    // using the position field, so the action always applies to
                                    // the item shown when the menu entry is tapped.
                                    int position;
                                    // On API 23 and above nothing runs until storage permission is
                                    // held. A missing permission triggers the request, and the
                                    // click falls through to the final return false.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!checkStoragePermission(activeInstance)) {
                                            requestStoragePermission(activeInstance);
                                        } else {
                                            switch (item.getItemId()) {
                                                case R.id.menu_setas:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    // Each set-as case follows the same order:
                                                    // mediaType, title and songFile first, then the
                                                    // count increase, then the download. This matters
                                                    // because DownloadTask writes to songFile, and
                                                    // saveAndApplyAudio reads mediaType and
                                                    // selectedTitle when the download finishes.
                                                    mediaType = 1;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    // The count in songs is raised first, for example
                                                    // from 41 to 42. RingtoneAdapter.items at the same
                                                    // index then copies it. sendDownloadCount shows the
                                                    // new value in downloadText before posting the rid.
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_setasalarm:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    mediaType = 2;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_setasnotification:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    mediaType = 3;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_download:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());

                                                    // On API 23 and above, this menu's download goes
                                                    // through app.net.DownloadTask into the app_name
                                                    // folder instead of songDir, and nothing is applied
                                                    // afterwards.
                                                    downloadSongWithCallback(songs.get(position).ringtone, true);

                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_add_fav:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());

                                                    // Adding an item that is already stored only shows a
                                                    // toast; nothing is written.
                                                    if (isFavorite(songs.get(position))) {


                                                        Toast.makeText(AudioPlayActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();

                                                    } else {
                                                        Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                                                        favoriteStore.addFavorite(AudioPlayActivity.this, songs.get(position));
                                                    }

                                                    return true;
                                                default:
                                                    return false;
                                            }
                                        }
                                    } else {
                                        // Below API 23 there is no runtime permission check, and
                                        // the same cases run directly.
                                        switch (item.getItemId()) {
                                            case R.id.menu_setas:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 1;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                downloadAudioFile(songs.get(position).ringtone);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_setasalarm:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 2;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                downloadAudioFile(songs.get(position).ringtone);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_setasnotification:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 3;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                downloadAudioFile(songs.get(position).ringtone);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_download:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");

                                                // Below API 23, this menu's download uses
                                                // SilentDownloadTask into songDir/<rname>.mp3. It
                                                // shows no toast and applies nothing afterwards.
                                                new SilentDownloadTask().execute(songs.get(position).ringtone);
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_add_fav:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                position = adapter.getRealPosition(songPicker.getCurrentItem());

                                                if (isFavorite(songs.get(position))) {

                                                    Toast.makeText(AudioPlayActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();

                                                } else {
                                                    Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                                                    favoriteStore.addFavorite(AudioPlayActivity.this, songs.get(position));
                                                }

                                                return true;
                                            default:
                                                return false;
                                        }
                                    }
                                    // Reached only after a permission request, because every case
                                    // in the switch returns.
                                    return false;
                                }

                            });
                            popupMenu.show();

                        } else if (listType == 2) {
                            PopupMenu popupMenu = new PopupMenu(
                                    AudioPlayActivity.this, menuButton);

                            // This menu offers the same actions, except that its favorite entry
                            // removes the current item from the stored favorites instead of adding
                            // it.
                            popupMenu.inflate(R.menu.popupmenu_audio_remove);


                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    int position;
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        if (!checkStoragePermission(activeInstance)) {
                                            requestStoragePermission(activeInstance);
                                        } else {
                                            switch (item.getItemId()) {
                                                case R.id.menu_setas:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    mediaType = 1;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_setasalarm:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    mediaType = 2;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    // Here the download starts before the count
                                                    // increase. The task reads only songFile, so the
                                                    // result is the same as in the other cases.
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_setasnotification:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    mediaType = 3;
                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    downloadAudioFile(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;
                                                case R.id.menu_download:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                    selectedTitle = songs.get(position).rname;

                                                    songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                    // The toast announces the start, since
                                                    // SilentDownloadTask itself gives no feedback.
                                                    Toast.makeText(AudioPlayActivity.this, "Downloading...", Toast.LENGTH_LONG).show();
                                                    songs.get(position).downloadCount++;
                                                    if (sourceType == 1) {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    } else {
                                                        RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                    }
                                                    new SilentDownloadTask().execute(songs.get(position).ringtone);
                                                    sendDownloadCount(songs.get(position).rid + "");
                                                    return true;

                                                case R.id.menu_add_fav:
                                                    AdHelper.showAd(AudioPlayActivity.this);

                                                    position = adapter.getRealPosition(songPicker.getCurrentItem());

                                                    // The picker's real position is used directly as the
                                                    // index into the stored favorites.
                                                    // FavScrollingActivity is then opened with position
                                                    // extra 2 and the current user id, and this screen
                                                    // finishes.
                                                    favoriteStore.removeFavorite(AudioPlayActivity.this, position);
                                                    Intent intent = new Intent(AudioPlayActivity.this, FavScrollingActivity.class);
                                                    intent.putExtra("position", 2);
                                                    // SessionManager.context is assigned to this
                                                    // activity immediately before getUserId is called.
                                                    SessionManager.context = AudioPlayActivity.this;
                                                    intent.putExtra("userid", SessionManager.getUserId() + "");
                                                    startActivity(intent);
                                                    finish();

                                                    return true;
                                                default:
                                                    return false;
                                            }
                                        }
                                    } else {
                                        switch (item.getItemId()) {
                                            case R.id.menu_setas:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 1;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                downloadAudioFile(songs.get(position).ringtone);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_setasalarm:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 2;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                downloadAudioFile(songs.get(position).ringtone);
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_setasnotification:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                mediaType = 3;
                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                selectedTitle = songs.get(position).rname;

                                                songFile = new File(songDir, songs.get(position).rname + ".mp3");
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                downloadAudioFile(songs.get(position).ringtone);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_download:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                position = adapter.getRealPosition(songPicker.getCurrentItem());
                                                songs.get(position).downloadCount++;
                                                if (sourceType == 1) {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                } else {
                                                    RingtoneAdapter.items.get(position).downloadCount = songs.get(position).downloadCount;      //updating download_count from array
                                                }
                                                // Below API 23, this menu's download goes through
                                                // downloadSongWithCallback, the reverse of the
                                                // regular menu, which uses it on API 23 and above.
                                                downloadSongWithCallback(songs.get(position).ringtone, true);
                                                sendDownloadCount(songs.get(position).rid + "");
                                                return true;
                                            case R.id.menu_add_fav:
                                                AdHelper.showAd(AudioPlayActivity.this);

                                                position = adapter.getRealPosition(songPicker.getCurrentItem());

                                                favoriteStore.removeFavorite(AudioPlayActivity.this, position);
                                                Intent intent = new Intent(AudioPlayActivity.this, FavScrollingActivity.class);
                                                intent.putExtra("position", 2);
                                                SessionManager.context = AudioPlayActivity.this;
                                                intent.putExtra("userid", SessionManager.getUserId() + "");
                                                startActivity(intent);
                                                finish();

                                                return true;
                                            default:
                                                return false;
                                        }
                                    }
                                    return false;
                                }

                            });
                            popupMenu.show();
                        }


                    }

                });
                // Tapping the title opens ScrollingActivity for the current item's uploader,
                // passing its name and its userId as a string.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RingtoneItem musicSong = songs.get(adapter.getRealPosition(songPicker.getCurrentItem()));
                        AdHelper.showAd(AudioPlayActivity.this);

                        Intent intent = new Intent(AudioPlayActivity.this, ScrollingActivity.class);
                        intent.putExtra("artistname", musicSong.name);
                        intent.putExtra("userid", musicSong.userId + "");
                        startActivity(intent);
                    }
                });
                if (isFavorite(songs.get(position))) {
                    Glide.with(AudioPlayActivity.this).load(R.drawable.favimage).into(favoriteButton);
                } else {
                    Glide.with(AudioPlayActivity.this).load(R.drawable.unfavimage).into(favoriteButton);
                }

            }
        }, 100);


        // Toggles the three action rows. On API 23 and above the rows open only while storage
        // permission is held; otherwise the tap just requests it.
        ringtoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkStoragePermission(activeInstance)) {
                        requestStoragePermission(activeInstance);
                    } else {
                        AdHelper.showAd(AudioPlayActivity.this);

                        SplashActivity.disablefor1sec(ringtoneButton);
                        if (controlsVisible) {
                            hideControls();
                        } else {
                            showControls(AudioPlayActivity.this);
                        }
                    }
                } else {
                    AdHelper.showAd(AudioPlayActivity.this);

                    SplashActivity.disablefor1sec(ringtoneButton);
                    if (controlsVisible) {
                        hideControls();
                    } else {
                        showControls(AudioPlayActivity.this);
                    }


                }


            }
        });


        // Sets the current item as the notification sound. Fields are set first, then the download
        // starts, then the count is raised by one in both lists and reported. count is computed
        // once so that songs and RingtoneAdapter.items receive the same value.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkStoragePermission(activeInstance)) {
                        requestStoragePermission(activeInstance);
                    } else {
                        SplashActivity.disablefor1sec(notificationLayout);

                        AdHelper.showAd(AudioPlayActivity.this);

                        mediaType = 3;
                        selectedTitle = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname;

                        songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");
                        downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                        // Each getRealPosition call reads the picker again. All of them refer to
                        // the same item, because the picker cannot move while this click runs on
                        // the main thread.
                        count = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + 1;
                        songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                        if (sourceType == 1) {
                            RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array
                        } else {
                            RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array
                        }
                        sendDownloadCount(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rid + "");
                    }
                } else {
                    SplashActivity.disablefor1sec(notificationLayout);

                    AdHelper.showAd(AudioPlayActivity.this);

                    mediaType = 3;
                    selectedTitle = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname;

                    songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");
                    downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                    count = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + 1;
                    songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                    if (sourceType == 1) {
                        RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array
                    } else {
                        RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array
                    }
                    sendDownloadCount(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rid + "");


                }

            }
        });

        // Same steps as the notification row, with mediaType 1 for the phone ringtone. The initial
        // value of count is always replaced before it is used.
        ringtoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = 1;

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkStoragePermission(activeInstance)) {
                        requestStoragePermission(activeInstance);
                    } else {
                        SplashActivity.disablefor1sec(ringtoneLayout);

                        AdHelper.showAd(AudioPlayActivity.this);

                        mediaType = 1;
                        selectedTitle = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname;

                        songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");
                        downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                        count = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + 1;
                        songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                        if (sourceType == 1) {
                            RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array


                        } else {
                            RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                        }
                        sendDownloadCount(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rid + "");
                    }
                } else {
                    SplashActivity.disablefor1sec(ringtoneLayout);

                    AdHelper.showAd(AudioPlayActivity.this);

                    mediaType = 1;
                    selectedTitle = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname;

                    songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");
                    downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                    count = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + 1;
                    songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                    if (sourceType == 1) {
                        RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array

                    } else {
                        RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                    }
                    sendDownloadCount(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rid + "");

                }


            }
        });

        // Alarm row, with mediaType 2. Unlike the ringtone and notification rows, it starts the
        // download without checking storage permission on any API level.
        alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SplashActivity.disablefor1sec(alarmLayout);

                AdHelper.showAd(AudioPlayActivity.this);

                mediaType = 2;
                selectedTitle = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname;

                songFile = new File(songDir, songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rname + ".mp3");
                downloadAudioFile(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).ringtone);
                int count = songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + 1;
                songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                if (sourceType == 1) {
                    RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;      //updating download_count from array


                } else {
                    RingtoneAdapter.items.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount = count;
                }
                sendDownloadCount(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).rid + "");
            }
        });
        // The action rows start hidden with controlsVisible false, so the first tap on
        // ringtoneButton shows them.
        hideControls();
    }

    /**
     * Builds an app.net.DownloadTask for audioUrl. The destination is the external storage root
     * plus the app_name string, and progress is passed through unchanged. The task object is not
     * kept, and its onComplete does nothing here. The method is static and uses activeInstance as
     * its Context, so onCreate must have run first.
     */
    public static void downloadSongWithCallback(String audioUrl, boolean progress) {

        String destinationPath = Environment.getExternalStorageDirectory() + File.separator + activeInstance.getResources().getString(R.string.app_name);

        new app.net.DownloadTask(activeInstance, audioUrl, destinationPath, progress, new DownloadCallback() {
            @Override
            public void onComplete(String fileName, String path) {
            }
        });
    }


    /**
     * Returns whether WRITE_EXTERNAL_STORAGE is granted. When it is, it also creates the song
     * folder if needed, ignoring the result of mkdirs. Every caller requests the permission when
     * this returns false.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File rootDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ApiConfig.songFolder);
            if (!rootDirectory.exists()) {
                rootDirectory.mkdirs();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests write and read storage together under code 101, which onRequestPermissionsResult
     * handles. The toast is shown through activeInstance, not through the activity parameter.
     */
    public static void requestStoragePermission(Activity activity) {
        int READ_STORAGE_PERMISSION_REQUEST_CODE = 101;
        Toast.makeText(activeInstance, "Permission needed to manage songs", Toast.LENGTH_SHORT).show();
        androidx.core.app.ActivityCompat.requestPermissions(
                activity,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                READ_STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Handles the storage request code 101; any other code is passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the request
                // order above. An empty result array, as on a cancelled request, changes nothing.
                if (grantResults.length == 0) break;
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    File rootDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ApiConfig.songFolder);
                    if (!rootDirectory.exists()) {
                        rootDirectory.mkdirs();
                    }
                } else {
                    // permission denied
                    boolean showRationale = true;
                    // Below API 23, showRationale stays true, so the settings dialog can appear
                    // only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    // The rationale check returns false after the user chooses not to be asked
                    // again. The only remaining route is the app's details screen, offered in a
                    // dialog that cannot be dismissed with back or an outside tap.
                    if (!showRationale) {

                        // user also CHECKED "never ask again", direct to the app settings
                        new AlertDialog.Builder(this)
                                .setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Called when DownloadTask has downloaded the file.
     */
    public static void retryApplyAudio(AudioPlayActivity audioPlayActivity) {
        // Delegates to the given instance, whose current mediaType, selectedTitle and songFile
        // decide what is registered and applied.
        audioPlayActivity.saveAndApplyAudio();
    }


    /**
     * Hides with INVISIBLE rather than GONE, so the rows keep their space in the layout. The
     * button image is reset to the same drawable that showControls uses.
     */
    public final void hideControls() {
        ringtoneLayout.setVisibility(View.INVISIBLE);
        notificationLayout.setVisibility(View.INVISIBLE);
        alarmLayout.setVisibility(View.INVISIBLE);
        fabLayout.setVisibility(View.INVISIBLE);
        ringtoneButton.setImageResource(R.drawable.ringtoneimage);
        controlsVisible = false;
    }


    /**
     * Registers songFile with MediaStore and then acts on mediaType. Values 1, 2 and 3 set the
     * ringtone, alarm or notification sound through RingtoneManager; 4 opens a share chooser. Any
     * other value stops after the insert.
     */
    public final void saveAndApplyAudio() {

        ContentValues content = new ContentValues();
        // DATA holds the absolute file path; the delete below finds earlier rows by the same path.
        content.put(MediaStore.MediaColumns.DATA, songFile.getAbsolutePath());
        content.put(MediaStore.MediaColumns.TITLE, selectedTitle);
        content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // The size is read from the file now, after the download task has closed it.
        content.put(MediaStore.MediaColumns.SIZE, songFile.length());
        content.put(MediaStore.Audio.Media.ARTIST, selectedTitle);


        // All three tone flags are set whatever mediaType is, so the same entry can appear in the
        // ringtone, notification and alarm pickers.
        content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        content.put(MediaStore.Audio.Media.IS_ALARM, true);
        content.put(MediaStore.Audio.Media.IS_MUSIC, false);

        ContentResolver contentResolver = getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;


        // Removing rows with the same path first means that applying the same file again leaves
        // one MediaStore entry, not duplicates.
        contentResolver.delete(uri,
                MediaStore.MediaColumns.DATA + "=?", new String[]{songFile.getAbsolutePath()});
        // newUri is the inserted row. It becomes the default tone or the shared stream below.
        Uri newUri = getContentResolver().insert(uri, content);


        if (mediaType == 1) {

            try {
                // When write-settings access is missing, ensureWriteSettings opens the system
                // screen and a hint toast is shown. The file stays registered, and the user must
                // repeat the action after granting access.
                if (ensureWriteSettings()) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(this, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(this, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();

            }
        } else if (mediaType == 2) {
            try {
                if (ensureWriteSettings()) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
                    Toast.makeText(this, "Alarm Tone Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {

                // This branch shows the failure toast without logging the exception.
                Toast.makeText(this, "Unable to set as Alarm ", Toast.LENGTH_SHORT).show();

            }
        } else if (mediaType == 3) {
            try {
                if (ensureWriteSettings()) {
                    Toast.makeText(this, "Please wait...", Toast.LENGTH_LONG).show();
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Toast.makeText(this, "Notification Sound Set Successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.i("ringtoon", e.toString());
                Toast.makeText(this, "Unable to set as Notification ", Toast.LENGTH_SHORT).show();


            }
        } else if (mediaType == 4) {
            // The stream is the MediaStore URI, so the receiving app reads the audio through the
            // content resolver instead of a file path.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("audio/mpeg");
            intent.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(intent, "Share songs..."));
        }
    }

    /**
     * Loads the stored favorites on every call and scans them for an item with the same rid. A
     * null list counts as no favorites.
     */
    public boolean isFavorite(RingtoneItem song) {
        boolean isFav = false;
        List<RingtoneItem> items = favoriteStore.getFavorites(this);
        if (items != null) {
            for (RingtoneItem item : items) {
                if (isSameSong(item, song)) {
                    isFav = true;
                    Log.d("Check", "" + item);
                    break;

                }
            }
        }

        return isFav;
    }

    /**
     * Shows the current item's count in downloadText, so callers raise the count first. It then
     * POSTs ringtone_id to the ringtone_download_count endpoint. The reply's video-status-image
     * message is only logged, JSON and network errors are ignored, and the local count is never
     * rolled back.
     */
    public void sendDownloadCount(final String ringtoneId) {
        downloadText.setText(songs.get(adapter.getRealPosition(songPicker.getCurrentItem())).downloadCount + "");

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "ringtone_download_count",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String r = (String) response;
                        try {
                            JSONObject json;
                            Log.e("meessage", r);
                            // Throws JSONException for a body that is not JSON or lacks the
                            // expected keys; the exception is caught below and ignored.
                            json = new JSONObject(r.toString());
                            String status = json.getJSONObject("video-status-image").getString("message");
                            Log.e("meessage", status);

                        } catch (JSONException e) {
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        ) {


            // request parameters
            @Override
            public Map<String, String> getParams() {


                // Volley sends these as form fields in the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("ringtone_id", ringtoneId);
                return params;
            }
        };

        //Add the request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Starts DownloadTask for url. The caller must set songFile, selectedTitle and mediaType
     * first, because the task writes to songFile and its success applies with the other two.
     */
    public final void downloadAudioFile(String url) {
        // Below API 23, and for the alarm, no storage permission check has created the folder.
        songDir.mkdirs();
        new DownloadTask().execute(url);

    }

    /**
     * Resolves both paths with getCanonicalPath, which removes ".." parts, and requires the file
     * to lie below songDir. For example, an rname of "../x" gives songDir/../x.mp3, whose
     * canonical path is outside songDir, so the download is refused. The appended separator stops
     * a sibling folder whose name merely starts with songDir's name from matching.
     */
    private boolean isInsideSongDir(File file) throws IOException {
        String base = songDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    @Override
    public void onBackPressed() {
        // Releases the shared player so playback stops when the screen is left.
        if (SongPlayer.mediaPlayer != null) {
            SongPlayer.mediaPlayer.release();
        }
        super.onBackPressed();
    }

    /**
     * Downloads url params[0] into songFile and then calls saveAndApplyAudio. Any error is
     * caught and then nothing is applied, as for a refused name.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String[] params) {
            int count;
            try {
                // songFile is read once, so a later action that changes the field during the
                // download does not move this write.
                File target = songFile;
                if (!isInsideSongDir(target)) {
                    // A refused name returns early, and onPostExecute then skips the apply.
                    return "refused";
                }
                URL url = new URL(params[0]);
                // This connection is used only to read the content length. The data itself comes
                // from a second call to url.openStream.
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtoffile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtoffile);
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(target);
                // Copies in chunks of 1024 bytes until read returns −1.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Example: 51200 of 102400 bytes gives 50. When the server sends no length,
                    // getContentLength returns −1 and the value is negative. It is only logged.
                    publishProgress("" + (int) ((total * 100) / lenghtoffile));
                    output.write(data, 0, count);
                }

                // The output is flushed and closed before the method returns, so saveAndApplyAudio
                // reads the complete file size.
                output.flush();
                output.close();
                input.close();
                // The toast is shown on the main thread.
                activeInstance.runOnUiThread(() -> Toast.makeText(activeInstance, "Download successful", Toast.LENGTH_LONG).show());


            } catch (Exception e) {
                // Any failure, such as a malformed URL or a network or file error, ends here, and
                // nothing is applied.
                return "failed";
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String[] progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. Only null, the success result, leads to applying the file.
            if (result == null) retryApplyAudio(AudioPlayActivity.this);


        }
    }

    /**
     * Downloads params[0] into songFile the same way as DownloadTask, but applies nothing and
     * shows nothing. Every error is swallowed, including a name outside songDir, and the result is
     * always null.
     */
    public class SilentDownloadTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String[] params) {
            int count;
            try {
                File target = songFile;
                if (!isInsideSongDir(target)) {
                    // Thrown only to reach the catch below, which ends the task quietly.
                    throw new IOException("Invalid file name: " + target.getName());
                }
                URL url = new URL(params[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                int lenghtoffile = conexion.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtoffile);
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(target);
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtoffile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();


            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String[] progress) {
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        /**
         * Nothing is done when the download ends, successful or not.
         */
        @Override
        public void onPostExecute(String result) {

        }
    }

}
