/*
 * Shows one user's profile: a collapsing header with the name and avatar, over a two-tab pager of
 * that user's wallpapers and ringtones. The name and user id arrive as intent extras and are
 * stored in static fields. onCreate sends a profile GET whose reply fills the tab texts with
 * upload counts and loads the avatar with Glide. When the shown user is the signed-in user,
 * tapping the avatar opens a content picker; the picked Uri goes through onActivityResult to
 * uploadImage, which posts it as multipart data and then calls loadUserProfile to store and redraw
 * the new avatar. An app-bar offset listener shows the toolbar title only while the header is
 * fully collapsed.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.RequestBuilder;

import com.ao.walld.AdHelper;
import app.walld.core.network.MultipartRequest;
import app.walld.core.network.VolleySingleton;
import app.ui.RingtoneUsersFragment;
import app.ui.WallpaperUsersFragment;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;

import com.ao.walld.R;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.ao.walld.Utilities.AppController;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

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

public class ScrollingActivity extends AppCompatActivity {
    /**
     * Icons are applied by tab index after setupWithViewPager, so their order must follow the
     * fragment order in setupViewPager: wallpapers first, ringtones second.
     */
    public int[] tabIcons = {
            R.drawable.imagefav,
            R.drawable.ringtonefav,
    };
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * These are static, so opening another instance overwrites them. showTitle reads artistName,
     * and the avatar click listener compares userId against the signed-in id.
     */
    public static String artistName = null, userId = null;
    /**
     * Set in onActivityResult just before uploadImage runs; getByteData reads it when Volley
     * builds the request body, so it must still hold the picked image at that time.
     */
    public Uri imageUri;
    public SessionManager session;
    public CircleImageView artistImageView;

    public TextView artistNameView;
    public Toolbar toolbar;
    /**
     * Created non-cancelable and shown only while an avatar upload is in flight.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        session = new SessionManager(ScrollingActivity.this);

        this.setTitle("");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        progressDialog = new ProgressDialog(ScrollingActivity.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        TextView totalUploads = findViewById(R.id.totaluploadstv);

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
        artistNameView = findViewById(R.id.artistnametv);
        artistImageView = findViewById(R.id.artistimageiv);

        final AppBarLayout appBarLayout = findViewById(R.id.app_bar);


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Both extras must be read before the profile request URL and the title calls below, which
        // use them.
        artistName = getIntent().getStringExtra("artistname");
        userId = getIntent().getStringExtra("userid");

        // The profile reply is a JSON object whose "video-status-image" array holds, in its first
        // element, "image", "totalimage" and "totalringtone". The reply arrives asynchronously,
        // and its tab-text calls expect the two tabs built later in onCreate to exist by then.
        StringRequest loadApi = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("resssponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject jsonObj;

                    jsonObj = jsonArray.getJSONObject(0);
                    String image = jsonObj.getString("image");
                    int totalimage = jsonObj.getInt("totalimage");

                    // The upload count becomes the tab text next to the icon; for example
                    // totalimage 12 makes tab 0 read "12".
                    tabLayout.getTabAt(0).setText("" + totalimage);
                    int totalring = jsonObj.getInt("totalringtone");
                    tabLayout.getTabAt(1).setText("" + totalring);


                    // A value starting with "images/" is a server-relative path and gets
                    // ApiConfig.imageBaseUrl prepended, so "images/a.jpg" becomes imageBaseUrl +
                    // "images/a.jpg". Any other value is handed to Glide unchanged.
                    if (image.startsWith("images/")) {
                        Glide.with(ScrollingActivity.this)
                                .load(ApiConfig.imageBaseUrl + image)
                                .placeholder(R.drawable.defaultuser)
                                .into(artistImageView);
                    } else {
                        // Sets the model directly on the bitmap request builder
                        RequestBuilder<Bitmap> bitmapRequest = Glide.with(ScrollingActivity.this).asBitmap();
                        bitmapRequest.load(image);
                        bitmapRequest.placeholder(R.drawable.defaultuser)
                                .into(artistImageView);

                    }


                } catch (JSONException e) {
                    // On a malformed reply the tabs keep only their icons and the avatar keeps its
                    // placeholder.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(ScrollingActivity.this, java.util.Objects.toString(error.getMessage(), ""), Toast.LENGTH_SHORT).show();
                // Besides showing the toast, the error path sets HomeActivity's static
                // contentLayout to GONE.
                HomeActivity.contentLayout.setVisibility(View.GONE);


            }
        });
        // Allows a 5000 ms timeout and one retry. Volley grows the timeout by current ×
        // multiplier, so the second attempt gets 5000 + 5000 × 1.0 = 10000 ms.
        loadApi.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(loadApi);


        // The title is set on the collapsing toolbar, the toolbar and the name view. After this,
        // only the offset listener below changes the toolbar title.
        collapsingToolbar.setTitle(artistName);
        toolbar.setTitle(artistName);
        artistNameView.setText(artistName);

        artistImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper.showAd(ScrollingActivity.this);
                // Only users viewing their own profile can pick a new avatar, and the id
                // comparison ignores case. The ad is shown on every tap, whoever the profile
                // belongs to.
                if (userId.equalsIgnoreCase(SessionManager.getUserId())) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1234 is the value onActivityResult checks before it starts an
                    // upload.
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), 1234);


                }
            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public boolean isShow = false;
            // A value of -1 means the range has not been read yet. It is read on the first
            // callback because the app bar's total scroll range is only known after layout.
            public int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout barLayout, int verticalOffset) {


                if (scrollRange == -1) {
                    scrollRange = barLayout.getTotalScrollRange();
                }
                // The header is fully collapsed when the offset equals minus the range: with a
                // range of 400, an offset of -400 gives 0 and the title is shown. isShow makes
                // hideTitle run once, on the first callback after leaving the collapsed state, not
                // on every scroll step.
                if (scrollRange + verticalOffset == 0) {
                    isShow = true;
                    onAppBarCollapsed(ScrollingActivity.this);
                } else if (isShow) {
                    isShow = false;
                    onAppBarExpanded(ScrollingActivity.this);
                }
            }
        });


        // The adapter must be set before setupWithViewPager, which creates one tab per page. The
        // icons are set afterwards because getTabAt returns nothing before the tabs exist.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);


        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.addOnTabSelectedListener(

                new TabLayout.OnTabSelectedListener() {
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

    }

    private void setupViewPager(ViewPager viewPager) {
        ScrollingPagerAdapter scrollingPagerAdapter = new ScrollingPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        scrollingPagerAdapter.addFragment(new WallpaperUsersFragment());
        scrollingPagerAdapter.addFragment(new RingtoneUsersFragment());

        viewPager.setAdapter(scrollingPagerAdapter);
    }

    public static void onAppBarExpanded(ScrollingActivity activity) {
        activity.hideTitle();
    }

    public static void onAppBarCollapsed(ScrollingActivity activity) {
        activity.showTitle();

    }


    /**
     * Only the toolbar title is cleared; the collapsing toolbar title set in onCreate stays as it
     * is.
     */
    public final void hideTitle() {
        Log.e("Hiding", "Yes");
        toolbar.setTitle("");
    }

    public final void showTitle() {
        Log.e("Hiding", "No");
        toolbar.setTitle(artistName);
    }

    /**
     * Page positions follow the order of addFragment calls, and getCount grows with each call.
     * getItem throws for a position no fragment was added for.
     */
    public class ScrollingPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        public ScrollingPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow goes through onBackPressed, so it also clears HomeActivity.firstRestart.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }


    /**
     * Decodes the picked content at full size into a Bitmap and re-encodes it as JPEG at quality
     * 70. The result is null only when the content stream cannot be opened and
     * FileNotFoundException is caught.
     */
    public byte[] readImageBytes(Uri uri) {

        byte[] bytes = null;
        try {

            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
            bytes = byteArrayOutputStream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return bytes;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1234 picker request is handled here. The result code is not checked; any
        // non-null data Uri starts an upload.
        if (requestCode == 1234) {
            if (data != null) {
                if (data.getData() != null) {
                    imageUri = data.getData();
                    Boolean imagePicked = true;
                    uploadImage();

                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so both callbacks have to dismiss it; if the response fails
     * to parse, the catch dismisses it too.
     */
    public void uploadImage() {
        progressDialog.show();
        // The text fields come from getParams and the single image part from getByteData. The
        // reply uses the same "video-status-image" envelope as the profile GET, with a "msg"
        // string in its first element.
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, ApiConfig.baseUrl + "post_user_profile_update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {

                try {
                    String resultResponse = new String(response.data);
                    JSONObject jsonObject = new JSONObject(resultResponse);
                    Log.e("ressponse", jsonObject.toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject jsonObj;

                    jsonObj = jsonArray.getJSONObject(0);

                    String msg = jsonObj.getString("msg");
                    Toast.makeText(ScrollingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();

                    // The avatar is reloaded for the signed-in user. This is the profile on
                    // screen, since the picker is only offered on one's own profile.
                    loadUserProfile(SessionManager.getUserId());

                } catch (Exception e) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Log.e("Error", e.getLocalizedMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed upload says so in a toast.
                Toast.makeText(ScrollingActivity.this, "Upload failed", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("name", SessionManager.getUserName());
                stringMap.put("email", SessionManager.getEmail());
                // The phone number is read straight from the "appname_prefs" shared preferences
                // under "USERPHONE", defaulting to an empty string, rather than through a
                // SessionManager getter.
                stringMap.put("phone", SessionManager.context.getSharedPreferences("appname_prefs", 0).getString("USERPHONE", ""));
                stringMap.put("user_id", SessionManager.getUserId());

                return stringMap;
            }

            @Override
            public Map<String, FileData> getByteData() {
                Map<String, FileData> stringMap = new HashMap<>();
                byte[] data;
                // The image is read and compressed here, when the body is built, and not when
                // uploadImage is called.
                data = readImageBytes(imageUri);
                long imageIdentifier = System.currentTimeMillis();
                // The part is sent under the field "image", with a file name made from the current
                // time in milliseconds.
                stringMap.put("image", new FileData(imageIdentifier + ".png", data, "image/jpeg"));
                return stringMap;
            }
        };

        // Allows 100000 ms per attempt with one retry, far longer than the 5000 ms used for the
        // profile GETs.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, 1.0f));
        // The upload goes through VolleySingleton's queue, while both profile GETs use
        // AppController's queue.
        VolleySingleton.getInstance(ScrollingActivity.this).getRequestQueue().add(multipartRequest);
    }

    /**
     * Fetches the profile again, stores the avatar address in SessionManager, then draws it into
     * the header image.
     */
    public final void loadUserProfile(String userId) {


        StringRequest stringRequest = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_user_profile?id=" + userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    JSONObject jsonObj;

                    jsonObj = jsonArray.getJSONObject(0);

                    String image = jsonObj.getString("image");
                    // Paths containing "images/" are stored as absolute addresses with
                    // imageBaseUrl prepended. Any other value has each pair of single quotes
                    // removed, so "''abc''" is stored as "abc".
                    if (image.contains("images/")) {
                        SessionManager.setProfileImage(ApiConfig.imageBaseUrl + image);
                    } else {
                        SessionManager.setProfileImage(image.replace("''", ""));
                    }
                    if (SessionManager.getProfileImage().startsWith("images/")) {

                        Glide.with(ScrollingActivity.this)
                                .load(ApiConfig.imageBaseUrl + SessionManager.getProfileImage())
                                .placeholder(R.drawable.defaultuser)
                                .into(artistImageView);


                    } else {
                        Glide.with(ScrollingActivity.this)
                                .load(SessionManager.getProfileImage())
                                .placeholder(R.drawable.defaultuser)
                                .into(artistImageView);
                    }

                } catch (JSONException e) {
                    // Here a parse failure is only logged; the dialog was already dismissed by
                    // uploadImage's listener.
                    Log.e("tagg", "Json parsing error: " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(ScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }


}
