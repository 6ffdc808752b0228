/*
 * Robolectric tests of the ringtone features: the ringtones page and its categories, per-row
 * playback, setting a tone as ringtone or notification, the player screen, the downloads list,
 * ringtone search, the favourites tab and the failure branches of each. setUp points the app at
 * the stub server and registers MediaStoreStandIn under the MediaStore authority, so audio rows
 * the app inserts land in memory. It also grants storage permissions and gives ShadowMediaPlayer a
 * duration for the three stub tones. The helpers navigate like a user: open takes the next started
 * intent of a given class, row scrolls until a holder exists, and classicCategory opens category 1
 * only after the page has finished paging. Write-settings access is switched through
 * AppOpsManager, and Backend.settle lets each test's requests end inside it.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.AudioPlayActivity;
import com.ao.walld.Activities.CatWiseRingtoneActivity;
import com.ao.walld.Activities.DownloadActivity;
import com.ao.walld.Activities.FavScrollingActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.ScrollingActivity;
import com.ao.walld.Activities.SearchActivity;
import com.ao.walld.Activities.SplashActivity;
import com.ao.walld.Fragments.RingtonesFragment;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import app.adapters.RingtoneAdapter;
import app.adapters.RingtoneAdapter2;
import app.adapters.SongPlayer;
import app.favorites.FavRingtoneFragment;
import app.favorites2.FavoriteRingtones;
import app.fragment.SearchRingtoneFragment;
import app.model.RingtoneItem;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.net.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    /** The host has no MediaStore: this keeps the audio rows the app enters, in memory. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The list is static so tests can read it without the provider instance; onCreate runs
         * when setUp registers the provider, which empties it at the start of each test.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update report zero rows and query returns no cursor, so only insert keeps
            // data.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mp3";
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private Application app;
    private File storage;

    @Before
    public void setUp() throws Exception {
        // The returned server root is also the prefix of the tone URLs that the media info below
        // is keyed by.
        String url = Backend.start();
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers tone1 to tone3 with a 5000 ms duration and no preparation delay; the seek bar
        // maximum of 5000 and the seek positions asserted later come from these values.
        for (int i = 1; i <= 3; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url + "ringtones/tone" + i + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    /** Lets the screens' calls still under way end within this test. */
    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, running what is due, so the shadow
        // player's playback position moves by the same amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Activity from) {
        // getNextStartedActivity removes each intent it returns, so intents for other screens, or
        // with no component such as a chooser, are dropped on the way to the first match.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        // Building from the captured intent hands the new screen the extras the caller put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Scrolls to the list's end until the condition holds, letting each page load. */
    private static void scrollUntil(RecyclerView list, BooleanSupplier done) throws Exception {
        // Each poll scrolls to the current last row, which makes the list ask for its next page;
        // await idles the looper between polls and fails after ten seconds.
        Backend.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return done.getAsBoolean();
        });
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) throws InterruptedException {
        // A one-element array lets the lambda hand back the holder it found on its last,
        // successful poll.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        Backend.await(() -> {
            list.scrollToPosition(position);
            // Idling 20 ms lets the scroll's layout run before the holder is looked up.
            idleFor(20);
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return holder[0];
    }

    /** Clicks an item of the popup menu on screen. */
    private static void clickPopupItem(int id) {
        // The latest popup window's content is searched for its ListView, whose entries are the
        // menu's MenuItems; performItemClick with that item's view and id dispatches the same
        // callback as a tap.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, id);
                return;
            }
        }
        throw new AssertionError("menu item not shown");
    }

    private static ListView findList(View view) {
        // Depth-first search that returns the first ListView in pre-order; for a view that is not
        // a ViewGroup the loop does not run and the result is null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int serverCount(int categoryId, int rid) throws Exception {
        // Asks the stub server directly, not through the app, for page 1 of the category, so
        // serverCount(1, 4) returns the server's download count for rid 4 in category 1. A
        // ringtone not on that first page fails the test.
        String url = ApiConfig.baseUrl + "get_ringtone_List?cat_id=" + categoryId + "&page=1";
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream())) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("video-status-image")) {
                if (e.getAsJsonObject().get("rid").getAsInt() == rid) {
                    return e.getAsJsonObject().get("download").getAsInt();
                }
            }
        }
        throw new AssertionError("no ringtone " + rid);
    }

    /** Grants (MODE_ALLOWED) or refuses (MODE_ERRORED) write settings, as Settings.System.canWrite reads it. */
    private void writeSettings(int mode) {
        // The mode is set for this app's uid and package, which is what Settings.System.canWrite
        // checks on API 23 and above.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private String setting(String name) {
        // Returns null while the setting is unset, so the tests wait for a non-null value.
        return Settings.System.getString(app.getContentResolver(), name);
    }

    /** Opens the category "Classic" (id 1: six ringtones) from the ringtones page. */
    private CatWiseRingtoneActivity classicCategory(HomeActivity home) throws Exception {
        // The ringtone page's fragment swap is queued on the main looper, so it is idled before
        // the container is read.
        home.findViewById(R.id.ringtones).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RingtonesFragment page = (RingtonesFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The category strip fills from the server; four categories are expected from the stub
        // data.
        Backend.await(() -> page.categoriesRecycler.getAdapter().getItemCount() == 4);
        // the page finishes paging first, so none of its pages lands in the category's list
        scrollUntil(page.recyclerView, () -> page.isLastPage);
        // Row 0 of the category strip is the Classic category named in the method's doc.
        row(page.categoriesRecycler, 0).itemView.findViewById(R.id.wallpaperimage).performClick();
        CatWiseRingtoneActivity category = open(CatWiseRingtoneActivity.class, home);
        Backend.await(() -> category.adapter.getItemCount() == 6);
        return category;
    }

    @Test
    public void ringtonesPageOpensCategoriesKeepsItsOwnListOnBackAndPagesToItsLastPage() throws Exception {
        // The controller is kept so the home screen can be paused, stopped and later restarted, as
        // when another screen covers it and the user comes back.
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        home.findViewById(R.id.ringtones).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RingtonesFragment page = (RingtonesFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Both lists load separately: the page's first page of eleven ringtones and the four
        // categories, so both are polled together.
        Backend.await(() -> page.adapter.getItemCount() == 11 && page.categoriesRecycler.getAdapter().getItemCount() == 4);
        // RingtoneAdapter.items is static and follows the list bound last, so at this point it is
        // the page's own list.
        assertEquals("Morning Bell", RingtoneAdapter.items.get(0).rname);

        // Position 3 of the category strip opens the category whose title the next lines check.
        row(page.categoriesRecycler, 3).itemView.findViewById(R.id.wallpaperimage).performClick();
        homeScreen.pause().stop();
        CatWiseRingtoneActivity nature = open(CatWiseRingtoneActivity.class, home);
        assertEquals("Nature Sounds", nature.getSupportActionBar().getTitle());
        Backend.await(() -> nature.adapter.getItemCount() == 6 && nature.isLastPage);
        assertEquals("Retro Beep", RingtoneAdapter.items.get(0).rname);
        // A reference to the category's list is kept, so that later paging on the home page can be
        // checked not to append to it.
        List<RingtoneItem> natureList = RingtoneAdapter.items;

        // Back: the page's first row opens the player on its own ringtone, and paging appends to its list.
        nature.finish();
        // Restarting and resuming the controller brings the page back to the foreground without
        // rebuilding the activity.
        homeScreen.restart().resume();
        ((RingtoneAdapter.SongViewHolder) row(page.recyclerView, 0)).transImage.performClick();
        AudioPlayActivity player = open(AudioPlayActivity.class, home);
        // player.position indexes the static AudioPlayActivity.songs, so this checks that the
        // player got the home page's list and not the category's.
        assertEquals("Morning Bell", AudioPlayActivity.songs.get(player.position).rname);
        player.finish();
        scrollUntil(page.recyclerView, () -> page.isLastPage);
        // 24 is the page's full length once paging has reached the last page.
        assertEquals(24, page.adapter.getItemCount());
        assertFalse(RingtoneAdapter.loading);
        // The category's list is still six long, so no page of the home list was appended to it.
        assertEquals(6, natureList.size());

        home.findViewById(R.id.allcategoriestv).performClick();
        // The click toggles the full category grid with posted work, hence the idle before
        // checking visibility.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.categoriesGrid.getVisibility());
        row(page.categoriesGrid, 1).itemView.findViewById(R.id.wallpaperimage).performClick();
        CatWiseRingtoneActivity funny = open(CatWiseRingtoneActivity.class, home);
        assertEquals("Funny", funny.getSupportActionBar().getTitle());
        Backend.await(() -> funny.adapter.getItemCount() == 6);
        assertEquals("Morning Bell", RingtoneAdapter.items.get(0).rname);
    }

    @Test
    public void ringtoneRowsPlayPauseSeekOneAtATimeSetAsRingtoneAndOpenThePlayer() throws Exception {
        HomeActivity home = home();
        CatWiseRingtoneActivity category = classicCategory(home);
        RecyclerView list = category.recyclerView;
        RingtoneAdapter.SongViewHolder first = (RingtoneAdapter.SongViewHolder) row(list, 0);
        // The click starts preparing the row's player; idling 300 ms lets the zero-delay
        // preparation finish and playback start.
        first.playButton.performClick();
        idleFor(300);
        assertTrue(RingtoneAdapter.player.isPlaying());
        assertEquals(5000, first.seekBar.getMax());
        // Calls the listener directly with fromUser true, as a drag would. After idling 50 ms the
        // shadow player reports about 3000 + 50 = 3050 ms, checked within 100 ms.
        first.onProgressChanged(first.seekBar, 3000, true);
        idleFor(50);
        assertEquals(3050, RingtoneAdapter.player.getCurrentPosition(), 100);
        // The same button pauses and then resumes the same player instance, which is captured
        // below to compare with the next row's.
        first.playButton.performClick();
        assertFalse(RingtoneAdapter.player.isPlaying());
        first.playButton.performClick();
        assertTrue(RingtoneAdapter.player.isPlaying());
        MediaPlayer firstPlayer = RingtoneAdapter.player;

        RingtoneAdapter.SongViewHolder second = (RingtoneAdapter.SongViewHolder) row(list, 1);
        // Starting row 1 replaces the static player with a new instance, records 1 as the playing
        // position and disables row 0's seek bar, so only one row plays at a time.
        second.playButton.performClick();
        idleFor(300);
        assertEquals(1, RingtoneAdapter.playingPosition);
        assertTrue(RingtoneAdapter.player.isPlaying());
        assertTrue(firstPlayer != RingtoneAdapter.player);
        assertFalse(first.seekBar.isEnabled());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Set-as downloads the tone, saves it under RINGTONE_DIR named after the row's rname,
        // inserts it into the media store, then writes the setting. The await covers the download.
        second.setAsButton.performClick();
        Backend.await(() -> setting(Settings.System.RINGTONE) != null);
        File saved = new File(storage, ApiConfig.RINGTONE_DIR + "/Harp Glide.mp3");
        assertTrue(saved.length() > 0);
        // The inserted row's _data column carries the saved file's absolute path.
        assertEquals(saved.getAbsolutePath(), MediaStoreStandIn.rows.get(0).getAsString("_data"));
        // The first insert into MediaStoreStandIn gets id 1, so the ringtone setting holds that
        // row's URI.
        assertTrue(setting(Settings.System.RINGTONE).endsWith("/audio/media/1"));

        // A second click on the playing row 1 pauses it before the player screen is opened from
        // its image.
        second.playButton.performClick();
        idleFor(300);
        second.transImage.performClick();
        AudioPlayActivity player = open(AudioPlayActivity.class, category);
        idleFor(300);
        assertNull(RingtoneAdapter.player);
        assertEquals("Harp Glide", AudioPlayActivity.songs.get(player.position).rname);

        // the same in the player's SongPlayer rows
        SongPlayer.RingtoneViewHolder card = (SongPlayer.RingtoneViewHolder) player.songPicker.getViewHolder(player.songPicker.getCurrentItem());
        // The card of the current pager item has its own controls driven by SongPlayer's static
        // mediaPlayer, separate from RingtoneAdapter.player.
        card.playButton.performClick();
        idleFor(300);
        assertTrue(SongPlayer.mediaPlayer.isPlaying());
        // Same seek arithmetic as for the rows: 2000 plus 50 ms of idling is about 2050.
        card.onProgressChanged(card.seekBar, 2000, true);
        idleFor(50);
        assertEquals(2050, SongPlayer.mediaPlayer.getCurrentPosition(), 100);
        card.playButton.performClick();
        assertFalse(SongPlayer.mediaPlayer.isPlaying());
        card.playButton.performClick();
        assertTrue(SongPlayer.mediaPlayer.isPlaying());
        // Moving to the next card leaves SongPlayer.mediaPlayer null, so playback does not carry
        // over to the card that comes on screen.
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 1);
        idleFor(300);
        assertNull(SongPlayer.mediaPlayer);
    }

    // Set-as branches: write settings refused; a name that would leave the ringtone folder
    @Test
    public void setAsWithoutWriteSettingsOpensThatScreenAndANameLeavingTheFolderIsRefused() throws Exception {
        // Uses the Classic category's row 0; no tone is set while write settings are refused.
        HomeActivity home = home();
        CatWiseRingtoneActivity category = classicCategory(home);
        RingtoneAdapter.SongViewHolder first = (RingtoneAdapter.SongViewHolder) row(category.recyclerView, 0);
        // MODE_ERRORED makes Settings.System.canWrite report false, which sends set-as to the
        // toast and the system settings screen.
        writeSettings(AppOpsManager.MODE_ERRORED);
        first.setAsButton.performClick();
        // The toast text is matched exactly, including its trailing space.
        Backend.await(() -> "Allow modify system settings ==> ON ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(category).getNextStartedActivity().getAction());
        assertNull(setting(Settings.System.RINGTONE));

        writeSettings(AppOpsManager.MODE_ALLOWED);
        RingtoneItem escaping = new RingtoneItem();
        // The name climbs two folders up from where set-as saves; the item is appended after the
        // six Classic rows, so it becomes row 6.
        escaping.rname = "../../escaped";
        escaping.ringtone = "ringtones/tone1.wav";
        category.adapter.addAll(Collections.singletonList(escaping));
        RingtoneAdapter.SongViewHolder last = (RingtoneAdapter.SongViewHolder) row(category.recyclerView, 6);
        last.setAsButton.performClick();
        // There is nothing to wait for when the outcome is that nothing happens, so a fixed 1000
        // ms idle gives the download time to finish.
        idleFor(1000);
        assertFalse(new File(storage, "escaped.mp3").exists());
        assertEquals(1, MediaStoreStandIn.rows.size());
        assertNull(setting(Settings.System.RINGTONE));

        // and in the player: the refused name sets nothing, the next ringtone is set
        AudioPlayActivity player = player(category, category.recyclerView, 6);
        // The first set-as in the helper targets row 6's escaping name and must set nothing, so
        // the ringtone the helper waits for comes from the second attempt.
        setAsRingtoneThenTwoBack(player);
        assertFalse(new File(storage, "escaped.mp3").exists());
        assertEquals(2, MediaStoreStandIn.rows.size());
        assertEquals(new File(player.songDir, "Cricket.mp3").getAbsolutePath(), MediaStoreStandIn.rows.get(1).getAsString("_data"));
    }

    /** Sets the player's song as ringtone, then the song two back, and waits for a ringtone to be set. */
    private void setAsRingtoneThenTwoBack(AudioPlayActivity player) throws InterruptedException {
        // ringtoneButton shows ringtoneLayout and clicking that layout sets the current song; the
        // pager is then moved two items back, which in these tests lands on Cricket.
        player.ringtoneButton.performClick();
        player.ringtoneLayout.performClick();
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() - 2);
        idleFor(300);
        player.ringtoneLayout.performClick();
        // Only a set-as that succeeds writes the setting, so this wait also tells the tests that
        // the first attempt set nothing.
        Backend.await(() -> setting(Settings.System.RINGTONE) != null);
    }

    @Test
    public void setAsOfAToneThatFailsToDownloadSetsNothing() throws Exception {
        HomeActivity home = home();
        CatWiseRingtoneActivity category = classicCategory(home);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // Row 6 is the added "Missing" tone, whose file the stub server lacks.
        addMissing(category);

        // the server has no such file: nothing is entered or set; the next ringtone is
        AudioPlayActivity player = player(category, category.recyclerView, 6);
        setAsRingtoneThenTwoBack(player);
        // The one inserted row is Cricket's, so the failed download inserted nothing.
        assertEquals(1, MediaStoreStandIn.rows.size());
        assertEquals(new File(player.songDir, "Cricket.mp3").getAbsolutePath(), MediaStoreStandIn.rows.get(0).getAsString("_data"));
        // No partial file is left in the song folder after the failed download.
        assertFalse(new File(player.songDir, "Missing.mp3").exists());
    }

    @Test
    public void playerStartedWithNoSongsOpensTheSplashScreenAndEnds() {
        // songs is static, so clearing it makes the player start with an empty list; an empty
        // intent adds nothing to it.
        AudioPlayActivity.songs.clear();
        AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, new Intent()).setup().get();
        // The finish and the start of the splash screen happen in posted work, hence the idle
        // before checking.
        idleFor(300);
        assertTrue(player.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    private AudioPlayActivity player(Activity from, RecyclerView list, int position) throws InterruptedException {
        ((RingtoneAdapter.SongViewHolder) row(list, position)).transImage.performClick();
        AudioPlayActivity player = open(AudioPlayActivity.class, from);
        idleFor(300);
        return player;
    }

    // The player: labels, pages, ad slot, favourite, share, artist
    @Test
    public void playerPagesWithLabelsAdSlotFavouriteShareAndArtist() throws Exception {
        // Row 3 of Classic is Flute Call; the download count 327 comes from the stub data.
        HomeActivity home = home();
        CatWiseRingtoneActivity category = classicCategory(home);
        AudioPlayActivity player = player(category, category.recyclerView, 3);
        // The name label joins rname and the artist name as "rname\nBy - name".
        assertEquals("Flute Call\nBy - " + AudioPlayActivity.songs.get(3).name, player.nameText.getText().toString());
        assertEquals("327", player.downloadText.getText().toString());

        // Walks the pager one item at a time: Cricket, then an ad slot labelled "Advertisement"
        // with the bottom bar hidden, then two further items on to Harp Glide.
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 1);
        idleFor(300);
        assertTrue(player.nameText.getText().toString().startsWith("Cricket\n"));
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 1);
        idleFor(300);
        assertEquals("Advertisement", player.nameText.getText().toString());
        assertEquals(View.GONE, player.bottomLayout.getVisibility());
        player.songPicker.scrollToPosition(player.songPicker.getCurrentItem() + 2);
        idleFor(300);
        assertTrue(player.nameText.getText().toString().startsWith("Harp Glide\n"));

        // The favourite button toggles: the first click stores Harp Glide in FavoriteRingtones and
        // the second removes it.
        player.favoriteButton.performClick();
        assertEquals("Harp Glide", new FavoriteRingtones().getFavorites(player).get(0).rname);
        player.favoriteButton.performClick();
        assertTrue(new FavoriteRingtones().getFavorites(player).isEmpty());

        player.shareButton.performClick();
        // The chooser is started only after work that finishes later, so the test waits for a
        // started intent before taking it.
        Backend.await(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        player.nameText.performClick();
        // The name label opens ScrollingActivity for the artist of the song on screen, passed in
        // the userid extra.
        Intent artist = shadowOf(player).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), artist.getComponent().getClassName());
        // the artist of the ringtone on screen (Harp Glide's), not of the one the player opened with
        assertEquals("2", artist.getStringExtra("userid"));
    }

    // The player: set as from the buttons and the menu, download, each counted
    @Test
    public void playerSetsAsFromButtonsAndMenuAndDownloadsEachCounted() throws Exception {
        // Row 0 of Classic opens the player on Piano Drop, the ringtone with rid 4 in category 1
        // on the stub server.
        HomeActivity home = home();
        CatWiseRingtoneActivity category = classicCategory(home);
        AudioPlayActivity player = player(category, category.recyclerView, 0);
        // The server's count before any action, to compare with after the three counted actions
        // below.
        int before = serverCount(1, 4);
        writeSettings(AppOpsManager.MODE_ALLOWED);

        player.ringtoneButton.performClick();
        assertEquals(View.VISIBLE, player.ringtoneLayout.getVisibility());
        // Setting the ringtone saves Piano Drop.mp3 in player.songDir, which a newly built
        // DownloadActivity then lists first.
        player.ringtoneLayout.performClick();
        Backend.await(() -> setting(Settings.System.RINGTONE) != null);
        assertTrue(new File(player.songDir, "Piano Drop.mp3").length() > 0);
        assertEquals("Piano Drop.mp3", Robolectric.buildActivity(DownloadActivity.class).setup().get().files.get(0).name);

        player.menuButton.performClick();
        idleFor(100);
        // The popup menu appears after the button's posted work, hence the 100 ms idle before
        // picking its item.
        clickPopupItem(R.id.menu_setasnotification);
        Backend.await(() -> setting(Settings.System.NOTIFICATION_SOUND) != null);

        player.menuButton.performClick();
        idleFor(100);
        clickPopupItem(R.id.menu_download);
        // The plain download keeps the server's file name, tone2.wav, in the Walld folder, not the
        // display name.
        File downloaded = new File(storage, "Walld/tone2.wav");
        Backend.await(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(downloaded.length() > 0);

        // Both the label and the shared row item show 217 once the three actions are counted
        // locally.
        assertEquals("217", player.downloadText.getText().toString());
        assertEquals(217, RingtoneAdapter.items.get(0).downloadCount);
        // Each of the three actions (ringtone, notification, download) reports one download to the
        // server, so its count rises by exactly three. The count is polled because those reports
        // finish later; the checked exception is rethrown because BooleanSupplier cannot throw.
        Backend.await(() -> {
            try {
                return serverCount(1, 4) == before + 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    // Below API 23 the player's set-as makes the folder and sets the tone, since write-settings access comes with the install
    @Test
    public void playerSetsAsBelowApi23() throws Exception {
        // Row 2 of Classic; write settings are not switched here, since below API 23 the app does
        // not ask for that access.
        CatWiseRingtoneActivity category = classicCategory(home());
        AudioPlayActivity player = player(category, category.recyclerView, 2);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field changed through reflection, and it is restored in
        // finally so a failure does not leave later code on API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            player.ringtoneButton.performClick();
            player.ringtoneLayout.performClick();
            Backend.await(() -> setting(Settings.System.RINGTONE) != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // The player's download ends in DownloadCallback.onComplete
    @Test
    public void downloadTaskHandsTheSavedFileToItsCallback() throws Exception {
        // A DownloadActivity gives the task a live activity; constructing DownloadTask starts the
        // download, as nothing else is called on it.
        Activity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // The two-element array lets the callback lambda write back the name and the folder it was
        // handed.
        String[] done = new String[2];
        File dir = new File(storage, "Walld");
        new DownloadTask(activity, ApiConfig.BASE_URL + "ringtones/tone3.wav", dir.getPath(), true, (name, path) -> {
            done[0] = name;
            done[1] = path;
        });
        Backend.await(() -> done[0] != null);
        // The name is the URL's last segment, and the callback's path is the folder that holds the
        // file.
        assertEquals("tone3.wav", done[0]);
        assertTrue(new File(done[1], done[0]).length() > 0);
    }

    // Search and its last page / no-result branch
    @Test
    public void searchRingtonesPagesToTheLastPageAndShowsNoResults() throws Exception {
        home();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("searchstring", "e")).setup().get();
        // The ringtones tab is item 1 of the search pager adapter.
        SearchRingtoneFragment tab = (SearchRingtoneFragment) ((SearchActivity.SearchPagerAdapter) search.viewPager.getAdapter()).getItem(1);
        // The search for "e" returns eleven rows on its first page and fourteen once paging
        // reaches its last page.
        Backend.await(() -> tab.adapter != null && tab.adapter.getItemCount() == 11);
        scrollUntil(tab.recyclerView, () -> tab.isLastPage);
        assertEquals(14, tab.adapter.getItemCount());
        assertEquals(View.GONE, tab.noSearchFoundLayout.getVisibility());

        SearchActivity none = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("searchstring", "zzz")).setup().get();
        SearchRingtoneFragment empty = (SearchRingtoneFragment) ((SearchActivity.SearchPagerAdapter) none.viewPager.getAdapter()).getItem(1);
        Backend.await(() -> empty.noSearchFoundLayout.getVisibility() == View.VISIBLE);
        // A further 500 ms idle lets any late response land before the empty list and the
        // last-page flag are checked.
        idleFor(500);
        assertEquals(0, empty.adapter.getItemCount());
        assertTrue(empty.isLastPage);
    }

    // A page of the ringtones page that fails (refused, or answered with no body) is asked for again on a later scroll
    @Test
    public void ringtonesPageAsksAgainForAFailedPage() throws Exception {
        HomeActivity home = home();
        // Opens the ringtones page from the home screen and waits for its first page before any
        // failure is injected.
        home.findViewById(R.id.ringtones).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RingtonesFragment page = (RingtonesFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
        Backend.await(() -> page.adapter != null && page.adapter.getItemCount() >= 11);
        // Replaces the page's apiService with failing clients, checks that a refused page and an
        // empty 404 page each leave page, rows and isLoading as they were, then puts a working
        // client back.
        Backend.failNextPage(page.recyclerView, api -> page.apiService = api, () -> page.isLoading, () -> page.page);
        // Paging afterwards still ends at 24 rows, the same count as without failures, so no page
        // was skipped or loaded twice.
        scrollUntil(page.recyclerView, () -> page.isLastPage);
        assertEquals(24, page.adapter.getItemCount());
    }

    private SearchRingtoneFragment searchTab(String term) {
        // Each call builds a new search screen, so its first request uses whatever base URL
        // Backend has set at that moment.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class).putExtra("searchstring", term)).setup().get();
        return (SearchRingtoneFragment) ((SearchActivity.SearchPagerAdapter) search.viewPager.getAdapter()).getItem(1);
    }

    // A search page that fails (refused, or answered with no body) is asked for again on a later
    // scroll; a first page that fails shows the error layout in place of the loading view
    @Test
    public void searchRingtonesAsksAgainForAFailedPageAndShowsTheErrorLayoutWhenTheSearchFails() throws Exception {
        // Builds the home screen first, whose static HomeActivity.contentLayout is read at the end
        // of this test.
        home();
        SearchRingtoneFragment tab = searchTab("e");
        Backend.await(() -> tab.adapter != null && tab.adapter.getItemCount() >= 11);
        Backend.failNextPage(tab.recyclerView, api -> tab.apiService = api, () -> tab.isLoading, () -> tab.page);
        scrollUntil(tab.recyclerView, () -> tab.isLastPage);
        assertEquals(14, tab.adapter.getItemCount());

        for (boolean refused : new boolean[]{true, false}) {
            // fail runs before the screen is built, so the tab's very first request fails; the
            // next test's setUp restores the base URL through Backend.start.
            Backend.fail(refused);
            SearchRingtoneFragment failed = searchTab("e");
            Backend.await(() -> failed.errorLayout.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, HomeActivity.contentLayout.getVisibility());
        }
    }

    private FavRingtoneFragment favouritesTab(FavScrollingActivity favourites) {
        // The ringtones tab is item 2 of the favourites pager.
        return (FavRingtoneFragment) ((FragmentPagerAdapter) favourites.viewPager.getAdapter()).getItem(2);
    }

    // Favourites, the player's favourites menu (type 2) and the empty favourites list
    @Test
    public void favouritesTabListsFavouritesAndThePlayerRemovesThemBackToAnEmptyList() throws Exception {
        HomeActivity home = home();
        // The session's user id matches the userid extra, so the screen treats these favourites as
        // the session user's own.
        SessionManager.setUserId("1");
        FavScrollingActivity none = Robolectric.buildActivity(FavScrollingActivity.class,
                new Intent(app, FavScrollingActivity.class).putExtra("userid", "1")).setup().get();
        assertEquals(View.VISIBLE, favouritesTab(none).emptyView.getVisibility());

        CatWiseRingtoneActivity category = classicCategory(home);
        // Marks Classic's row 2 as a favourite from the player screen.
        player(category, category.recyclerView, 2).favoriteButton.performClick();
        FavScrollingActivity favourites = Robolectric.buildActivity(FavScrollingActivity.class,
                new Intent(app, FavScrollingActivity.class).putExtra("userid", "1").putExtra("position", 2)).setup().get();
        FavRingtoneFragment tab = favouritesTab(favourites);
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        assertEquals(1, tab.adapter.getItemCount());

        AudioPlayActivity player = player(favourites, tab.recyclerView, 0);
        // Opening the player from the favourites tab finishes the favourites screen, and the
        // player records list type 2.
        assertTrue(favourites.isFinishing());
        assertEquals(2, player.listType);
        player.menuButton.performClick();
        idleFor(100);
        // The menu's favourite item removes the song from favourites, finishes the player and
        // reopens the favourites screen on tab 2, which is now empty.
        clickPopupItem(R.id.menu_add_fav);
        assertTrue(player.isFinishing());
        assertTrue(new FavoriteRingtones().getFavorites(player).isEmpty());
        FavScrollingActivity back = open(FavScrollingActivity.class, player);
        assertEquals(2, back.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, favouritesTab(back).emptyView.getVisibility());
    }

    @Test
    public void downloadsListNewestFirstAndPlaySetAsShareAndDelete() throws Exception {
        // Two 64-byte files are written straight into the ringtone folder, with a 4000 ms duration
        // registered for each path.
        File dir = new File(storage, ApiConfig.ringtoneDirName);
        dir.mkdirs();
        File older = new File(dir, "Older.mp3");
        File newer = new File(dir, "Newer.mp3");
        for (File f : new File[]{older, newer}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[64]);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        // The timestamps are milliseconds: 1 500 000 000 000 is later than 1 000 000 000 000, so
        // Newer.mp3 must be listed first.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_500_000_000_000L);

        HomeActivity home = home();
        home.findViewById(R.id.download).performClick();
        DownloadActivity downloads = open(DownloadActivity.class, home);
        assertEquals("Newer.mp3", downloads.files.get(0).name);
        assertEquals("Older.mp3", downloads.files.get(1).name);
        RecyclerView list = downloads.recyclerView;
        RingtoneAdapter2.RingtoneViewHolder first = (RingtoneAdapter2.RingtoneViewHolder) row(list, 0);
        assertEquals("Newer.mp3", first.nameText.getText().toString());

        first.playButton.performClick();
        idleFor(300);
        assertTrue(RingtoneAdapter2.player.isPlaying());
        // The row plays the file by its absolute path, not a server URL.
        assertEquals(DataSource.toDataSource(newer.getAbsolutePath()), shadowOf(RingtoneAdapter2.player).getDataSource());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        first.setAsButton.performClick();
        // No await: for a downloaded file set-as inserts the existing path during the click.
        assertEquals(newer.getAbsolutePath(), MediaStoreStandIn.rows.get(0).getAsString("_data"));
        assertNotNull(setting(Settings.System.RINGTONE));

        first.shareButton.performClick();
        Intent chooser = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared intent inside the chooser carries the file as EXTRA_STREAM.
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the file and its row; the idle lets the list rebind so Older.mp3 moves to
        // position 0.
        first.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Older.mp3", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ringtone_name)).getText().toString());
    }

    /** Adds "Missing" as row 6 of the category: the server has no such file and the player can't open it. */
    private void addMissing(CatWiseRingtoneActivity category) {
        // The row's path is not on the stub server, so any download of it fails.
        RingtoneItem missing = new RingtoneItem();
        missing.rname = "Missing";
        missing.ringtone = "ringtones/missing.wav";
        category.adapter.addAll(Collections.singletonList(missing));
        // The exception is keyed by the relative path as a data source, so a player given that
        // exact string fails to open it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing.ringtone), new IOException("unreachable"));
    }

    // A call through the shared client writes no response body to the log
    @Test
    public void sharedClientLogsNoBodies() throws Exception {
        // Collects the messages logged through java.util.logging under OkHttp's logger name.
        List<String> lines = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(handler);
        try {
            // A synchronous call on the shared Retrofit client, so every log line is written
            // before the handler is removed.
            RetrofitClient.getRetrofit().create(ApiService.class).getHomeRingtones("YOUR_API_KEY", 1).execute();
        } finally {
            Logger.getLogger(OkHttpClient.class.getName()).removeHandler(handler);
        }
        // "video-status-image" is the key of the response's list, so no line holds it only if the
        // body is not logged.
        assertFalse(lines.stream().anyMatch(line -> line.contains("video-status-image")));
    }

    // A download that fails sets no tone and says so
    @Test
    public void failedDownloadSetsNoTone() throws Exception {
        // Write settings are allowed, so the only reason left for set-as to stop is the failed
        // download.
        CatWiseRingtoneActivity category = classicCategory(home());
        addMissing(category);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        ((RingtoneAdapter.SongViewHolder) row(category.recyclerView, 6)).setAsButton.performClick();
        Backend.await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is inserted or set, so the failure stops before the media store step.
        assertTrue(MediaStoreStandIn.rows.isEmpty());
        assertNull(setting(Settings.System.RINGTONE));
    }

    // A row whose sound can't be opened gets its play button back and its player released
    @Test
    public void rowThatCannotPlayShowsItsPlayButtonAgain() throws Exception {
        // Playing the unreachable row must hand back its play button, hide the spinner, and leave
        // no player and no playing position (-1).
        CatWiseRingtoneActivity category = classicCategory(home());
        addMissing(category);
        RingtoneAdapter.SongViewHolder missing = (RingtoneAdapter.SongViewHolder) row(category.recyclerView, 6);
        missing.playButton.performClick();
        idleFor(300);
        assertEquals(View.VISIBLE, missing.playButton.getVisibility());
        assertEquals(View.GONE, missing.progressBar.getVisibility());
        assertNull(RingtoneAdapter.player);
        assertEquals(-1, RingtoneAdapter.playingPosition);
    }

    // The same in the player
    @Test
    public void playerCardThatCannotPlayShowsItsPlayButtonAgain() throws Exception {
        // The same check on the player screen's card for the unreachable song, whose shared
        // mediaPlayer is released.
        CatWiseRingtoneActivity category = classicCategory(home());
        addMissing(category);
        AudioPlayActivity player = player(category, category.recyclerView, 6);
        SongPlayer.RingtoneViewHolder card = (SongPlayer.RingtoneViewHolder) player.songPicker.getViewHolder(player.songPicker.getCurrentItem());
        card.playButton.performClick();
        idleFor(300);
        assertEquals(View.VISIBLE, card.playButton.getVisibility());
        assertEquals(View.GONE, card.progressBar.getVisibility());
        assertNull(SongPlayer.mediaPlayer);
    }

    // A playing card bound to another song shows no playback; bound to the playing song again, it does
    @Test
    public void playerCardReboundToAnotherSongShowsNoPlayback() throws Exception {
        // Rebinding the playing card's holder to another position imitates recycling while the
        // song keeps playing.
        CatWiseRingtoneActivity category = classicCategory(home());
        AudioPlayActivity player = player(category, category.recyclerView, 0);
        int current = player.songPicker.getCurrentItem();
        SongPlayer.RingtoneViewHolder card = (SongPlayer.RingtoneViewHolder) player.songPicker.getViewHolder(current);
        card.playButton.performClick();
        idleFor(300);
        assertTrue(card.seekBar.isEnabled());

        // Bound to the next song the card shows no playback: its seek bar is disabled and reset to
        // 0, while the player keeps going.
        AudioPlayActivity.adapter.onBindViewHolder(card, current + 1);
        idleFor(300);
        assertFalse(card.seekBar.isEnabled());
        assertEquals(0, card.seekBar.getProgress());
        assertTrue(SongPlayer.mediaPlayer.isPlaying());

        // Bound back to the playing song it shows playback again, with a progress above 0.
        AudioPlayActivity.adapter.onBindViewHolder(card, current);
        idleFor(300);
        assertTrue(card.seekBar.isEnabled());
        assertTrue(card.seekBar.getProgress() > 0);
    }

    // Below API 23 write-settings access comes with the install, so set-as sets the tone
    @Test
    public void downloadsSetAsBelowApi23SetsTheTone() throws Exception {
        // A 64-byte file in the ringtone folder gives the downloads list one row.
        File dir = new File(storage, ApiConfig.ringtoneDirName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Old.mp3"))) {
            out.write(new byte[64]);
        }
        HomeActivity home = home();
        home.findViewById(R.id.download).performClick();
        DownloadActivity downloads = open(DownloadActivity.class, home);
        RingtoneAdapter2.RingtoneViewHolder first = (RingtoneAdapter2.RingtoneViewHolder) row(downloads.recyclerView, 0);
        int sdk = Build.VERSION.SDK_INT;
        // Write settings are not switched here; the click runs on API 22 and SDK_INT is restored
        // in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            first.setAsButton.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Checked after SDK_INT is restored, which works because set-as from the downloads list
        // writes the setting during the click.
        assertNotNull(setting(Settings.System.RINGTONE));
    }
}
