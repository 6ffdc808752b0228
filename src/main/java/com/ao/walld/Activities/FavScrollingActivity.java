/*
 * Hosts a favourites screen with a collapsing profile header over three tabs, which hold
 * FavWallpaperFragment, FavLiveWallpaperFragment and FavRingtoneFragment in that order. onCreate
 * reads the tab to open and a user id from the launching intent, requests that user's name and
 * image from the profile endpoint, and shows either a login button or the user header according to
 * the session. A gallery result with request code 1234 flows into uploadProfileImage, which posts
 * the image with the session's user fields and, on success, calls loadUserProfile to store and
 * show the new image. Back and up navigation both end in onBackPressed.
 */
package com.ao.walld.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ao.walld.AdHelper;
import app.favorites.FavLiveWallpaperFragment;
import app.favorites.FavRingtoneFragment;
import app.favorites.FavWallpaperFragment;
import app.walld.core.network.MultipartRequest;
import app.walld.core.network.VolleySingleton;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavScrollingActivity extends AppCompatActivity {

    /**
     * Icons by tab index; onCreate sets entries 0 to 2 on the three tabs, so their order must
     * match the order in which fragments are added to the adapter.
     */
    public int[] tabIcons = {R.drawable.imagefav, R.drawable.videofav, R.drawable.playlist};
    Boolean isProfile = false;
    public CircleImageView artistImageView;
    public Uri imageUri;
    public Toolbar toolbar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CollapsingToolbarLayout collapsingToolbar;
    public TextView artistNameView, totalUploadsView;
    /**
     * Static, so the values are shared by every instance and outlive this one; showToolbarTitle
     * reads artistName, which stays null until a profile response sets it.
     */
    public static String artistName,userId;
    public ProgressDialog progressDialog;
    public SessionManager sessionManager;
    public Button loginButton;
    public LinearLayout userLayout;
    public int startPosition =0 ;

    String[] artistNames = {"Wallpaper", "Live Wallpaper", "Ringtones"};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_fav);
        
        Intent mainIntent = getIntent();
        // Picks the tab that setCurrentItem opens at the end of onCreate; without the extra it is
        // 0, the wallpaper tab.
        startPosition = mainIntent.getIntExtra("position",0);

        sessionManager = new SessionManager(FavScrollingActivity.this);

        totalUploadsView = findViewById(R.id.totaluploadstv);
        totalUploadsView.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Favorites");

        // getSupportActionBar is non-null here only because setSupportActionBar has just run; the
        // up arrow it enables is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loginButton = findViewById(R.id.loginbtn);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(loginButton);
                // The ad is requested before LoginActivity starts, and this screen stays beneath
                // it on the back stack.
                AdHelper.showAd(FavScrollingActivity.this);
                Intent in = new Intent(FavScrollingActivity.this, LoginActivity.class);
                startActivity(in);
            }
        });

        userLayout = findViewById(R.id.userll);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user cannot dismiss it; only the upload callbacks in
        // uploadProfileImage close it.
        progressDialog.setCancelable(false);
        // The id goes into the profile URL as is; a missing extra leaves it null, which string
        // concatenation turns into "id=null".
        userId = getIntent().getStringExtra("userid");

        // The listener writes to artistNameView, collapsingToolbar and artistImageView, which are
        // looked up only further down; it relies on the response arriving after onCreate has
        // assigned them.
        final StringRequest request = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("resssponse",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Holds the first object of the "video-status-image" array; a missing key or
                    // an empty array throws JSONException, which is caught below and leaves the
                    // header as the layout defines it.
                    JSONObject jsonArray = jsonObject.getJSONArray("video-status-image").getJSONObject(0);

                    String name = jsonArray.getString("name");
                    String image = jsonArray.getString("image");
                        artistNameView.setText(name);
                        collapsingToolbar.setTitle(name);
                        artistName = name;

                        // The branch depends on the fetched "image" value, not on the stored session
                        // profile image. A relative "images/..." path needs the image host
                        // prefixed; otherwise the value is loaded as a full URL.
                        if (image.startsWith("images/"))
                           Glide.with(FavScrollingActivity.this).load(ApiConfig.imageUrl+image).placeholder(R.drawable.defaultuser).into(artistImageView);
                        else
                            Glide.with(FavScrollingActivity.this).load(image).placeholder(R.drawable.defaultuser).into(artistImageView);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());

                // The error message can be null, so Objects.toString substitutes an empty string
                // before it reaches the toast.
                Toast.makeText(FavScrollingActivity.this, java.util.Objects.toString(error.getMessage(), ""), Toast.LENGTH_SHORT).show();
                HomeActivity.contentLayout.setVisibility(View.GONE);
            }
        });
        // A 5000 ms initial timeout with Volley's default retry count and backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        artistNameView = (TextView) findViewById(R.id.artistnametv);
        artistImageView = (CircleImageView) findViewById(R.id.artistimageiv);

        // The login button and the user header are mutually exclusive: exactly one is visible,
        // chosen by the stored login state.
        if (SessionManager.isLoggedIn()){
            loginButton.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
        }else {
            loginButton.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }

        artistImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdHelper.showAd(FavScrollingActivity.this);
                if (userId.equalsIgnoreCase(sessionManager.getUserId())){
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), 1234);
                }
            }
        });

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The toolbar title is shown only while the app bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read lazily on the first callback, when layout has
                // run, and then cached for later callbacks; -1 marks it unread.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the range; with a range
                // of 300 an offset of -300 sums to 0, so the title is shown, and any later offset
                // hides it again once.
                if ((scrollRange + verticalOffset) == 0) {
                    isCollapsed = true;
                    showToolbarTitle();
                } else if (isCollapsed) {
                    isCollapsed = false;
                    hideToolbarTitle();
                }
            }

            // These fields belong to the anonymous listener, so they keep their values between
            // offset callbacks.
            boolean isCollapsed = false;
            int scrollRange = -1;

        });


        //load tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);


        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // With a limit of 2 the pages on either side of the current one are kept, so all three tab
        // fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);

        // Fragments are added in tab order, and tab i shows fragments.get(i), so reordering these
        // blocks changes which list each tab and icon belongs to.
        FavWallpaperFragment favWallpaperFragment = new FavWallpaperFragment();
        adapter.fragments.add(favWallpaperFragment);

        FavLiveWallpaperFragment favLiveWallpaperFragment = new FavLiveWallpaperFragment();
        adapter.fragments.add(favLiveWallpaperFragment);

        FavRingtoneFragment favRingtoneFragment = new FavRingtoneFragment();
        adapter.fragments.add(favRingtoneFragment);


        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns a tab only for indexes below the adapter count, so these three calls
        // need all three fragments added above.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

            // ViewPager clamps an out-of-range index to 0 or count minus 1, so a position of 5
            // opens the ringtone tab.
            viewPager.setCurrentItem(startPosition);

        artistImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(artistImageView);
                AdHelper.showAd(FavScrollingActivity.this);
               // Only a logged-in user is sent on, to ScrollingActivity with the session's own
               // name and id; the id is concatenated to "" so the extra is always a String.
               if (sessionManager.isLoggedIn())
               {
                   Intent intent = new Intent(FavScrollingActivity.this, ScrollingActivity.class);
                   intent.putExtra("artistname", SessionManager.getUserName());
                   intent.putExtra("userid", ""+SessionManager.getUserId());
                   startActivity(intent);
               }
            }
        });
    }

    private void hideToolbarTitle() {
        Log.e("Hiding", "Yes");
        // Called only on the transition out of the collapsed state, not on every scroll step.
        toolbar.setTitle("");
    }

    private void showToolbarTitle() {
        Log.e("Hiding", "No");
        // Shows the name from the latest profile response, or null before one has arrived.
        toolbar.setTitle(artistName);
    }

    /**
     * Returns the fragment instances added in onCreate rather than creating them in getItem, so
     * the fragments list must be filled before setAdapter.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void uploadProfileImage() {
        // Shown before the request is queued; each listener below closes it on both success and
        // failure.
        progressDialog.show();
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, ApiConfig.baseUrl + "post_user_profile_update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {

                    // The response bytes are decoded with the platform default charset and parsed
                    // like the profile response, taking "msg" from the first array element.
                    JSONObject imaObj = new JSONObject(new String(response.data));
                    Log.e("ressponse", imaObj.toString());
                    JSONArray mainJsonArray = imaObj.getJSONArray("video-status-image");
                    JSONObject jsonObject = mainJsonArray.getJSONObject(0);

                    String msg = jsonObject.getString("msg");
                    Toast.makeText(FavScrollingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                    // The dialog is dismissed only after the JSON is parsed. A parse failure is
                    // caught below, where it is dismissed as well.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // Fetches the profile again so the uploaded image is stored in the session and
                    // shown in the header.
                    loadUserProfile(sessionManager.getUserId());

                } catch (Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("Error", e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(FavScrollingActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> param = new HashMap<>();

                param.put("name", sessionManager.getUserName());
                param.put("email", sessionManager.getUserEmail());
                // The phone number is read straight from the "appname_prefs" preferences under
                // "USERPHONE", falling back to an empty string.
                param.put("phone", SessionManager.context.getSharedPreferences("appname_prefs", 0).getString("USERPHONE", ""));
                param.put("user_id", sessionManager.getUserId());
                return param;
            }

            @Override
            public Map<String, MultipartRequest.FileData> getByteData() {
                Map<String, MultipartRequest.FileData> params = new HashMap<>();
                // Bytes come from imageUri, set in onActivityResult just before this request is
                // built.
                byte[] vvf = getImageBytes(imageUri);
                long l = System.currentTimeMillis();
                // The part name is "image" and the file name is the current time in milliseconds
                // plus ".png", so each upload gets a different name.
                params.put("image", new MultipartRequest.FileData(l + ".png", vvf, "image/jpeg"));
                return params;
            }
        };


        // A 100000 ms initial timeout, twenty times the profile fetch, to allow time for the image
        // upload.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        multipartRequest.setRetryPolicy(retryPolicy);
        // Queued on VolleySingleton's queue, while the profile requests go through AppController's
        // queue.
        VolleySingleton.getInstance(FavScrollingActivity.this).getRequestQueue().add(multipartRequest);
    }

    public byte[] getImageBytes(Uri uri) {

        byte[] imageBytes = null;
        try {
            // The picked image is decoded to a Bitmap and recompressed as JPEG at quality 70; when
            // the URI cannot be opened the FileNotFoundException is logged and null is returned.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            imageBytes = byteArrayOutputStream.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return imageBytes;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts only results from the 1234 request that carry a URI; a cancelled pick gives no
        // data and leaves imageUri and the header unchanged.
        if (requestCode == 1234 && data != null && data.getData() != null) {
            imageUri = data.getData();
            isProfile = true;
            uploadProfileImage();

        }


    }

    /**
     * Fetches the user's profile with the same endpoint and 5000 ms policy as onCreate, normalises
     * the returned image path, stores it through the SessionManager, then loads the stored value
     * into the header image.
     */
    public final void loadUserProfile(String userId) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);

                try {

                    JSONObject mainObj = new JSONObject(response);

                    JSONArray jsonArray = mainObj.getJSONArray("video-status-image");
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String image = jsonObject.getString("image");
                    // This check uses contains, so a value with "images/" anywhere gets the image
                    // host prefixed; "images/a.jpg" becomes ApiConfig.imageUrl + "images/a.jpg".
                    // Other values only have each doubled single quote removed.
                    if (image.contains("images/"))
                      image = ApiConfig.imageUrl + image;
                     else
                      image = image.replace("''","");
                    sessionManager.setProfileImage(image);
                    // The value is read back through the static getter; the host is prefixed again
                    // here only when the stored value begins with "images/".
                    if (SessionManager.getProfileImage().startsWith("images/"))
                        Glide.with(FavScrollingActivity.this).load(ApiConfig.imageUrl + SessionManager.getProfileImage()).placeholder(R.drawable.defaultuser).into(artistImageView);
                    else

                        Glide.with(FavScrollingActivity.this).load(SessionManager.getProfileImage()).placeholder(R.drawable.defaultuser).into(artistImageView);

                } catch (JSONException e) {
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

        DefaultRetryPolicy policy = new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onBackPressed() {
            // HomeActivity's static flag is cleared before this screen closes.
            HomeActivity.firstRestart = false;
            super.onBackPressed();
            this.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow goes through the same path as the back button; returning true
        // marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
