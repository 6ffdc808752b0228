/*
 * Robolectric tests that drive the home, login, profile, favourites and upload screens against a
 * local BackendServer, then check the session and the views. Backend is started before each test
 * and settled after it. Tests that add users, uploads or profile pictures run on a private server
 * from useOwnServer; tearDown stops that server and starts Backend again. Backend.await waits
 * until a condition holds, because the screens fill in from network answers. The
 * walld.google.account and walld.facebook.account properties set the account each sign-in yields,
 * and they are cleared after every test.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.FavScrollingActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.LoginActivity;
import com.ao.walld.Activities.ScrollingActivity;
import com.ao.walld.Activities.UploadActivity;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adapters.RingtoneAdapter;
import app.model.ImageItem;
import app.net.RetrofitClient;
import app.ui.RingtoneUsersFragment;
import app.ui.WallpaperUsersFragment;
import walld.server.BackendServer;

/** Login, logout, the profile screens, the profile picture and uploads. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Files from the stub server's data folder, passed to the pickers as file URIs.
     */
    private static final Uri PICTURE = Uri.fromFile(new File("stubs/server/data/images/user.png"));
    private static final Uri TONE = Uri.fromFile(new File("stubs/server/data/ringtones/tone1.wav"));

    /** Tests that change the server's data use a server of their own, so other tests see the catalogue as it is. */
    private BackendServer own;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Settles the shared backend before the sign-in properties are cleared and any private
        // server is stopped.
        Backend.settle();
        System.clearProperty("walld.google.account");
        System.clearProperty("walld.facebook.account");
        if (own != null) {
            own.stop();
            Backend.start();
        }
    }

    private void useOwnServer() throws Exception {
        // Port 0 lets the system choose a free port; own.url() then gives its address.
        own = new BackendServer(new File("stubs/server/data")).start(0);
        ApiConfig.baseUrl = own.url() + "api/";
        // Image and audio bases point at the same private server, so uploaded files are fetched
        // from where they were sent.
        ApiConfig.imageBaseUrl = ApiConfig.imageUrl = ApiConfig.audioBaseUrl = own.url();
        // RetrofitClient's cached instance is dropped together with the address change.
        RetrofitClient.retrofit = null;
    }

    private static void signIn(String id, String name, String email, String image) {
        // Writes the session directly instead of going through LoginActivity; most tests start
        // signed in this way.
        SessionManager.setUserId(id);
        SessionManager.setUserName(name);
        SessionManager.setUserEmail(email);
        SessionManager.setUserImage(image);
        SessionManager.setLoggedIn(true);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent profileOf(String name, String id) {
        // The name and user id extras that ScrollingActivity opens a profile with.
        return new Intent().putExtra("artistname", name).putExtra("userid", id);
    }

    private static WallpaperUsersFragment wallpapers(ScrollingActivity profile) {
        // Pager item 0 is the wallpapers list; item 1, below, is the ringtones list.
        return (WallpaperUsersFragment) ((ScrollingActivity.ScrollingPagerAdapter) profile.viewPager.getAdapter()).getItem(0);
    }

    private static RingtoneUsersFragment ringtones(ScrollingActivity profile) {
        return (RingtoneUsersFragment) ((ScrollingActivity.ScrollingPagerAdapter) profile.viewPager.getAdapter()).getItem(1);
    }

    private static void awaitCounts(ScrollingActivity profile, String wallpapers, String ringtones) throws Exception {
        // The tab titles carry the two counts as text, so the wait lasts until both read the
        // expected numbers.
        Backend.await(() -> wallpapers.equals(String.valueOf(profile.tabLayout.getTabAt(0).getText()))
                && ringtones.equals(String.valueOf(profile.tabLayout.getTabAt(1).getText())));
    }

    @Test
    public void signInRegistersTheAccountAndHomeShowsTheUser() throws Exception {
        // Runs on a private server because signing in registers a new account, which the server
        // gives id 4.
        useOwnServer();
        System.setProperty("walld.google.account", "Dana Weiss <dana@example.org>");
        HomeActivity home = start(HomeActivity.class, new Intent());
        assertEquals(View.GONE, home.userLayout.getVisibility());
        home.loginButton.performClick();
        LoginActivity login = start(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        login.googleButton.performClick();
        // Delivers a successful result for the sign-in activity that LoginActivity started.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // LoginActivity starts its next activity only after the server has answered the
        // registration.
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("4", SessionManager.getUserId());
        assertEquals("dana@example.org", SessionManager.getUserEmail());

        HomeActivity back = start(HomeActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals(View.GONE, back.loginButton.getVisibility());
        assertEquals(View.VISIBLE, back.userLayout.getVisibility());
        assertEquals(View.VISIBLE, back.logoutLayout.getVisibility());
        assertEquals("Dana Weiss", back.userNameText.getText().toString());

        System.setProperty("walld.facebook.account", "Eve Park <eve@example.org>");
        LoginActivity facebook = start(LoginActivity.class, new Intent());
        // The Facebook path needs no activity result; the click alone leads to the session update.
        facebook.facebookButton.performClick();
        Backend.await(() -> shadowOf(facebook).peekNextStartedActivity() != null);
        assertEquals("Eve Park", SessionManager.getUserName());
        // the picture is the one the Graph answer gives; this answer has none
        assertEquals("", SessionManager.getUserImage());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        signIn("2", "Ben Okafor", "ben@example.org", "images/user.png");
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.logoutLayout.performClick();
        assertFalse(SessionManager.isLoggedIn());
        assertEquals("", SessionManager.getUserName());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Running the main looper lets the Google sign-out answer arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // the Google sign-out answers and does the same again
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", SessionManager.getUserId());
    }

    @Test
    public void profileShowsTheUsersCountsWallpapersAndRingtones() throws Exception {
        signIn("2", "Ben Okafor", "ben@example.org", "images/user.png");
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.userImage.performClick();
        ScrollingActivity profile = start(ScrollingActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Ben Okafor", profile.artistNameView.getText().toString());
        // In the stub catalogue, user 2 has 7 wallpapers and 6 ringtones.
        awaitCounts(profile, "7", "6");
        Backend.await(() -> wallpapers(profile).items.size() == 7 && ringtones(profile).items.size() == 6);
        assertEquals(View.GONE, wallpapers(profile).noUploadLayout.getVisibility());
        // fewer than ten of each: both lists end on their first page, with no progress row
        for (RecyclerView list : new RecyclerView[]{wallpapers(profile).recyclerView, ringtones(profile).recyclerView}) {
            // Scrolls each list to its last row, which is where an endless-scroll listener would
            // ask for more.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        // Gives any scroll callbacks 100 ms to run before the pages are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, wallpapers(profile).currentPage);
        assertEquals(1, ringtones(profile).currentPage);
        // RingtoneAdapter.loading is a static field, not a field of the fragment.
        assertFalse(wallpapers(profile).adapter.hasProgress || RingtoneAdapter.loading);
        assertEquals(Color.WHITE, profile.tabLayout.getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertFalse(((CollapsingToolbarLayout) profile.findViewById(R.id.toolbar_layout)).isTitleEnabled());

        AppBarLayout bar = profile.findViewById(R.id.app_bar);
        // Collapsing the app bar should put the name in the toolbar title, and expanding it should
        // empty the title again.
        bar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ben Okafor", String.valueOf(profile.toolbar.getTitle()));
        bar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", String.valueOf(profile.toolbar.getTitle()));
    }

    @Test
    public void failedProfileRequestLeavesTheNameAndShowsNoUploads() throws Exception {
        start(HomeActivity.class, new Intent());
        // The server knows no user 99, so the profile request fails.
        ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Nobody", "99"));
        Backend.await(() -> wallpapers(profile).noUploadLayout.getVisibility() == View.VISIBLE
                && ringtones(profile).noUploadLayout.getVisibility() == View.VISIBLE && ShadowToast.shownToastCount() > 0);
        assertEquals("Nobody", profile.artistNameView.getText().toString());
        // The tab titles stay null because the counts never arrived.
        assertNull(profile.tabLayout.getTabAt(0).getText());
    }

    /**
     * A profile list whose first page fails (refused, or answered with no body) shows the error
     * layout; a later page that fails leaves paging open on the page before it.
     */
    @Test
    public void failedProfilePagesShowTheErrorLayoutOrAreAskedForAgain() throws Exception {
        start(HomeActivity.class, new Intent());
        // The first round refuses the requests; the second answers them without a body.
        for (boolean refused : new boolean[]{true, false}) {
            Backend.fail(refused);
            ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Ben Okafor", "2"));
            WallpaperUsersFragment wallpapers = wallpapers(profile);
            RingtoneUsersFragment ringtones = ringtones(profile);
            Backend.await(() -> wallpapers.errorLayout.getVisibility() == View.VISIBLE
                    && ringtones.errorLayout.getVisibility() == View.VISIBLE);
            // Recreates the state loadMore leaves behind: a request in flight for page 2.
            wallpapers.loading = ringtones.loading = true;
            wallpapers.currentPage = ringtones.currentPage = 2;
            wallpapers.loadNextPage();
            ringtones.loadNextPage();
            Backend.await(() -> !wallpapers.loading && !ringtones.loading);
            // A failed later page sets loading back to false and steps the page back to 1.
            assertEquals(1, wallpapers.currentPage);
            assertEquals(1, ringtones.currentPage);
        }
    }

    @Test
    public void ownPictureIsSentAndShownOthersPictureDoesNothing() throws Exception {
        useOwnServer();
        signIn("3", "Chen Li", "chen@example.org", "images/user.png");
        ScrollingActivity other = start(ScrollingActivity.class, profileOf("Ben Okafor", "2"));
        other.artistImageView.performClick();
        // Tapping another user's picture starts no picker.
        assertNull(shadowOf(other).getNextStartedActivity());

        ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Chen Li", "3"));
        profile.artistImageView.performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICTURE));
        // The server stores the picture as images/uploads/profile3.png, and the session gets its
        // full address.
        Backend.await(() -> SessionManager.getProfileImage().equals(own.url() + "images/uploads/profile3.png"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.progressDialog.isShowing());
    }

    @Test
    public void pictureOfAnAccountTheServerDoesNotKnowIsRefused() throws Exception {
        start(HomeActivity.class, new Intent());
        signIn("99", "Nobody", "nobody@example.org", "images/user.png");
        ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Nobody", "99"));
        // Waits for the failed profile load's toast first, so the toast checked afterwards is the
        // upload's.
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        profile.artistImageView.performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICTURE));
        // The dialog is already showing as soon as the picker result is delivered.
        assertTrue(profile.progressDialog.isShowing());
        Backend.await(() -> !profile.progressDialog.isShowing());
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        // A refused upload leaves the session's picture unchanged.
        assertEquals("images/user.png", SessionManager.getProfileImage());
    }

    @Test
    public void uploadsAppearInTheUsersProfile() throws Exception {
        UploadActivity signedOut = start(UploadActivity.class, new Intent());
        // Opening the upload screen while signed out leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        useOwnServer();
        signIn("1", "Asha Rao", "asha@example.org", "images/user.png");
        upload(R.id.pickimagebtn, PICTURE, "Harbour Lights");
        upload(R.id.pickringtonebtn, TONE, "Soft Chime");
        ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Asha Rao", "1"));
        // After one wallpaper and one ringtone upload, user 1 shows 7 of each.
        awaitCounts(profile, "7", "7");
        Backend.await(() -> wallpapers(profile).items.size() == 7);
        boolean listed = false;
        for (ImageItem item : wallpapers(profile).items) {
            // Records whether any listed wallpaper carries the uploaded name.
            listed |= item.name.equals("Harbour Lights");
        }
        assertTrue(listed);
    }

    private static void upload(int pickButton, Uri file, String name) throws Exception {
        // Picks the file, names it and uploads it, then waits for the screen to finish and checks
        // the done toast.
        UploadActivity upload = start(UploadActivity.class, new Intent());
        upload.findViewById(pickButton).performClick();
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(file));
        upload.nameEdit.setText(name);
        upload.findViewById(R.id.uploadbtn).performClick();
        Backend.await(upload::isFinishing);
        assertEquals(upload.getString(R.string.upload_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesHeaderShowsTheUserOrTheLoginButton() throws Exception {
        signIn("2", "Ben Okafor", "ben@example.org", "images/user.png");
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.favoritesLayout.performClick();
        FavScrollingActivity favourites = start(FavScrollingActivity.class, shadowOf(home).getNextStartedActivity());
        Backend.await(() -> "Ben Okafor".equals(favourites.artistNameView.getText().toString()));
        assertEquals(View.GONE, favourites.loginButton.getVisibility());
        favourites.artistImageView.performClick();
        // Tapping the header picture opens the profile of user 2.
        assertEquals("2", shadowOf(favourites).getNextStartedActivity().getStringExtra("userid"));

        SessionManager.clear();
        // After clear(), the screen opens signed out with an empty user id.
        FavScrollingActivity signedOut = start(FavScrollingActivity.class, new Intent().putExtra("userid", ""));
        assertEquals(View.VISIBLE, signedOut.loginButton.getVisibility());
        assertEquals(View.GONE, signedOut.userLayout.getVisibility());
        signedOut.loginButton.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picture host of the test's own: answers every path with user.png and keeps the paths asked for. */
    private static HttpServer pictureHost(List<String> asked) throws IOException {
        byte[] png = Files.readAllBytes(new File("stubs/server/data/images/user.png").toPath());
        // Listens on the loopback address, on a port the system chooses.
        HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The length is known in advance, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        host.start();
        return host;
    }

    @Test
    public void othersPictureAtAFullAddressIsLoadedFromThatAddress() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer host = pictureHost(asked);
        try {
            useOwnServer();
            String picture = "http://127.0.0.1:" + host.getAddress().getPort() + "/pictures/faye.png";
            String id;
            // Registers a user directly through the API with a full picture address, URL-encoded,
            // and reads the new id from the JSON answer.
            try (InputStreamReader in = new InputStreamReader(new URL(own.url() + "api/user_register?name=Faye+Moss&email=faye%40example.org&image="
                    + URLEncoder.encode(picture, StandardCharsets.UTF_8)).openStream())) {
                id = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("video-status-image").get("id").getAsString();
            }
            signIn("3", "Chen Li", "chen@example.org", "images/user.png");
            start(ScrollingActivity.class, profileOf("Faye Moss", id));
            // The profile screen must fetch the picture from the test host itself rather than
            // joining it to imageBaseUrl.
            Backend.await(() -> asked.contains("/pictures/faye.png"));
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void favouritesHeaderLoadsTheUsersRelativePictureFromTheImageHost() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer host = pictureHost(asked);
        try {
            // the session holds a full address, the server answers the relative images/user.png
            signIn("2", "Ben Okafor", "ben@example.org", ApiConfig.imageUrl + "images/uploads/profile2.png");
            // imageUrl is redirected only after signIn has used its old value, so the expected
            // request shows the relative path joined to the new host.
            ApiConfig.imageUrl = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
            start(FavScrollingActivity.class, new Intent().putExtra("userid", "2"));
            Backend.await(() -> asked.contains("/images/user.png"));
        } finally {
            host.stop(0);
        }
    }

    @Test
    public void pictureUploadAnsweredWithAPageNotJsonClosesTheDialog() throws Exception {
        signIn("3", "Chen Li", "chen@example.org", "images/user.png");
        ScrollingActivity profile = start(ScrollingActivity.class, profileOf("Chen Li", "3"));
        profile.artistImageView.performClick();
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        // the upload address answers with a web page
        ApiConfig.baseUrl = ApiConfig.server + "store/";
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PICTURE));
        // The dialog shows as soon as the picker result arrives, before any answer comes back.
        assertTrue(profile.progressDialog.isShowing());
        Backend.await(() -> !profile.progressDialog.isShowing());
        // An answer that is not JSON leaves the session's picture unchanged.
        assertEquals("images/user.png", SessionManager.getProfileImage());
    }

    @Test
    public void favouritesPictureUploadAnsweredWithAPageNotJsonClosesTheDialog() throws Exception {
        signIn("2", "Ben Okafor", "ben@example.org", "images/user.png");
        FavScrollingActivity favourites = start(FavScrollingActivity.class, new Intent().putExtra("userid", "2"));
        Backend.await(() -> "Ben Okafor".equals(favourites.artistNameView.getText().toString()));
        // the upload address answers with a web page
        ApiConfig.baseUrl = ApiConfig.server + "store/";
        // Delivers the picker result by calling onActivityResult directly.
        favourites.onActivityResult(1234, Activity.RESULT_OK, new Intent().setData(PICTURE));
        assertTrue(favourites.progressDialog.isShowing());
        Backend.await(() -> !favourites.progressDialog.isShowing());
        // As on the profile screen, the session's picture stays unchanged.
        assertEquals("images/user.png", SessionManager.getProfileImage());
    }
}
