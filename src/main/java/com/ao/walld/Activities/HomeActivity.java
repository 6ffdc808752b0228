/*
 * Runs the app's home screen, which hosts a fragment container, a navigation drawer, a title bar
 * that swaps with a search bar, and a banner ad. onCreate looks up the views and wires every
 * click: drawer entries either replace the fragment in R.id.container (wallpapers, ringtones, live
 * wallpapers) or start another activity. Several static fields (currentActivity, contentLayout,
 * filterIcon, wallpaperType, firstRestart) let other code reach this instance's views and launch
 * data, so they always reflect the most recently created HomeActivity. A VersionFetcher task loads
 * the app's store page in the background while a plain thread waits on it and logs the result.
 * Storage helpers and onRequestPermissionsResult share request code 101 and the same directory
 * path, and onRestart refreshes the avatar and, on its first call only, resets the fragment.
 */
package com.ao.walld.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.ao.walld.AdHelper;
import com.ao.walld.Fragments.LiveWallpapersFragment;
import com.ao.walld.Fragments.RingtonesFragment;
import com.ao.walld.Fragments.WallpapersFragment;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Implements OnConnectionFailedListener because the GoogleApiClient builders in onCreate and in
 * the reload button pass this activity to enableAutoManage as the failure listener.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    //nav drawer support
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public ImageView drawerOpenIcon;

    public Toolbar toolbar;

    //drawer layout items
    public LinearLayout favoritesLayout;
    public LinearLayout wallpaperLayout;
    public LinearLayout ringtonesLayout;
    public LinearLayout uploadLayout;
    public LinearLayout downloadLayout;
    public LinearLayout liveWallpaperLayout;
    public LinearLayout aboutUsLayout;
    public ImageView searchButton, backButton, searchVideoButton;
    public EditText searchBox;
    public Button loginButton;
    public LinearLayout logoutLayout;

    //user layout items
    public TextView userNameText, userEmailText;
    public CircleImageView userImage;
    public LinearLayout userLayout;

    //toolbar items
    public TextView titleText;
    /**
     * Static so it can be reached without an instance; the wallpaper drawer entry makes it
     * visible, while the ringtone and live wallpaper entries hide it.
     */
    public static ImageView filterIcon;
    public LinearLayout notificationLayout;

    //others
    public RelativeLayout titleBarLayout, searchBarLayout;
    public SessionManager userSession;
    public static LinearLayout contentLayout;
    public static int fetchState = 0;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public GoogleApiClient apiClient;
    /**
     * True while the search bar is showing; the search button sets it, and the back button or a
     * non-blank search clears it.
     */
    public boolean isSearchMode = false;

    //wallpaper type passed with the launching intent
    public static int wallpaperType = 0;

    /**
     * Assigned early in onCreate; requestStoragePermission shows its toast through this field
     * rather than its argument, so it must already be set when that method runs.
     */
    public static Activity currentActivity;

    //flag for first time state
    public static boolean firstRestart=true;


    /**
     * Asks the input method to show the keyboard for whichever view currently holds focus in the
     * given activity, using SHOW_IMPLICIT.
     */
    public static void showKeyboard(Activity context) {
        View view = context.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * When nothing has focus, a throwaway View is made so there is still an object whose window
     * token can be passed; the call uses flags 0.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Builds a fresh toggle on each call, with app_name as both the open and close description;
     * syncState aligns the drawer indicator with the drawer's current open or closed state.
     */
    public void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
        // The drawer reports to the toggle just made, not to an earlier one.
        drawerLayout.setDrawerListener(drawerToggle);
    }


    /**
     * Returns true whenever write permission is granted, even if mkdirs fails or the directory
     * already exists; without permission it touches nothing and returns false. The path is the
     * external storage root plus a separator plus ApiConfig.storageDirName, the same path
     * onRequestPermissionsResult creates.
     */
    public static boolean createStorageDirectory(Activity context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //Find the dir at SDCard to save images
            File storageDir = new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator + ApiConfig.storageDirName);
            if (!storageDir.exists()) {
                //Create the storage dir if it does not exist
                storageDir.mkdirs();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests write and read storage together under code 101, which onRequestPermissionsResult
     * matches; write is first, so it is the result at index 0 there.
     */
    public static void requestStoragePermission(Activity context) {
        Toast.makeText(currentActivity, "Permission needed to manage songs", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(context, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
    }


    /**
     * Sets up the drawer, toolbar, search bar, ads and the initial fragment.
     *
     * @param savedInstanceState contains saved fields data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before any findViewById below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //Always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        currentActivity = this;

        AppController application = (AppController) getApplication();

        //get values from layout
        errorLayout = findViewById(R.id.layoutError);
        reloadButton = findViewById(R.id.btnReload);

        //fetch the store version and log it
        VersionFetcher versionFetcher = new VersionFetcher();
        versionFetcher.execute();

        new Thread(() -> {
        try {
            // get() waits for the background task on this thread, not the main one, until the
            // store page has loaded or the 30 second timeout in VersionFetcher has run out.
            Log.e("versionn", versionFetcher.get() + " dvcx");
        } catch (ExecutionException e1) {
            // Only an exception escaping doInBackground reaches here, since IOException is already
            // caught inside it; both failures are printed and otherwise ignored.
            e1.printStackTrace();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        }).start();

        //ad here
        Log.e("SplashActivity", "" + ApiConfig.adsEnabled);
//if ads are enabled show google banner
        if (ApiConfig.adsEnabled) {
            LinearLayout adLayout = findViewById(R.id.ad_layout);
            com.google.android.gms.ads.AdView adView;

            try {
                // Size and ad unit id are both set before loadAd, which the Google Mobile Ads
                // library needs to build a request.
                adView = new com.google.android.gms.ads.AdView(HomeActivity.this);
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
                adView.setAdUnitId(ApiConfig.adUnitId);
                AdRequest adRequest =
                        new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                adLayout.addView(adView, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //else display facebook banner
        else {
            LinearLayout adLayout = findViewById(R.id.ad_layout);
            Log.e("bannerad", ApiConfig.bannerPlacementId);
            try {
                // The Facebook view takes its placement id in the constructor and is added to the
                // layout before loadAd is called.
                AdView adView = new AdView(this, ApiConfig.bannerPlacementId, AdSize.BANNER_HEIGHT_50);
                adLayout.addView(adView);
                adView.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
//init session
        userSession = new SessionManager(this);
        Log.e("UserId", SessionManager.getUserId() + "");

        wallpaperType = getIntent().getIntExtra("wallpapertype", 0);


        //Find menu items
        notificationLayout = findViewById(R.id.notificationll);
        contentLayout = findViewById(R.id.linearlayout);

        titleText = findViewById(R.id.applicationtitletv);

        drawerLayout = findViewById(R.id.drawer_layout);

        //getting id's from drawerLayout
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerOpenIcon = findViewById(R.id.draweropenicon);
        aboutUsLayout = findViewById(R.id.aboutusll);
        favoritesLayout = findViewById(R.id.favoritesll);
        wallpaperLayout = findViewById(R.id.wallpaperll);
        downloadLayout = findViewById(R.id.download);
        liveWallpaperLayout = findViewById(R.id.livewallpaperll);
        ringtonesLayout = findViewById(R.id.ringtones);
        toolbar = findViewById(R.id.toolbar);
        uploadLayout = findViewById(R.id.uploadll);

        filterIcon = findViewById(R.id.filtericoniv);

        loginButton = findViewById(R.id.loginbtn);
        userNameText = findViewById(R.id.usernametv);
        userImage = findViewById(R.id.userimageiv);
        userEmailText = findViewById(R.id.useremailtv);


        userLayout = findViewById(R.id.userll);

        // Closes the drawer first so it is not left open when the user comes back from
        // NotificationActivity.
        notificationLayout.setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.LEFT);
            Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
            startActivity(intent);
        });

        downloadLayout.setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.LEFT);
            Intent intent = new Intent(HomeActivity.this, DownloadActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.addtextll).setOnClickListener(v -> {
            drawerLayout.closeDrawer(Gravity.LEFT);
            Intent intent = new Intent(HomeActivity.this, AddtextActivity.class);
            startActivity(intent);
        });

        // Image values starting with "images/" are relative and get ApiConfig.imageBaseUrl
        // prefixed, e.g. "images/u1.png" becomes imageBaseUrl + "images/u1.png"; any other value
        // is loaded as it is. defaultuser shows while loading. getUserImage must not return null,
        // or startsWith throws.
        if (SessionManager.getUserImage().startsWith("images/")) {
            Glide.with(HomeActivity.this).load(ApiConfig.imageBaseUrl + SessionManager.getUserImage())
                    .placeholder(R.drawable.defaultuser).into(userImage);
        } else {
            Glide.with(HomeActivity.this).load(SessionManager.getUserImage())
                    .placeholder(R.drawable.defaultuser).into(userImage);
        }

        // Logged-in users open their own profile in ScrollingActivity, with the user id passed as
        // a string through "" + id; anyone else is sent to LoginActivity.
        userImage.setOnClickListener(v -> {
            SplashActivity.disablefor1sec(userImage);
            AdHelper.handleClick(HomeActivity.this);
            Intent intent;
            if (userSession.isLoggedIn()) {
                intent = new Intent(HomeActivity.this, ScrollingActivity.class);
                intent.putExtra("artistname", SessionManager.getUserName());
                intent.putExtra("userid", "" + SessionManager.getUserId());

            } else {
                intent = new Intent(HomeActivity.this, LoginActivity.class);
            }
            startActivity(intent);
        });

        userNameText.setText(SessionManager.getUserName());
        userEmailText.setText(SessionManager.getUserEmail());

        titleBarLayout = findViewById(R.id.rel1);
        searchBarLayout = findViewById(R.id.rel2);

        searchButton = findViewById(R.id.searchbutton);
        backButton = findViewById(R.id.mBackButton);
        searchVideoButton = findViewById(R.id.mSearchVideo);

        searchBox = findViewById(R.id.mSearchBoxView);
        // The screen starts with the title bar showing and the search bar hidden, which matches
        // isSearchMode starting false.
        titleBarLayout.setVisibility(View.VISIBLE);
        searchBarLayout.setVisibility(View.GONE);

        // The first press swaps the title bar for the search bar; pressing it again while already
        // in search mode only refocuses the box and asks for the keyboard.
        searchButton.setOnClickListener(view -> {
            AdHelper.handleClick(HomeActivity.this);
            showKeyboard(HomeActivity.this);
            searchBox.requestFocus();
            SplashActivity.disablefor1sec(searchButton);
            if (!isSearchMode) {
                titleBarLayout.setVisibility(View.GONE);
                searchBarLayout.setVisibility(View.VISIBLE);
                isSearchMode = true;
            }
        });
        // Always restores the title bar and leaves search mode, whatever the box holds; the typed
        // text is kept.
        backButton.setOnClickListener(view -> {
            SplashActivity.disablefor1sec(backButton);
            AdHelper.handleClick(HomeActivity.this);
            hideKeyboard(HomeActivity.this);
            titleBarLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
            isSearchMode = false;
        });
        // Reacts only to the keyboard's search action. Text such as "  " trims to empty, so
        // nothing starts. Returning false leaves the event unconsumed, so the editor still applies
        // its default handling.
        searchBox.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AdHelper.handleClick(HomeActivity.this);
                hideKeyboard(HomeActivity.this);
                String searchString = searchBox.getText().toString();
                //Skip the search when the text is empty or blank
                if (searchString != null && !searchString.trim().isEmpty()) {
                    isSearchMode = false;
                    Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                    intent.putExtra("searchstring", searchString);
                    startActivity(intent);
                }
            }
            return false;
        });

        // Runs the same search launch as the keyboard action, from the on-screen search icon, with
        // the same blank-text check.
        searchVideoButton.setOnClickListener(view -> {
            SplashActivity.disablefor1sec(searchVideoButton);
            AdHelper.handleClick(HomeActivity.this);
            hideKeyboard(HomeActivity.this);
            String searchString = searchBox.getText().toString();
            //Skip the search when the text is empty or blank
            if (searchString != null && !searchString.trim().isEmpty()) {
                isSearchMode = false;
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("searchstring", searchString);
                startActivity(intent);
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Shown only when no user is logged in, as set by the login-state block further down.
        loginButton.setOnClickListener(v -> {
            SplashActivity.disablefor1sec(loginButton);
            AdHelper.handleClick(HomeActivity.this);
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            startActivity(intent);
        });
        // When b.s.v.d(this) returns true, the error layout is hidden and a GoogleApiClient with
        // the sign-in API is built. enableAutoManage ties the client's connect and disconnect to
        // this activity's lifecycle. Otherwise the user gets a toast and can press reload again.
        reloadButton.setOnClickListener(v -> {
            if (b.s.v.d(HomeActivity.this)) {
                errorLayout.setVisibility(View.GONE);
                GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(HomeActivity.this);
                apiBuilder.enableAutoManage(HomeActivity.this, HomeActivity.this);
                apiBuilder.addApi(Auth.GOOGLE_SIGN_IN_API);
                apiClient = apiBuilder.build();
            } else {
                //display error toast
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(HomeActivity.this, "Please Check Your Internet Connection...", duration);
                toast.show();
            }
        });

        // The same check decides the startup state: false shows the error layout and a toast, and
        // apiClient stays null until a later reload succeeds; true builds the client at once. The
        // logout click relies on apiClient.
        if (!b.s.v.d(HomeActivity.this)) {
            //display error layout
            errorLayout.setVisibility(View.VISIBLE);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(HomeActivity.this, "Please Check Your Internet Connection...", duration);
            toast.show();
        } else {
            GoogleApiClient.Builder apiBuilder = new GoogleApiClient.Builder(HomeActivity.this);
            apiBuilder.enableAutoManage(HomeActivity.this, HomeActivity.this);
            apiBuilder.addApi(Auth.GOOGLE_SIGN_IN_API);
            apiClient = apiBuilder.build();
        }
        titleText.setText(getString(R.string.wallpapers));

        //intial fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new WallpapersFragment());
        fragmentTransaction.commit();

        // drawerToggle has not yet been built by this instance at this point, so the listener that
        // stays attached is the one setupDrawerToggle sets right after.
        drawerLayout.setDrawerListener(drawerToggle);
        setupDrawerToggle();
        drawerOpenIcon.setOnClickListener(v -> {
            SplashActivity.disablefor1sec(drawerOpenIcon);
            AdHelper.handleClick(HomeActivity.this);
            // The drawer listener is set again before the toggle is recreated, so the listener is
            // for a moment the previous toggle, until setupDrawerToggle sets the new one.
            drawerLayout.setDrawerListener(drawerToggle);
            setupDrawerToggle();
            drawerLayout.openDrawer(Gravity.LEFT);
        });
        // Makes the layout's toolbar the action bar once the drawer toggle exists.
        setSupportActionBar(toolbar);

        // Drawer menu item clicks

        wallpaperLayout.setOnClickListener(view -> {
            // Shows both the filter and search icons for wallpapers and always commits a new
            // WallpapersFragment, even when one is already showing.
            SplashActivity.disablefor1sec(wallpaperLayout);
            AdHelper.handleClick(HomeActivity.this);
            titleText.setText(getString(R.string.wallpapers));
            drawerLayout.closeDrawer(Gravity.LEFT);
            filterIcon.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.container, new WallpapersFragment());
            fragmentTransaction1.commit();
        });

        //logout ll
        logoutLayout = findViewById(R.id.logoutll);
        // Login state is read once here: logged-in users see their user block and logout entry,
        // others see only the login button. onRestart does not re-check this.
        if (userSession.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }
        logoutLayout.setOnClickListener(v -> {
            AdHelper.handleClick(HomeActivity.this);
            SplashActivity.disablefor1sec(logoutLayout);
            // Logs out of Facebook, resets the session to user id "0" and empty strings, records
            // the event, clears the session, opens LoginActivity and finishes. The Google signOut
            // callback then repeats the same reset and navigation once it completes. Any
            // exception, such as signOut being given a null apiClient, is printed and swallowed.
            try {
                LoginManager.getInstance().logOut();
                SessionManager.setLoggedIn(false);
                SessionManager.setUserId(String.valueOf(0));
                SessionManager.setUserName("");
                SessionManager.setUserEmail("");
                SessionManager.setUserToken("");
                SessionManager.setUserImage("");
                AppController.getInstance().trackEvent("Logout Clicked");
                AppController.getInstance().clearSession(getApplicationContext());
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                Auth.GoogleSignInApi.signOut((apiClient)).setResultCallback(status -> {
                    SessionManager.setLoggedIn(false);
                    SessionManager.setUserId(String.valueOf(0));
                    SessionManager.setUserName("");
                    SessionManager.setUserEmail("");
                    SessionManager.setUserToken("");
                    SessionManager.setUserImage("");
                    AppController.getInstance().trackEvent("Logout Clicked");
                    AppController.getInstance().clearSession(getApplicationContext());
                    Intent intent1 = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent1);
                    finish();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


//      Ringtones ll click
        ringtonesLayout.setOnClickListener(view -> {
            // Hides the filter icon but keeps search, forces the title bar back over any open
            // search bar, then replaces the fragment with a new RingtonesFragment.
            drawerLayout.closeDrawer(Gravity.LEFT);
            SplashActivity.disablefor1sec(ringtonesLayout);
            AdHelper.handleClick(HomeActivity.this);
            titleText.setText(getString(R.string.ringtones));
            filterIcon.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            titleBarLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.container, new RingtonesFragment());
            fragmentTransaction1.commit();
        });


//favorites click
        favoritesLayout.setOnClickListener(v -> {
            // Stores this activity in SessionManager.activityContext before starting
            // FavScrollingActivity, and passes the user id as a string.
            drawerLayout.closeDrawer(Gravity.LEFT);
            AdHelper.handleClick(HomeActivity.this);
            SplashActivity.disablefor1sec(favoritesLayout);
            Intent intent = new Intent(HomeActivity.this, FavScrollingActivity.class);
            SessionManager.activityContext = HomeActivity.this;
            intent.putExtra("userid", "" + SessionManager.getUserId());
            startActivity(intent);
        });
//Upload layout click
        uploadLayout.setOnClickListener(v -> {
            // Upload needs a login; the drawer is closed only on the logged-in path, so the login
            // route opens LoginActivity with the drawer still open.
            SplashActivity.disablefor1sec(uploadLayout);
            AdHelper.handleClick(HomeActivity.this);
            Intent intent;
            if (userSession.isLoggedIn()) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                intent = new Intent(HomeActivity.this, UploadActivity.class);
            } else {
                intent = new Intent(HomeActivity.this, LoginActivity.class);
            }
            startActivity(intent);
        });

        //Aboutus click
        aboutUsLayout.setOnClickListener(v -> {
            // The about entry opens SettingsActivity, after closing the drawer.
            drawerLayout.closeDrawer(Gravity.LEFT);
            SplashActivity.disablefor1sec(aboutUsLayout);
            AdHelper.handleClick(HomeActivity.this);

            Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
            startActivity(intent);
        });

        //live wallpaper ll click
        liveWallpaperLayout.setOnClickListener(view -> {
            // Hides both the filter and search icons for live wallpapers, so the search bar cannot
            // be reopened here until the user picks another entry.
            drawerLayout.closeDrawer(Gravity.LEFT);
            SplashActivity.disablefor1sec(liveWallpaperLayout);
            AdHelper.handleClick(HomeActivity.this);
            titleText.setText(getString(R.string.livewalls));
            filterIcon.setVisibility(View.GONE);
            searchButton.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            searchBarLayout.setVisibility(View.GONE);
            FragmentTransaction fragmentTransaction1 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction1.replace(R.id.container, new LiveWallpapersFragment());
            fragmentTransaction1.commit();
        });
    }

    /**
     * Connection failures from the auto-managed GoogleApiClient are ignored; no retry or message
     * follows.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Code 101 matches requestStoragePermission; any other code goes on to the superclass so
        // fragment permission results still reach their targets.
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0) {
                    break;
                }
                // Only index 0 is checked, which is WRITE_EXTERNAL_STORAGE because
                // requestStoragePermission lists it first; granting it creates the same directory
                // createStorageDirectory would.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Find the dir at SDCard to save images
                    File storageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + ApiConfig.storageDirName);
                    if (!storageDir.exists()) {
                        //Create the storage dir if it does not exist
                        storageDir.mkdirs();
                    }
                } else {
                    // Permission denied.
                    // Check if the user has forcefully denied the permission by ticking the "Never ask me again" option in the dialog.
                    boolean showRationale;
                    // Runtime permissions start at Marshmallow, so below it there is no rationale
                    // state and the value is forced to false. On newer versions the platform
                    // returns false once "don't ask again" is chosen, which is when the settings
                    // dialog appears; when it returns true nothing is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        showRationale = false;
                    }
                    if (!showRationale) {
                        // Not cancelable, so only Settings or Cancel closes it. Settings opens
                        // this app's details page, built from a "package" URI of getPackageName(),
                        // in a new task; Cancel does nothing.
                        new AlertDialog.Builder(this)
                                .setTitle("Permissions Required")
                                .setMessage("You have forcefully denied some of the required permissions " +
                                        "for this action. Please open settings, go to permissions and allow them.")
                                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent myAppSettings = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(myAppSettings);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * As an inner class it can call the activity's getPackageName to build the page address:
     * ApiConfig.storePageUrl + package name + "&hl=en". The result is the text of the first
     * element matching the selector, null when nothing matches, or the current version field,
     * still null, after an IOException.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    @SuppressLint("NewApi")
    public class VersionFetcher extends AsyncTask<String, String, String> {
        /**
         * Holds the last parsed version text; it stays null until a fetch finds a matching
         * element.
         */
        public String version;

        @Override
        public String doInBackground(String... urls) {

            String urlOfTheApp =
                    ApiConfig.storePageUrl
                            + getPackageName() +
                            "&hl=en";

            //from here we will fetch the latest version string of the store page

            try {

                // Sends a fixed browser user agent and referrer, and fails with an IOException,
                // caught below, if the page does not load within 30 seconds.
                Document doc = Jsoup.connect(urlOfTheApp)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .timeout(30 * 1000).get();


                Elements versionElements = doc.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");

                // Returns early on an empty selection, because first() would give null and text()
                // would then throw.
                if (versionElements.isEmpty()) return null;
                version = versionElements.first().text();

            } catch (
                    IOException e) {
                e.printStackTrace();
            }

            return version;

        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back never closes this screen directly; each press posts the
        // exit dialog 10 ms later through a new Handler.
        Handler h = new Handler();
        Runnable myRunnable = () -> {

            final Dialog dialog = new Dialog(HomeActivity.this);
            dialog.setContentView(R.layout.custom);
            dialog.setTitle(R.string.app_name);

            // set up the custom dialog buttons
            final TextView mNoNotNow = (TextView) dialog.findViewById(R.id.tv_dialog_not_now);
            mNoNotNow.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Not now calls finishAffinity, closing this activity and every activity below
                    // it in the same task affinity, then dismisses the dialog.
                    SplashActivity.disablefor1sec(mNoNotNow);
                    finishAffinity();
                    dialog.dismiss();
                }
            });
            final TextView mShare = (TextView) dialog.findViewById(R.id.tv_dialog_yes_sure);
            mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a chooser titled "Share via" over a VIEW intent for this app's store
                    // listing, built from the package name, in a new task. Pending posts on this
                    // handler are cleared first, and the dialog is dismissed after the chooser
                    // starts.
                    SplashActivity.disablefor1sec(mShare);
                    Intent sendIntent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), "Share via");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    h.removeCallbacksAndMessages(null);
                    startActivity(sendIntent);
                    dialog.dismiss();
                }
            });
            dialog.show();

        };
        h.postDelayed(myRunnable, 10);
    }

    @Override
    public void onRestart() {
        // Reloads the avatar with the same relative-path rule as onCreate, so an image changed on
        // another screen shows when the user returns.
        if (SessionManager.getUserImage().startsWith("images/")) {
            Glide.with(HomeActivity.this).load(ApiConfig.imageBaseUrl + SessionManager.getUserImage())
                    .placeholder(R.drawable.defaultuser).into(userImage);
        } else {
            Glide.with(HomeActivity.this).load(SessionManager.getUserImage())
                    .placeholder(R.drawable.defaultuser).into(userImage);
        }
        // Runs only on the first restart while firstRestart is true; a failing commit, such as one
        // made after state was saved, is swallowed so the restart still completes.
        if (firstRestart){
            titleText.setText(getString(R.string.wallpapers));
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, new WallpapersFragment());
                fragmentTransaction.commit();
            }catch (Exception ignored){

            }
            firstRestart=false;
        }
        // super.onRestart is called last, after the avatar and fragment work above.
        super.onRestart();
    }
}
