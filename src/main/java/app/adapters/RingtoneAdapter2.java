/*
 * Backs a RecyclerView list of audio entries (Tag objects with a name and a value path). Each row
 * shows the name on a randomly chosen gradient, can preview the audio with a seek bar, and opens a
 * card of actions that register a file in the MediaStore and set it as the default ringtone, alarm
 * or notification sound, share it, or delete it. Playback state lives in static fields shared by
 * every instance and holder: one MediaPlayer, the index and holder of the playing row, and a
 * Handler that re-posts message 1845 every 100 ms to move the seek bar while audio plays. A tap on
 * a row's play button releases any other player, shows a spinner, and after 100 ms starts a new
 * player whose prepare callback starts the audio and the polling. The action buttons fill
 * ringtoneType, title and ringtoneFile before calling applyRingtone, which reads those fields, and
 * the constructor must run before any bind because it sets the static context, list and handler.
 */
package app.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SplashActivity;
import com.ao.walld.R;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import app.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RingtoneAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {
    /**
     * All playback state is static, so one list, player and handler are shared by every adapter
     * and holder. playingIndex of -1 means no row is playing, and playingHolder is the row whose
     * seek bar the progress tick updates.
     */
    public static List<Tag> songs;
    public static int playingIndex;
    public static MediaPlayer player;
    public static Context context;
    public static Handler handler;
    public static RingtoneViewHolder playingHolder;
    /**
     * title is filled by the action handlers from the chosen song's name and is stored as both
     * TITLE and ARTIST of the MediaStore row.
     */
    public String title;
    /**
     * ringtoneDir is a folder in external storage named by ApiConfig.ringtoneDirName. ringtoneFile
     * starts as ringtone.mp3 there, but each action handler replaces it with a file named after
     * the chosen song before using it.
     */
    public File ringtoneDir = new File(Environment.getExternalStorageDirectory(), ApiConfig.ringtoneDirName);
    public File ringtoneFile = new File(this.ringtoneDir, "ringtone" + ".mp3");
    // 1 = ringtone, 2 = alarm tone, 3 = notification sound
    public int ringtoneType;
    public boolean ready = false;
    public static RingtoneViewHolder boundHolder;
    /**
     * availableGradients is the pool of gradient ids not yet used in the current round, and
     * allGradients is the full set 1 to 10 used to refill it; the constructor fills both.
     */
    public List<Integer> availableGradients = new ArrayList<>();
    public List<Integer> allGradients = new ArrayList<>();

    /**
     * Ignores the payload list and does a full bind, so a partial update such as notifyItemChanged
     * with a payload also rerolls the row's gradient.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> list) {
        onBindViewHolder(holder, position);
    }

    /**
     * Maps view type 0 to the audio row layout and 1 to the progress row; any other type yields
     * null. getItemViewType returns 0 for every position, so rows are created as
     * RingtoneViewHolder, which the cast in onBindViewHolder relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                View groupView = inflater.inflate(R.layout.item_progress_none, viewGroup, false);
                viewHolder = new ProgressViewHolder(groupView);
                break;
            case 0:
                View audioView = inflater.inflate(R.layout.adapter_audio_download_item, viewGroup, false);
                viewHolder = new RingtoneViewHolder(audioView);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }

    /**
     * Registers ringtoneFile in the MediaStore under title and applies the resulting content URI
     * as the system default chosen by ringtoneType. It takes no arguments, so callers must set
     * ringtoneType, title and ringtoneFile first, as the set-as, alarm and SMS handlers do.
     * Outcomes are reported by Toast and log; nothing is returned.
     */
    public final void applyRingtone() {
        // From API 23 the storage check below runs first; apart from that, both branches register
        // and apply the tone the same way.
        if (Build.VERSION.SDK_INT > 22) {
            // When HomeActivity.createStorageDirectory returns false, storage permission is
            // requested and nothing is registered or set, so the user has to tap the button again
            // after granting it.
            if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                return;
            }
            // The row is flagged as ringtone, notification and alarm at once and not as music,
            // whatever ringtoneType is, so one entry can be offered by all three sound pickers.
            // SIZE is read from the file at this moment, and File.length() gives 0 for a file that
            // does not exist.
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, this.ringtoneFile.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, this.title);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.MediaColumns.SIZE, this.ringtoneFile.length());
            contentValues.put(MediaStore.Audio.Media.ARTIST, this.title);
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Deleting any row with the same file path before inserting means repeated applies of
            // one file replace its entry instead of stacking duplicates, and the URI applied below
            // is the row just inserted.
            contentResolver.delete(contentUri
                    , MediaStore.MediaColumns.DATA + "=?"
                    , new String[]{this.ringtoneFile.getAbsolutePath()});
            // insert returns the content URI of the new row; that URI, not the file path, is what
            // RingtoneManager stores as the default.
            Uri uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

            // Case 1 matches RingtoneManager.TYPE_RINGTONE, and 2 and 3 follow the comment on
            // ringtoneType; the case only picks which TYPE_ constant is passed on. A value outside
            // 1 to 3 leaves the inserted row in place and sets nothing.
            switch (this.ringtoneType) {
                case 1:
                    try {
                        // When write-settings access is missing, ensureWriteSettings has already
                        // opened the system screen for granting it, so only the hint toast follows
                        // and the default is not changed on this tap.
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
                            Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e11) {
                        // Any exception from setActualDefaultRingtoneUri lands here and is shown
                        // as a short failure toast; the MediaStore row inserted above is left in
                        // place.
                        Log.i("ringtoon", e11.toString());
                        Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 3:
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
                            Toast.makeText(context, "Notification Sound Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.i("ringtoon", e.toString());
                        Toast.makeText(context, "Unable to set as Notification ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 2:
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
                            Toast.makeText(context, "Alarm Tone Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e2) {
                        Log.i("ringtoon", e2.toString());
                        Toast.makeText(context, "Unable to set as Alarm Tone ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                default:
                    return;
            }
        } else {
            // Below API 23 write-settings access is granted at install, so ensureWriteSettings
            // returns true and each case sets its tone.
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put(MediaStore.MediaColumns.DATA, this.ringtoneFile.getAbsolutePath());
            contentValues2.put(MediaStore.MediaColumns.TITLE, this.title);
            contentValues2.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues2.put(MediaStore.MediaColumns.SIZE, this.ringtoneFile.length());
            contentValues2.put(MediaStore.Audio.Media.ARTIST, this.title);
            contentValues2.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues2.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            contentValues2.put(MediaStore.Audio.Media.IS_ALARM, true);
            contentValues2.put(MediaStore.Audio.Media.IS_MUSIC, false);
            ContentResolver contentResolver2 = context.getContentResolver();
            Uri contentUri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            contentResolver2.delete(contentUri2, MediaStore.MediaColumns.DATA + "=?", new String[]{this.ringtoneFile.getAbsolutePath()});
            Uri uri2 = contentResolver2.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues2);

            switch (this.ringtoneType) {
                case 1:
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri2);
                            Toast.makeText(context, "Ringtone Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e5) {
                        Log.i("ringtoon", e5.toString());
                        Toast.makeText(context, "Unable to set as Ringtone ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 3:
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri2);
                            Toast.makeText(context, "Notification Sound Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e6) {
                        Log.i("ringtoon", e6.toString());
                        Toast.makeText(context, "Unable to set as Notification ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case 2:
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", Toast.LENGTH_LONG).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri2);
                            Toast.makeText(context, "Alarm Tone Set Successfully.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Allow modify system settings ==> ON ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e7) {
                        Log.i("ringtoon", e7.toString());
                        Toast.makeText(context, "Unable to set as Alarm Tone ", Toast.LENGTH_SHORT).show();
                    }
                    return;
                default:
                    return;
            }

        }

    }

    /**
     * Returns true below API 23, where the access is granted at install, or when
     * Settings.System.canWrite allows this app. Otherwise it opens the write-settings screen.
     */
    public final boolean ensureWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                return true;
            } else if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI makes the ACTION_MANAGE_WRITE_SETTINGS screen open on this
                // app's own toggle instead of a list of apps.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Copies the given list into a new static list, sets playingIndex to -1, builds the shared
     * Handler with this adapter as its callback and fills the gradient pools. tone_position is not
     * read. Because the fields are static, building a second adapter replaces the list, context
     * and handler seen by every existing adapter and holder.
     */
    public RingtoneAdapter2(Context context, int tone_position, ArrayList<Tag> video_names) {
        try {
            // This static context is the one applyRingtone, ensureWriteSettings, onBindViewHolder
            // and the share handler use for Toasts, drawables, the ContentResolver and
            // startActivity.
            RingtoneAdapter2.context = context;
            RingtoneAdapter2.songs = new ArrayList<>();
            // songs is assigned before addAll, so if video_names is null the swallowed exception
            // still leaves an empty list and getItemCount returns 0. Removals by the delete button
            // act on this copy, not on the caller's list.
            RingtoneAdapter2.songs.addAll(video_names);
            RingtoneAdapter2.playingIndex = -1;
            // new Handler(this) binds to the constructing thread's Looper, so the adapter has to
            // be built on a thread that has one, normally the main thread; message 1845 is then
            // handled by handleMessage on that thread.
            RingtoneAdapter2.handler = new Handler(this);
            Collections.addAll(availableGradients, 1,2,3,4,5,6,7,8,9,10);
            allGradients.addAll(availableGradients);
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // songs is null until a constructor has run; the check keeps the count at 0 in that case.
        return songs == null ? 0 : songs.size();
    }

    /**
     * Returns 0 for every position, so each row is created and bound as an audio row.
     */
    @Override
    public int getItemViewType(int position) {
        int lastPosition = songs.size() - 1;
        return 0;
    }

    /**
     * Handles the progress tick. For message 1845 it copies the player's position into the playing
     * row's seek bar and re-posts itself 100 ms later, a loop that runs until the message is
     * removed or an exception occurs. Returning false on failure, for example once player or
     * playingHolder is null, ends the loop because nothing is re-posted. Other message codes are
     * not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1845) {
            try {
                RingtoneAdapter2.playingHolder.seekBar.setProgress(RingtoneAdapter2.player.getCurrentPosition());
                Log.e("SetCurrPosition2", "" + RingtoneAdapter2.player.getCurrentPosition());
                try {
                    // A non-zero position means audio has actually started, so the loading spinner
                    // shown by onClick is swapped back for the play button here rather than at tap
                    // time.
                    if (RingtoneAdapter2.player.getCurrentPosition() != 0) {
                        RingtoneAdapter2.playingHolder.playButton.setVisibility(View.VISIBLE);
                        RingtoneAdapter2.playingHolder.progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
                // Example: while a 3000 ms clip plays, this line runs about 30 times, one tick per
                // 100 ms, each setting progress in milliseconds against the duration that
                // updateProgress set as max.
                RingtoneAdapter2.handler.sendEmptyMessageDelayed(1845, 100);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Binds one row: sets the song name, records the holder in the static boundHolder, and paints
     * the row and its button card with a gradient drawn from a pool, so no gradient repeats until
     * all ten have been used. The cast holds because getItemViewType returns 0 for every row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Tag tag = songs.get(position);
        getItemViewType(position);
        // boundHolder is overwritten on every bind, so it refers to the most recently bound row;
        // the set-as, alarm and SMS handlers pass its buttons to SplashActivity.disablefor1sec.
        RingtoneAdapter2.boundHolder = (RingtoneViewHolder) holder;
        RingtoneAdapter2.boundHolder.nameText.setText(tag.name);

        // refill the pool once every gradient has been used
        if (availableGradients.size() == 0) {
            availableGradients.addAll(allGradients);
        }

        int min = 0;
        int a = availableGradients.size() - 1;
        Random r = new Random();

        // range equals the pool size, so nextInt gives an index from 0 to size - 1. Example: with
        // 4 gradients left, a = 3, range = 4 and randomNum is 0 to 3; after the removal below, 3
        // remain.
        int range = a - min + 1;
        int randomNum = r.nextInt(range) + min;

        // set random bg
        switch (availableGradients.get(randomNum)) {
            case 1:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                break;
            case 2:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                break;
            case 3:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                break;
            case 4:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                break;
            case 5:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                break;
            case 6:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                break;
            case 7:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                break;
            case 8:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                break;
            case 9:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                break;
            case 10:
                RingtoneAdapter2.boundHolder.rootLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                RingtoneAdapter2.boundHolder.buttonsLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                break;
            default:
                break;
        }
        // randomNum is an int primitive, so List.remove(int) removes by index, taking out exactly
        // the entry just used rather than an entry equal to that number.
        availableGradients.remove(randomNum);
    }

    /**
     * Row holder for one audio entry. Its constructor wires the play button and seek bar to this
     * holder and each action button to its own listener. The playback methods work on the static
     * player and playingHolder rather than on their own fields, so any holder's methods act on
     * whatever row is currently playing.
     */
    public class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public SeekBar seekBar;
        public RelativeLayout rootLayout;
        public TextView nameText;
        /**
         * menuButton shows and btn_close hides buttonsCard, the card that holds the five action
         * buttons.
         */
        public ImageView menuButton, playButton, btn_close;
        public ProgressBar progressBar;
        public ImageView shareButton, setAsButton, setAlarmButton, setSmsButton, deleteButton;
        public CardView buttonsCard;
        public LinearLayout buttonsLayout;

        public RingtoneViewHolder(final View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.ringtone_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout);
            menuButton = (ImageView) itemView.findViewById(R.id.menu_);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            ImageView transimage = (ImageView) itemView.findViewById(R.id.transimage);
            buttonsCard = (CardView) itemView.findViewById(R.id.cardViewButtons);
            buttonsLayout = (LinearLayout) itemView.findViewById(R.id.linearlayoutButtons);
            setAlarmButton = (ImageView) itemView.findViewById(R.id.set_alarm_btn);
            setAsButton = (ImageView) itemView.findViewById(R.id.set_as_btn);
            setSmsButton = (ImageView) itemView.findViewById(R.id.set_sms_btn);
            shareButton = (ImageView) itemView.findViewById(R.id.share_btn);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_btn);
            btn_close = (ImageView) itemView.findViewById(R.id.btn_close);

            playButton = (ImageView) itemView.findViewById(R.id.image_play);
            playButton.setOnClickListener(this);

            seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            // The seek bar starts with max 0 and disabled, so it neither shows progress nor
            // accepts drags until updateProgress sets the max to the track duration and enables
            // it.
            seekBar.setClickable(false);
            seekBar.setProgress(0);
            seekBar.setMax(0);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setClickable(false);
            seekBar.setProgress(0);
            seekBar.setMax(0);
            seekBar.setPadding(0, 0, 0, 0);
            seekBar.setClickable(false);
            seekBar.setEnabled(false);

            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonsCard.setVisibility(View.GONE);
                }
            });
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonsCard.setVisibility(View.VISIBLE);
                }
            });

            // Sets the song as the default ringtone. On API 23 and up it checks storage first and
            // stops after requesting permission if that fails; below that it goes straight on.
            // Both paths call AdHelper.show before applying, and any exception, such as an
            // out-of-range adapter position, is swallowed.
            setAsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(RingtoneAdapter2.boundHolder.setAsButton);
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                            return;
                        }
                        AdHelper.show(context);
                        try {
                            // RingtoneManager.TYPE_RINGTONE is 1, the value applyRingtone's first
                            // case expects.
                            RingtoneAdapter2.this.ringtoneType = RingtoneManager.TYPE_RINGTONE;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            // The file is resolved in ringtoneDir by the song's name, while
                            // playback and deletion use the tag's value path.
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }
                    } else {
                        AdHelper.show(context);
                        try {
                            RingtoneAdapter2.this.ringtoneType = RingtoneManager.TYPE_RINGTONE;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }
                    }


                }
            });
            // Same flow as the set-as handler with ringtoneType 2, which applyRingtone sets as the
            // alarm tone, and without the AdHelper call.
            setAlarmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(RingtoneAdapter2.boundHolder.setAlarmButton);
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                            return;
                        }
                        try {
                            RingtoneAdapter2.this.ringtoneType = 2;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }

                    } else {
                        try {
                            RingtoneAdapter2.this.ringtoneType = 2;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }

                    }


                }
            });

            // Same flow with ringtoneType 3, which applyRingtone applies as the notification
            // sound.
            setSmsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SplashActivity.disablefor1sec(RingtoneAdapter2.boundHolder.setSmsButton);
                    if (Build.VERSION.SDK_INT > 22) {

                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                            return;
                        }
                        try {
                            RingtoneAdapter2.this.ringtoneType = 3;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }


                    } else {

                        try {
                            RingtoneAdapter2.this.ringtoneType = 3;
                            RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                            RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                            RingtoneAdapter2.this.applyRingtone();
                        } catch (Exception e3) {
                        }
                    }


                }
            });


            // Registers the file the same way applyRingtone does and shares the content URI from
            // the insert, with the shared song's name as its title and artist.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RingtoneAdapter2.this.title = RingtoneAdapter2.songs.get(getAdapterPosition()).name;
                    RingtoneAdapter2.this.ringtoneFile = new File(RingtoneAdapter2.this.ringtoneDir, RingtoneAdapter2.songs.get(getAdapterPosition()).name);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, RingtoneAdapter2.this.ringtoneFile.getAbsolutePath());
                    contentValues.put(MediaStore.MediaColumns.TITLE, RingtoneAdapter2.this.title);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    contentValues.put(MediaStore.MediaColumns.SIZE, RingtoneAdapter2.this.ringtoneFile.length());
                    contentValues.put(MediaStore.Audio.Media.ARTIST, RingtoneAdapter2.this.title);
                    contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    contentValues.put(MediaStore.Audio.Media.IS_ALARM, true);
                    contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    ContentResolver contentResolver = RingtoneAdapter2.context.getContentResolver();
                    // Unlike the set-as handlers, no storage permission check runs before this
                    // MediaStore write.
                    contentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{RingtoneAdapter2.this.ringtoneFile.getAbsolutePath()});
                    Uri insert = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("audio/mpeg");
                    // EXTRA_STREAM carries the content URI returned by insert, and the chooser
                    // lets the user pick the receiving app.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, insert);
                    RingtoneAdapter2.context.startActivity(Intent.createChooser(shareIntent, "Share songs..."));

                }
            });
            // Deletes the audio file at the tag's value path. The list entry is removed and the
            // adapter notified only when that file exists, so a missing file leaves the row in
            // place.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File dalHistory = new File(songs.get(getAdapterPosition()).value);

                    if (dalHistory.exists()) {
                        dalHistory.delete();
                        // notifyItemRemoved and notifyItemRangeChanged tell the RecyclerView that
                        // this row went away and later rows shifted; the range change rebinds
                        // those rows, which also gives them new random gradients.
                        songs.remove(getAdapterPosition());
                        RingtoneAdapter2.this.notifyItemRemoved(getAdapterPosition());
                        RingtoneAdapter2.this.notifyItemRangeChanged(getAdapterPosition(), RingtoneAdapter2.songs.size());

                    }
                }
            });


        }

        // Updates the SeekBar and button states based on the player's current position
        public final void updateProgress() {
            // Called after the player starts, resumes or pauses. It sets the max to the duration
            // in milliseconds and the progress to the current position, enables dragging, then
            // either starts the 1845 tick loop while playing or removes pending ticks and shows
            // the play icon when paused. Each view it touches belongs to playingHolder, not to the
            // holder it is called through.
            try {
                RingtoneAdapter2.playingHolder.seekBar.setMax(RingtoneAdapter2.player.getDuration());
                RingtoneAdapter2.playingHolder.seekBar.setProgress(RingtoneAdapter2.player.getCurrentPosition());
                Log.e("SetCurrPosition1", "" + RingtoneAdapter2.player.getCurrentPosition());
                RingtoneAdapter2.playingHolder.seekBar.setEnabled(true);
                if (RingtoneAdapter2.player.isPlaying()) {
                    RingtoneAdapter2.handler.sendEmptyMessageDelayed(1845, 100);
                    RingtoneAdapter2.playingHolder.playButton.setImageResource(R.drawable.pauseicon);
                } else {
                    RingtoneAdapter2.handler.removeMessages(1845);
                    RingtoneAdapter2.playingHolder.playButton.setImageResource(R.drawable.playicon);
                }


            } catch (Exception e) {

            }

        }

        /**
         * Play button tap. Tapping the row at playingIndex toggles pause and resume on the
         * existing player. Tapping any other row records its position, resets and releases the
         * previous player, marks this holder as playing with a spinner, and loads the new audio
         * 100 ms later.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.image_play) {
                RingtoneAdapter.SongViewHolder.stopPlayback();
                try {
                    if (getAdapterPosition() == playingIndex) {
                        // Player exists. toggle play/pause
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.start();
                        }
                        updateProgress();
                    } else {
                        // New player, or playing something else
                        playingIndex = getAdapterPosition();

                        if (player != null) {
                            // Player exists, so clean up previous playing state, and release it
                            if (playingHolder != null) {
                                resetPlayUi(playingHolder);
                            }
                            player.release();
                            player = null;
                        }

                        // Setup new player and update UI for the newly clicked on item
                        playingHolder = this;
                        // The spinner stays until handleMessage sees a non-zero playback position
                        // or resetPlayUi runs.
                        playingHolder.playButton.setVisibility(View.INVISIBLE);
                        playingHolder.progressBar.setVisibility(View.VISIBLE);

                        // new Handler() binds to the current thread's Looper, here the main thread
                        // running the click, so startPlayback runs on that thread after 100 ms.
                        Handler someHandler =  new Handler();
                        someHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // playingIndex is read when the runnable fires, not when it was
                                // posted, so after two quick taps on different rows both runnables
                                // load the later row.
                                startPlayback(songs.get(playingIndex).value);
                            }
                        }, 100);

                    }
                } catch (Exception e) {
                }
            }
        }

        // Creates a new MediaPlayer for the given source and starts it once prepared.
        public final void startPlayback(String audioUrl) {
            // The spinner state is set again because this reads playingHolder, which may have
            // changed since the tap that scheduled the call.
            RingtoneAdapter2.playingHolder.playButton.setVisibility(View.INVISIBLE);
            RingtoneAdapter2.playingHolder.progressBar.setVisibility(View.VISIBLE);

            try {
                // Two taps within the 100 ms delay load twice; the first load's player is released.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                // STREAM_MUSIC plays the preview at the media volume.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(audioUrl);
                // prepareAsync returns at once and preparation runs in the background; audio
                // starts only from onPrepared.
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // At the end of the track stopPlayback releases the player and resets
                        // playingIndex to -1, so the next tap on the same row starts a fresh
                        // player.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopPlayback();
                            }
                        });
                        player.start();
                        updateProgress();
                    }
                });
            } catch (Exception e) {
                // If setDataSource or prepareAsync throws, stopPlayback clears the spinner and the
                // player so the row can be tapped again.
                stopPlayback();
            }
        }

        // Callback from SeekBar to manually change the position in the player
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user seek. The progress set by the 100 ms tick arrives with
            // fromUser false, so the tick never seeks the player to its own position.
            if (fromUser) {
                player.seekTo(progress);
            }
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }


        // Releases the current player and resets the playing item's UI.
        public void stopPlayback() {
            try {
                if (playingHolder != null) {
                    resetPlayUi(playingHolder);
                }
                // If player is already null, release throws and the catch skips the remaining
                // lines, so playingIndex keeps its value.
                player.release();
                RingtoneAdapter2.playingHolder.seekBar.setProgress(0);
                player = null;
                // -1 matches no row's adapter position, so the next tap on any row takes the
                // new-player path in onClick.
                playingIndex = -1;
            } catch (Exception e) {

            }

        }

        // De-activates any visual media player items for the given view holder
        public void resetPlayUi(RingtoneViewHolder viewHolder) {
            try {
                // Look for the playing item and remove any delayed messages to avoid
                // pumping progress updates into places where we don't want them.
                if (viewHolder == playingHolder) {
                    handler.removeMessages(1845);
                }
                // Disabling the seek bar stops the user from dragging a row that no longer owns
                // the player.
                viewHolder.seekBar.setEnabled(false);
                viewHolder.seekBar.setProgress(0);
                try {
                    // Visibility is restored on playingHolder while the icon is set on viewHolder;
                    // both callers pass playingHolder, so both refer to the same row.
                    RingtoneAdapter2.playingHolder.playButton.setVisibility(View.VISIBLE);
                    RingtoneAdapter2.playingHolder.progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                viewHolder.playButton.setImageResource(R.drawable.playicon);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Holder for view type 1, built from item_progress_none, with nothing bound to it. Because
     * onBindViewHolder casts every holder to RingtoneViewHolder, a row of this type must never
     * reach that method.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
