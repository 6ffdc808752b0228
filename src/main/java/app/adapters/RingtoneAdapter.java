/*
 * Shows a list of remote ringtones in a RecyclerView and previews one at a time through a single
 * shared MediaPlayer. A chosen tone is downloaded to external storage, registered with MediaStore
 * and made the default ringtone, alarm or notification sound. The list, context, player, playing
 * row and progress handler are static, so every adapter instance and every row share them; a new
 * adapter replaces the list until restoreList puts an older one back. A set button stores type,
 * title and target file, then downloadFile starts a DownloadTask that copies those values and
 * writes the body; once the body is complete, the task restores the values and calls
 * setAsRingtone. A play tap makes its row the playing holder and loads the address 100 ms later,
 * and updateProgress then drives message 1845 every 100 ms to move the seek bar until playback
 * pauses or stops.
 */
package app.adapters;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import app.model.RingtoneItem;

import com.ao.walld.Activities.AudioPlayActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SplashActivity;
import com.ao.walld.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    /**
     * Shared by every adapter instance and by the row holders, and copied into the player screen's
     * list on a row tap; while loading, its last entry is a placeholder whose ringtone is null.
     */
    public static List<RingtoneItem> items;
    /**
     * The one preview player for all rows; stopPlayback and a tap on a different row release it
     * and set it to null, so code that reads it must expect null.
     */
    public static MediaPlayer player;
    /**
     * Replaced by each new adapter; toasts, drawables, intents and the write-settings check all
     * use whichever context was set last.
     */
    public static Context context;
    /**
     * True while the last row is the placeholder added by addLoadingItem; getItemViewType reads it
     * to pick the progress layout for that row.
     */
    public static boolean loading;
    /**
     * Adapter position of the row whose audio is loaded, or -1 when none; a tap on this same
     * position toggles pause instead of reloading.
     */
    public static int playingPosition;
    /**
     * Row whose play button, spinner and seek bar follow the player; updateProgress and
     * handleMessage always act on this holder.
     */
    public static SongViewHolder playingHolder;
    /**
     * Holder most recently passed to onBindViewHolder; it is overwritten on every bind, and the
     * click listeners read this field at the moment they run.
     */
    public static SongViewHolder boundHolder;
    /**
     * Created in the constructor with this adapter as its callback; it carries the 100 ms seek-bar
     * tick.
     */
    public static Handler progressHandler;
    /**
     * This adapter's own list and context, which {@link #restoreList} puts back into the shared
     * fields.
     */
    public List<RingtoneItem> ownItems;
    public Context ownContext;
    /**
     * Written to MediaStore as both title and artist; each button tap sets it, and DownloadTask
     * restores its own copy before setAsRingtone reads it.
     */
    public String currentTitle;
    /**
     * 1 sets the ringtone, 2 the alarm and 3 the notification sound in setAsRingtone; any other
     * value inserts the media entry and sets nothing.
     */
    public int ringtoneType;
    /**
     * Directory under the external storage root, named by ApiConfig; downloadFile creates it
     * before each download.
     */
    public File ringtoneDir = new File(Environment.getExternalStorageDirectory(), ApiConfig.RINGTONE_DIR);
    /**
     * Default target; each tap replaces it with a per-title file from ringtoneFileFor.
     */
    public File ringtoneFile = new File(ringtoneDir, "ringtone.mp3");
    public boolean busy = false;
    /**
     * Shrinking pool of gradient numbers; onBindViewHolder takes one out for each song row it
     * binds.
     */
    public List<Integer> availableGradients = new ArrayList<>();
    /**
     * The full set of ten, used to refill the pool once it runs empty.
     */
    public List<Integer> allGradients = new ArrayList<>();
    /**
     * Sent to the player screen as the "type" extra; with mode 2, opening that screen also
     * finishes the current activity.
     */
    public int mode;

    /**
     * Starts a new empty shared list and points the shared context at this adapter, so an earlier
     * adapter's rows leave the shared state until its restoreList runs. An exception here is
     * swallowed and leaves the later fields unset.
     */
    public RingtoneAdapter(Context context, int mode) {

        try {
            RingtoneAdapter.context = context;
            this.mode = mode;
            items = new ArrayList<>();
            ownItems = items;
            ownContext = context;
            playingPosition = -1;
            // Handler(Callback) binds to the calling thread's Looper, so the adapter has to be
            // built on a thread that has one, such as the main thread.
            progressHandler = new Handler(this);
            // Numbers 1 to 10 match the gradient1 to gradient10 drawables chosen in
            // onBindViewHolder.
            Collections.addAll(this.availableGradients, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            this.allGradients.addAll(this.availableGradients);
        } catch (Exception e) {
        }
    }

    /**
     * Called from DownloadTask.onPostExecute on the main thread, after the task has put its own
     * type, title and file back into this adapter.
     */
    public static void onDownloadFinished(RingtoneAdapter ringtoneAdapter) {
        ringtoneAdapter.setAsRingtone();
    }

    public void addItem(RingtoneItem item) {
        try {
            if (!item.ringtone.startsWith("http://")) {
                if (!item.ringtone.toLowerCase().startsWith("https://")) {
                    item.ringtone = ApiConfig.BASE_URL + item.ringtone;
                }
            }
        } catch (Exception e) {
        }
        items.add(item);
        // The new item is always last, so its index is size − 1.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * loading is set first so that, when the inserted row binds, getItemViewType already reports
     * the progress type for it.
     */
    public void addLoadingItem() {
        loading = true;
        addItem(new RingtoneItem());
    }

    /**
     * Removes whatever entry is last, so it belongs after addLoadingItem; on an empty list the
     * index is −1 and get throws. loading is cleared first so the row that is now last binds as a
     * song row.
     */
    public void removeLastItem() {
        loading = false;
        int size = items.size() - 1;
        if (items.get(size) != null) {
            items.remove(size);
            notifyItemRemoved(size);
        }
    }

    /**
     * Payloads are ignored, so every partial update does a full bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        onBindViewHolder(viewHolder, i);
    }

    /**
     * Puts this adapter's own list and context back into the shared fields and redraws the list,
     * for a screen that comes to the front again after another screen's adapter replaced them;
     * loading holds while the list ends in the placeholder row, whose ringtone is null.
     */
    public void restoreList() {
        items = ownItems;
        context = ownContext;
        loading = !items.isEmpty() && items.get(items.size() - 1).ringtone == null;
        notifyDataSetChanged();
    }

    /**
     * Clears the shared list without notifying the RecyclerView or resetting loading, so the
     * caller has to notify afterwards.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * The null check returns 0 before any constructor has created the shared list.
     */
    @Override
    public int getItemCount() {
        List<RingtoneItem> list = items;
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // The last row shows a progress item while more entries are loading
        return (i == items.size() - 1 && loading) ? 1 : 0;
    }

    /**
     * Type 0 inflates a song row and type 1 a progress row; any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (i != 0) {
            if (i == 1) {
                viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.item_progress_none, viewGroup, false));
            }
            return viewHolder;
        }
        viewHolder = new SongViewHolder(inflater.inflate(R.layout.media_list_single_item, viewGroup, false));
        return viewHolder;
    }

    /**
     * Each tick copies the player position in milliseconds to the playing row's seek bar and
     * reposts itself 100 ms later. Once the position is past 0, playback has begun, so the spinner
     * is hidden and the play button is shown again. If the player or holder is null, the call
     * throws, the tick returns false and it is not reposted.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Message 1845 refreshes the seek bar of the playing row
        if (message.what != 1845) {
            return false;
        }
        try {
            playingHolder.seekBar.setProgress(player.getCurrentPosition());
            Log.e("SetCurrPosition2", "" + player.getCurrentPosition());
            try {
                if (player.getCurrentPosition() != 0) {
                    playingHolder.playButton.setVisibility(View.VISIBLE);
                    playingHolder.progressBar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // This repost keeps the loop alive; updateProgress and resetHolder remove pending 1845
            // messages to end it.
            progressHandler.sendEmptyMessageDelayed(1845, 100);
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Each entry goes through addItem, so addresses are completed and one insert is notified per
     * item.
     */
    public void addAll(List<RingtoneItem> list) {
        for (RingtoneItem item : list) {
            addItem(item);
        }
    }

    /**
     * The item is read before the type check; placeholder rows get no binding beyond that read.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final int position = i;
        final RingtoneItem item = items.get(position);

        if (getItemViewType(i) == 0) {
            boundHolder = (SongViewHolder) viewHolder;
            boundHolder.nameText.setText(item.rname);
            // On API 23 and above, the tone is fetched only when
            // HomeActivity.createStorageDirectory returns true; otherwise permission is requested
            // and the tap does nothing more. Only this ringtone button shows an ad before
            // downloading.
            boundHolder.setAsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(boundHolder.setAsButton);
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                        } else {
                            AdHelper.showAd(context);
                            try {
                                // Type, title and file have to be set before downloadFile, because
                                // the new DownloadTask copies these three fields when it is
                                // constructed. ringtoneFileFor throws for a title that resolves
                                // outside the directory, and the catch then skips the download.
                                ringtoneType = 1;
                                currentTitle = item.rname;
                                ringtoneFile = ringtoneFileFor(item.rname);
                                downloadFile(item.ringtone);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        AdHelper.showAd(context);
                        try {
                            ringtoneType = 1;
                            currentTitle = item.rname;
                            ringtoneFile = ringtoneFileFor(item.rname);
                            downloadFile(item.ringtone);
                        } catch (Exception e2) {
                        }
                    }
                }
            });
            // The pool is refilled once all ten have been used, so each run of ten song rows gets
            // ten different gradients.
            if (this.availableGradients.size() == 0) {
                this.availableGradients.addAll(this.allGradients);
            }

            // Pick a random gradient not used since the pool was last refilled
            int size = this.availableGradients.size() - 1;
            int randomNumInRange = new Random().nextInt((size + 0) + 1) + 0;
            switch (this.availableGradients.get(randomNumInRange).intValue()) {
                case 1:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient1));
                    break;
                case 2:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient2));
                    break;
                case 3:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient3));
                    break;
                case 4:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient4));
                    break;
                case 5:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient5));
                    break;
                case 6:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient6));
                    break;
                case 7:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient7));
                    break;
                case 8:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient8));
                    break;
                case 9:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient9));
                    break;
                case 10:
                    boundHolder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.gradient10));
                    break;
            }
            // The int argument selects List.remove(int index), which removes the chosen entry by
            // position rather than the Integer of that value.
            this.availableGradients.remove(randomNumInRange);
            // After PlayerHub.instance.stopAll, it copies the shared list into the player screen's
            // list, stores the row position in fetchState, opens that screen at this position and
            // stops the preview 100 ms later.
            boundHolder.transImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PlayerHub.instance.stopAll();
                    try {
                        AudioPlayActivity.songs.clear();
                        AudioPlayActivity.songs.addAll(RingtoneAdapter.items);
                        // Mode 2 also finishes the current activity, so the player screen replaces
                        // it on the back stack instead of stacking above it.
                        if (mode == 2) {
                            HomeActivity.fetchState = position;
                            Intent intent = new Intent(context, AudioPlayActivity.class);
                            intent.putExtra("position", position);
                            intent.putExtra("type", mode);
                            intent.putExtra("source", 2);
                            context.startActivity(intent);
                            ((Activity) context).finish();
                            // The preview is stopped only after the new screen has been started.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SongViewHolder.stopPlayback();
                                }
                            }, 100);
                            return;
                        }
                        HomeActivity.fetchState = position;
                        Intent intent2 = new Intent(context, AudioPlayActivity.class);
                        intent2.putExtra("position", position);
                        intent2.putExtra("type", mode);
                        intent2.putExtra("source", 2);
                        context.startActivity(intent2);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SongViewHolder.stopPlayback();
                            }
                        }, 100);
                    } catch (Exception e) {
                    }
                }
            });
            // Follows the ringtone button's flow with type 2, which setAsRingtone applies as the
            // alarm tone, and without the ad.
            boundHolder.alarmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(boundHolder.alarmButton);
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                        } else {
                            try {
                                ringtoneType = 2;
                                currentTitle = item.rname;
                                ringtoneFile = ringtoneFileFor(item.rname);
                                downloadFile(item.ringtone);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            ringtoneType = 2;
                            currentTitle = item.rname;
                            ringtoneFile = ringtoneFileFor(item.rname);
                            downloadFile(item.ringtone);
                        } catch (Exception e2) {
                        }
                    }
                }
            });
            // Follows the same flow with type 3, which setAsRingtone applies as the notification
            // sound.
            boundHolder.smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SplashActivity.disablefor1sec(boundHolder.smsButton);
                    if (Build.VERSION.SDK_INT > 22) {
                        if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                            HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                        } else {
                            try {
                                ringtoneType = 3;
                                currentTitle = item.rname;
                                ringtoneFile = ringtoneFileFor(item.rname);
                                downloadFile(item.ringtone);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        try {
                            ringtoneType = 3;
                            currentTitle = item.rname;
                            ringtoneFile = ringtoneFileFor(item.rname);
                            downloadFile(item.ringtone);
                        } catch (Exception e2) {
                        }
                    }
                }
            });
        }
    }

    /**
     * The task keeps the ringtoneFile, ringtoneType and currentTitle of its own click and puts
     * them back when it finishes, so a later click does not change what it applies.
     */
    public final void downloadFile(String str) {
        // Makes sure the directory exists so that FileOutputStream can create the file; the
        // boolean result is not checked.
        ringtoneDir.mkdirs();
        // AsyncTask.execute runs tasks one after another on a single background thread, so
        // downloads from several taps happen in order.
        new DownloadTask().execute(new String[]{str});
    }

    /**
     * Builds <dir>/<name>.mp3 and rejects any name whose canonical path leaves the ringtone
     * directory; for example, a name of "../x" resolves into the directory's parent and throws
     * IOException.
     */
    private File ringtoneFileFor(String name) throws IOException {
        File file = new File(ringtoneDir, name + ".mp3");
        // The trailing separator keeps a sibling that shares the prefix, such as a name of
        // "../Tones2/a" beside a directory called "Tones", from passing the startsWith check.
        String base = ringtoneDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid ringtone name: " + name);
        }
        return file;
    }


    /**
     * Its field initializers run when downloadFile constructs the task, so each task holds the
     * file, type and title of the tap that started it, even if another tap changes the adapter
     * fields meanwhile.
     */
    public class DownloadTask extends AsyncTask {
        /**
         * Set only once the whole body is written; a failed download sets no tone.
         */
        public boolean downloaded;
        public File file = ringtoneFile;
        public int type = ringtoneType;
        public String title = currentTitle;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. One connection reads the content length and a second stream
         * reads the body; any exception ends the task with downloaded still false.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String[] urls = (String[]) params;
            try {
                URLConnection openConnection = new URL(urls[0]).openConnection();
                openConnection.connect();
                // The value is -1 when the server sends no length.
                int contentLength = openConnection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + contentLength);
                InputStream bufferedInputStream = new BufferedInputStream(new URL(urls[0]).openStream());
                OutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    // End of stream flushes and closes both streams. onPostExecute runs after any
                    // return from here, but calls setAsRingtone only after this complete
                    // download.
                    if (read == -1) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        downloaded = true;
                        return null;
                    }
                    total += (long) read;
                    // The percentage is only logged; 5120 bytes read of 10240 gives "50", and with
                    // an unknown length of -1 the value turns negative.
                    publishProgress(new String[]{"" + (int) (100L * total / contentLength)});
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * Runs on the main thread with the strings passed to publishProgress and only logs them.
         */
        @Override
        public void onProgressUpdate(Object[] params) {
            String[] progress = (String[]) params;
            Log.d("ANDRO_ASYNC", progress[0]);
        }

        /**
         * Runs on the main thread after doInBackground, where obj is always null. The task's own
         * values go back into the adapter fields before setAsRingtone reads them, so the tone that
         * gets set matches the tap that started this download.
         */
        @Override
        public void onPostExecute(Object obj) {
            String str = (String) obj;
            if (!downloaded) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            ringtoneFile = file;
            ringtoneType = type;
            currentTitle = title;
            RingtoneAdapter.onDownloadFinished(RingtoneAdapter.this);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressViewHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    /**
     * Static, so it reaches the adapter's shared static fields but no adapter instance.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        public TextView nameText;
        public RelativeLayout container;
        public ImageView alarmButton;
        public ImageView setAsButton;
        public ImageView smsButton;
        public ProgressBar progressBar;
        public ImageView transImage;
        public ImageView playButton;
        public SeekBar seekBar;

        /**
         * The seek bar starts disabled with max 0 and cannot move until updateProgress gives it
         * the duration and enables it.
         */
        public SongViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.ringtone_name);
            this.container = view.findViewById(R.id.relativelayout);
            this.alarmButton = view.findViewById(R.id.set_alarm_btn);
            this.setAsButton = view.findViewById(R.id.set_as_btn);
            this.smsButton = view.findViewById(R.id.set_sms_btn);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.transImage = view.findViewById(R.id.transimage);
            this.playButton = (ImageView) view.findViewById(R.id.image_play);
            this.playButton.setOnClickListener(this);
            this.seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
            this.seekBar.setOnSeekBarChangeListener(this);
            this.seekBar.setClickable(false);
            this.seekBar.setProgress(0);
            this.seekBar.setMax(0);
            this.seekBar.setPadding(0, 0, 0, 0);
            this.seekBar.setClickable(false);
            this.seekBar.setProgress(0);
            this.seekBar.setMax(0);
            this.seekBar.setPadding(0, 0, 0, 0);
            this.seekBar.setClickable(false);
            this.seekBar.setEnabled(false);
        }

        /**
         * Static wrappers that the anonymous callbacks call to reach a given holder.
         */
        public static void refreshProgress(SongViewHolder songViewHolder) {
            songViewHolder.updateProgress();
        }

        public static void playFrom(SongViewHolder songViewHolder, String str) {
            songViewHolder.startPlayback(str);
        }

        /**
         * Cancels the tick only when the holder is the playing one, then disables and zeroes its
         * seek bar and gives it the play icon. The spinner-to-button swap acts on playingHolder,
         * and either holder being null throws and is caught.
         */
        public static void resetHolder(SongViewHolder songViewHolder) {
            try {
                if (songViewHolder == playingHolder) {
                    progressHandler.removeMessages(1845);
                }
                songViewHolder.seekBar.setEnabled(false);
                songViewHolder.seekBar.setProgress(0);
                try {
                    playingHolder.playButton.setVisibility(View.VISIBLE);
                    playingHolder.progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                songViewHolder.playButton.setImageResource(R.drawable.playicon);
            } catch (Exception e2) {
            }
        }

        /**
         * Resets the playing row, releases the player and leaves no row playing. If player is
         * already null, release throws and the catch skips the remaining steps, so playingPosition
         * keeps its value.
         */
        public static void stopPlayback() {
            try {
                if (playingHolder != null) {
                    resetHolder(playingHolder);
                }
                player.release();
                playingHolder.seekBar.setProgress(0);
                player = null;
                playingPosition = -1;
            } catch (Exception e) {
            }
        }

        /**
         * Shows the spinner on the playing row, replaces any existing player and prepares the
         * stream asynchronously; onPrepared starts playback and the tick, and completion or an
         * error stops it.
         */
        public final void startPlayback(String str) {
            playingHolder.playButton.setVisibility(View.INVISIBLE);
            playingHolder.progressBar.setVisibility(View.VISIBLE);
            try {
                // Two taps within the 100 ms delay load twice; the first load's player is released.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                // STREAM_MUSIC makes the preview follow the media volume.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(str);
                player.prepareAsync();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // The completion listener is attached only once preparation has succeeded;
                        // the end of playback releases the player through stopPlayback.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                stopPlayback();
                            }
                        });
                        player.start();
                        // Gives the seek bar the duration and starts the 100 ms tick.
                        refreshProgress(SongViewHolder.this);
                    }
                });
                // An address that cannot be reached fails while preparing: the row resets and the
                // player is released.
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        stopPlayback();
                        return true;
                    }
                });
            } catch (Exception e) {
                stopPlayback();
            }
        }

        /**
         * A tap on the row that is already loaded toggles pause and starts or stops the tick. A
         * tap on another row resets the old row, releases the old player, makes this row the
         * playing holder and loads its address after 100 ms.
         */
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.image_play) {
                PlayerHub.instance.stopAll();
                try {
                    if (getAdapterPosition() == playingPosition) {
                        if (player.isPlaying()) {
                            player.pause();
                        } else {
                            player.start();
                        }
                        updateProgress();
                        return;
                    }
                    // The delayed load reads the shared playingPosition when it runs, so after
                    // quick taps on two rows, each delayed load uses the position of the latest
                    // tap.
                    playingPosition = getAdapterPosition();
                    if (player != null) {
                        if (playingHolder != null) {
                            resetHolder(playingHolder);
                        }
                        player.release();
                        player = null;
                    }
                    playingHolder = this;
                    playingHolder.playButton.setVisibility(View.INVISIBLE);
                    playingHolder.progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SongViewHolder songViewHolder = SongViewHolder.this;
                            SongViewHolder.playFrom(songViewHolder, RingtoneAdapter.items.get(RingtoneAdapter.playingPosition).ringtone);
                        }
                    }, 100);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Only changes made by the user seek the player; the value is in milliseconds because the
         * seek bar's max is the duration.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            if (z) {
                player.seekTo(i);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Max and progress are in milliseconds from the player. While it is playing, one tick is
         * queued and the pause icon is shown; when it is paused, pending ticks are removed and the
         * play icon is shown. A null player or holder throws and is caught, leaving the row as it
         * was.
         */
        public final void updateProgress() {
            try {
                playingHolder.seekBar.setMax(player.getDuration());
                playingHolder.seekBar.setProgress(player.getCurrentPosition());
                Log.e("SetCurrPosition1", "" + player.getCurrentPosition());
                playingHolder.seekBar.setEnabled(true);
                if (player.isPlaying()) {
                    progressHandler.sendEmptyMessageDelayed(1845, 100);
                    playingHolder.playButton.setImageResource(R.drawable.pauseicon);
                } else {
                    progressHandler.removeMessages(1845);
                    playingHolder.playButton.setImageResource(R.drawable.playicon);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true below API 23 or when the app may write system settings. Otherwise it opens the
     * system screen that grants this access and returns false, so the user has to tap the button
     * again after allowing it.
     */
    public final boolean ensureWriteSettings() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(context)) {
                return true;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // This action string is Settings.ACTION_MANAGE_WRITE_SETTINGS, and the "package:"
                // data opens that screen for this app's package.
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("package:");
                stringBuilder.append(context.getPackageName());
                intent.setData(Uri.parse(stringBuilder.toString()));
                context.startActivity(intent);
            }
            return false;
        }
        // Below API 23 write-settings access is granted at install.
        return true;
    }

    /**
     * Registers ringtoneFile as a media entry flagged usable as ringtone, notification and alarm
     * but not music, then sets it as the default for ringtoneType. On API 23 and above the storage
     * check comes first; the older branch repeats the same steps without it.
     */
    public final void setAsRingtone() {
        ContentResolver contentResolver;
        Uri insert;
        Toast makeText;
        if (Build.VERSION.SDK_INT > 22) {
            if (!HomeActivity.createStorageDirectory(HomeActivity.currentActivity)) {
                HomeActivity.requestStoragePermission(HomeActivity.currentActivity);
                return;
            }
            ContentValues contentValues = new ContentValues();
            // The columns hold the file path, title, MIME type, size in bytes taken from the file,
            // and artist, with title and artist both set to currentTitle.
            contentValues.put("_data", this.ringtoneFile.getAbsolutePath());
            contentValues.put("title", this.currentTitle);
            contentValues.put("mime_type", "audio/mp3");
            contentValues.put("_size", Long.valueOf(this.ringtoneFile.length()));
            contentValues.put("artist", this.currentTitle);
            contentValues.put("is_ringtone", Boolean.valueOf(true));
            contentValues.put("is_notification", Boolean.valueOf(true));
            contentValues.put("is_alarm", Boolean.valueOf(true));
            contentValues.put("is_music", Boolean.valueOf(false));
            contentResolver = context.getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Remove an earlier media entry for the same file before inserting it again
            contentResolver.delete(uri, "_data=?", new String[]{this.ringtoneFile.getAbsolutePath()});
            // The content URI returned by insert is what RingtoneManager stores as the new
            // default.
            insert = contentResolver.insert(uri, contentValues);
            // 1 maps to RingtoneManager.TYPE_RINGTONE (1), 2 to TYPE_ALARM (4) and 3 to
            // TYPE_NOTIFICATION (2); any other type returns with the entry inserted and no toast.
            int i = this.ringtoneType;
            if (i != 1) {
                if (i == 2) {
                    try {
                        if (ensureWriteSettings()) {
                            // Toast duration 1 is LENGTH_LONG and 0 is LENGTH_SHORT.
                            Toast.makeText(context, "Please wait...", 1).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, 4, insert);
                            makeText = Toast.makeText(context, "Alarm Tone Set Successfully.", 0);
                        } else {
                            makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
                        }
                        makeText.show();
                        return;
                    } catch (Exception e) {
                        Log.i("ringtoon", e.toString());
                    }
                    // Reached only when the try block threw before its return; the exception text
                    // is only logged.
                    makeText = Toast.makeText(context, "Unable to set as Alarm Tone ", 0);
                } else if (i != 3) {
                    return;
                } else {
                    try {
                        if (ensureWriteSettings()) {
                            Toast.makeText(context, "Please wait...", 1).show();
                            RingtoneManager.setActualDefaultRingtoneUri(context, 2, insert);
                            makeText = Toast.makeText(context, "Notification Sound Set Successfully.", 0);
                        } else {
                            // Without write-settings access, the default is left unchanged and the
                            // toast asks the user to turn that access on.
                            makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
                        }
                        makeText.show();
                        return;
                    } catch (Exception e2) {
                        Log.i("ringtoon", e2.toString());
                    }
                    makeText = Toast.makeText(context, "Unable to set as Notification ", 0);
                }
                makeText.show();
                return;
            }
            try {
                if (ensureWriteSettings()) {
                    Toast.makeText(context, "Please wait...", 1).show();
                    RingtoneManager.setActualDefaultRingtoneUri(context, 1, insert);
                    makeText = Toast.makeText(context, "Ringtone Set Successfully.", 0);
                } else {
                    makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
                }
                makeText.show();
                return;
            } catch (Exception e3) {
                Log.i("ringtoon", e3.toString());
            }
            makeText = Toast.makeText(context, "Unable to set as Ringtone ", 0);
            makeText.show();
            return;
        }
        // Below API 23, storage access is granted at install, so this branch skips the directory
        // and permission check and otherwise repeats the steps above.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_data", this.ringtoneFile.getAbsolutePath());
        contentValues.put("title", this.currentTitle);
        contentValues.put("mime_type", "audio/mp3");
        contentValues.put("_size", Long.valueOf(this.ringtoneFile.length()));
        contentValues.put("artist", this.currentTitle);
        contentValues.put("is_ringtone", Boolean.valueOf(true));
        contentValues.put("is_notification", Boolean.valueOf(true));
        contentValues.put("is_alarm", Boolean.valueOf(true));
        contentValues.put("is_music", Boolean.valueOf(false));
        contentResolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        contentResolver.delete(uri, "_data=?", new String[]{this.ringtoneFile.getAbsolutePath()});
        insert = contentResolver.insert(uri, contentValues);
        int i = this.ringtoneType;
        if (i != 1) {
            if (i == 2) {
                try {
                    if (ensureWriteSettings()) {
                        Toast.makeText(context, "Please wait...", 1).show();
                        RingtoneManager.setActualDefaultRingtoneUri(context, 4, insert);
                        makeText = Toast.makeText(context, "Alarm Tone Set Successfully.", 0);
                    } else {
                        makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
                    }
                    makeText.show();
                    return;
                } catch (Exception e4) {
                    Log.i("ringtoon", e4.toString());
                }
                makeText = Toast.makeText(context, "Unable to set as Alarm Tone ", 0);
            } else if (i != 3) {
                return;
            } else {
                try {
                    if (ensureWriteSettings()) {
                        Toast.makeText(context, "Please wait...", 1).show();
                        RingtoneManager.setActualDefaultRingtoneUri(context, 2, insert);
                        makeText = Toast.makeText(context, "Notification Sound Set Successfully.", 0);
                    } else {
                        makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
                    }
                    makeText.show();
                    return;
                } catch (Exception e5) {
                    Log.i("ringtoon", e5.toString());
                }
                makeText = Toast.makeText(context, "Unable to set as Notification ", 0);
            }
            makeText.show();
            return;
        }
        try {
            if (ensureWriteSettings()) {
                Toast.makeText(context, "Please wait...", 1).show();
                RingtoneManager.setActualDefaultRingtoneUri(context, 1, insert);
                makeText = Toast.makeText(context, "Ringtone Set Successfully.", 0);
            } else {
                makeText = Toast.makeText(context, "Allow modify system settings ==> ON ", 1);
            }
            makeText.show();
            return;
        } catch (Exception e6) {
            Log.i("ringtoon", e6.toString());
        }
        // Reached when applying the ringtone threw; the user sees only this toast and the
        // exception text goes to the log.
        makeText = Toast.makeText(context, "Unable to set as Ringtone ", 0);
        makeText.show();
    }
}
