/*
 * Robolectric tests that build the settings, about, notification and home activities with setup(),
 * press their views, and check the intents, dialogs, visibilities and log entries that result.
 * Most checks read the activity shadow's queue of started intents, so each check takes the intent
 * its own action produced. Every test runs between Backend.start and Backend.settle. Lists are
 * checked only after Backend.await sees their rows. The store-version tests also point the static
 * ApiConfig.storePageUrl at a loopback socket or a local HttpServer.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.AboutUsActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.NotificationActivity;
import com.ao.walld.Activities.SettingsActivity;
import com.ao.walld.Helpers.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.adapters.NotificationAdapter;
import app.adapters.RingtoneAdapter;
import app.model.LinkInfo;

/** Settings, about, notifications and the home screen's drawer, search bar, exit dialog, version check and storage permission. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    /**
     * Runs after every test, pairing with setUp so each test body runs between Backend.start and
     * Backend.settle.
     */
    @After
    public void answerPendingRequests() throws Exception {
        Backend.settle();
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static void settle() {
        // Moves the main looper's clock two seconds ahead, running every task posted or delayed
        // within that time, so clicks that post work have taken effect before a test asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Lets the drawer slide: frames pass and the window is drawn, as on a device. */
    private static void frames(android.app.Activity activity) {
        // The 480x800 bitmap is only an off-screen target; 60 steps of 16 ms move the clock about
        // 960 ms one frame at a time, and the decor view is drawn after each step so layout and
        // animation work runs between frames.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(bitmap));
        }
    }

    private static Intent click(android.app.Activity activity, int id) {
        // Clicks the view with the given id, settles, then pops the next started intent, or null
        // if none. Because getNextStartedActivity removes what it returns, successive calls each
        // see only the intent from their own click.
        activity.findViewById(id).performClick();
        settle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsCardsStartTheirIntentsAndUpReturns() {
        // Checks five settings cards. Privacy and more apps start ACTION_VIEW intents. Share and
        // rate start choosers whose EXTRA_INTENT holds the real SEND or store VIEW intent. The
        // about intent is reused to build AboutUsActivity.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Intent about = click(settings, R.id.aboutcv);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(aboutUs.getString(R.string.app_name), aboutUs.nameText.getText().toString());
        assertTrue(aboutUs.versionText.getText().toString().contains("1.0"));
        assertEquals(aboutUs.getString(R.string.about_text), aboutUs.aboutText.getText().toString());

        Intent privacy = click(settings, R.id.privacycv);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://apps.example/privacy-policy/", privacy.getDataString());

        Intent share = click(settings, R.id.sharecv);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ao.walld"));

        Intent rate = click(settings, R.id.ratecv);
        Intent store = rate.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ao.walld", store.getDataString());
        // The bitwise AND tests only the NEW_TASK bit of the rate chooser's flags, whatever other
        // flags are set.
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent more = click(settings, R.id.morecv);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(ApiConfig.moreAppsUrl, more.getDataString());

        // Up navigation must report it was handled and finish settings; the about screen must
        // finish on back.
        assertTrue(settings.onSupportNavigateUp());
        assertTrue(settings.isFinishing());
        aboutUs.onBackPressed();
        assertTrue(aboutUs.isFinishing());
    }

    @Test
    public void notificationsListThumbnailOrColourAndOpenOnlyWithLink() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.recyclerView;
        // The condition needs both the adapter count and the laid-out child count at 3, so view
        // holders exist for positions 0, 1 and 2 before they are looked up.
        Backend.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertTrue(list.getAdapter() instanceof NotificationAdapter);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        NotificationAdapter.NotificationHolder withThumb = (NotificationAdapter.NotificationHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("New wallpapers this week", withThumb.dateText.getText().toString());
        assertEquals(View.VISIBLE, withThumb.imageView.getVisibility());
        assertEquals(View.GONE, withThumb.colorView.getVisibility());
        // The stored thumbnail is the full address, imageBaseUrl followed by images/wall1.png, not
        // a bare path.
        assertEquals(ApiConfig.imageBaseUrl + "images/wall1.png", activity.notifications.get(0).thumbnail);

        NotificationAdapter.NotificationHolder noThumb = (NotificationAdapter.NotificationHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, noThumb.imageView.getVisibility());
        assertEquals(View.VISIBLE, noThumb.colorView.getVisibility());
        assertTrue(noThumb.colorView.getBackground() instanceof ColorDrawable);

        // Row 0 has a link and opens it as ACTION_VIEW. Row 2 has none, so clicking it leaves the
        // started-intent queue empty.
        withThumb.cardView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/news/1", open.getDataString());

        NotificationAdapter.NotificationHolder noLink = (NotificationAdapter.NotificationHolder) list.findViewHolderForAdapterPosition(2);
        noLink.cardView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static NotificationActivity notifications() throws Exception {
        // Shared by the next three tests: builds the activity and returns once three rows are laid
        // out.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Backend.await(() -> activity.recyclerView.getChildCount() == 3);
        return activity;
    }

    // A notification without a thumbnail field shows a colour block
    @Test
    public void notificationWithNullThumbnailShowsAColour() throws Exception {
        NotificationActivity activity = notifications();
        // Appends a fourth notification with null as its fourth constructor argument.
        // notifyDataSetChanged followed by settle lays out that row, so position 3 has a holder.
        activity.notifications.add(new LinkInfo("notification", "No picture", "http://localhost/news/4", null, "http://localhost/news/4"));
        activity.recyclerView.getAdapter().notifyDataSetChanged();
        settle();
        NotificationAdapter.NotificationHolder row = (NotificationAdapter.NotificationHolder) activity.recyclerView.findViewHolderForAdapterPosition(3);
        assertEquals(View.VISIBLE, row.colorView.getVisibility());
    }

    // A row that showed a colour shows the thumbnail once bound to a notification with one
    @Test
    public void colourRowReboundToAThumbnailShowsTheImage() throws Exception {
        NotificationActivity activity = notifications();
        NotificationAdapter.NotificationHolder row = (NotificationAdapter.NotificationHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);
        // Binds the colour row from position 1 directly with position 0's data, bypassing layout,
        // so the test shows that binding sets both views' visibility rather than keeping what the
        // holder showed before.
        activity.recyclerView.getAdapter().onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.imageView.getVisibility());
        assertEquals(View.GONE, row.colorView.getVisibility());
    }

    // Tapping a notification whose text no app opens leaves the screen as it is
    @Test
    public void notificationNoAppOpensIsIgnored() throws Exception {
        NotificationActivity activity = notifications();
        activity.notifications.get(0).description = "www.example.com/news";
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent. The test passes only if the click does not throw out of
        // performClick, records no intent and leaves the activity open.
        shadowOf(activity.getApplication()).checkActivities(true);
        ((NotificationAdapter.NotificationHolder) activity.recyclerView.findViewHolderForAdapterPosition(0)).cardView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeDrawerOpensFromIconAndClosesOnEachItem() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DrawerLayout drawer = home.drawerLayout;
        // Each of the seven drawer items runs the same cycle: the icon opens the left drawer,
        // frames let it slide, the item click closes it, and frames again let it finish before the
        // check.
        int[] items = {R.id.wallpaperll, R.id.ringtones, R.id.livewallpaperll, R.id.favoritesll,
                R.id.download, R.id.addtextll, R.id.aboutusll};
        for (int item : items) {
            home.findViewById(R.id.draweropenicon).performClick();
            frames(home);
            assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
            home.findViewById(item).performClick();
            frames(home);
            assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        }
    }

    @Test
    public void homeSearchBarOpensAndCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The search button and the back button swap which of the search bar and the title bar is
        // visible.
        home.searchButton.performClick();
        assertEquals(View.VISIBLE, home.searchBarLayout.getVisibility());
        assertEquals(View.GONE, home.titleBarLayout.getVisibility());
        home.backButton.performClick();
        assertEquals(View.GONE, home.searchBarLayout.getVisibility());
        assertEquals(View.VISIBLE, home.titleBarLayout.getVisibility());
    }

    @Test
    public void homeBackShowsExitDialogNotNowClosesOtherOpensStore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press shows the exit dialog; its yes-sure view starts a chooser wrapping
        // the store VIEW intent and dismisses the dialog. A second back press shows a new dialog,
        // whose not-now view finishes the activity.
        home.onBackPressed();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_dialog_yes_sure));
        dialog.findViewById(R.id.tv_dialog_yes_sure).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ao.walld", store.getDataString());
        assertFalse(dialog.isShowing());

        home.onBackPressed();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_not_now).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeLogsTheStoreVersion() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The version check reports through the versionn tag; the condition is passed to
        // Backend.await rather than checked once, and the message must equal 1.0 dvcx exactly.
        Backend.await(() -> ShadowLog.getLogsForTag("versionn").stream().anyMatch(l -> l.msg.equals("1.0 dvcx")));
    }

    @Test
    public void homeOpensWithoutWaitingForTheStorePage() throws Exception {
        // a store page that takes its time: the connection is taken but not answered
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiConfig.storePageUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/store/details?id=";
            long start = System.currentTimeMillis();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Setup must return within 15 000 ms even though the page never answers, showing the
            // activity does not wait for the check.
            assertTrue(System.currentTimeMillis() - start < 15_000);
            assertFalse(home.isFinishing());
        }
        // the closed connection ends the check without a version
        Backend.await(() -> ShadowLog.getLogsForTag("versionn").stream().anyMatch(l -> l.msg.equals("null dvcx")));
    }

    @Test
    public void homeLogsNoVersionWhenTheStorePageHasNone() throws Exception {
        // A JDK HttpServer on a free loopback port; a backlog of 0 means the system default.
        HttpServer store = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets a 200 HTML page holding no version detail. The length passed to
        // sendResponseHeaders is the byte count, so the body is sent with a fixed length.
        store.createContext("/", exchange -> {
            byte[] page = "<html><body><div>No details</div></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        store.start();
        try {
            ApiConfig.storePageUrl = "http://127.0.0.1:" + store.getAddress().getPort() + "/store/details?id=";
            Robolectric.buildActivity(HomeActivity.class).setup();
            Backend.await(() -> ShadowLog.getLogsForTag("versionn").stream().anyMatch(l -> l.msg.equals("null dvcx")));
        } finally {
            // Stop with no delay runs in finally, so the server is released even when await fails.
            store.stop(0);
        }
    }

    @Test
    public void storagePermissionAskedAndNeverAskAgainLeadsToSettings() throws Exception {
        // Opens ringtones from the drawer and waits for the first song row. Its set-as button asks
        // for both storage permissions with request code 101, write first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        home.findViewById(R.id.ringtones).performClick();
        settle();
        RecyclerView songs = home.findViewById(R.id.ringtones_recycler);
        Backend.await(() -> songs.findViewHolderForAdapterPosition(0) instanceof RingtoneAdapter.SongViewHolder);
        ((RingtoneAdapter.SongViewHolder) songs.findViewHolderForAdapterPosition(0)).setAsButton.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Clears queued intents so the later getNextStartedActivity returns only the settings
        // intent.
        shadowOf(home).clearNextStartedActivities();

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // When the rationale flag is true, a denial shows no alert dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        home.onRequestPermissionsResult(101, storage, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the rationale flag false and both permissions denied, an AlertDialog appears. Its
        // positive button opens the app's details screen in system settings for
        // package:com.ao.walld.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        home.onRequestPermissionsResult(101, storage, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ao.walld", settings.getDataString());
    }
}
