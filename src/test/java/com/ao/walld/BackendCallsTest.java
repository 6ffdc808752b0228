package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Utilities.AppController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.model.GifResponse;
import app.model.ImageResponse;
import app.model.RingtoneResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.walld.core.network.MultipartRequest;

/** The app's backend calls (Retrofit ApiService and Volley) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    private ApiService api;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        api = RetrofitClient.getRetrofit().create(ApiService.class);
    }

    @Test
    public void wallpapersPageFilterOrderAndSearch() throws Exception {
        ImageResponse second = api.getHomeImages("", 2).execute().body();
        assertEquals(25, second.totalImage);
        assertEquals(10, second.images.size());
        assertEquals(11, second.images.get(0).id);
        assertEquals("images/wall6.png", second.images.get(0).image);
        assertEquals(5, api.getHomeImages("", 3).execute().body().images.size());
        assertEquals(25, api.getRecentHomeImages("", 1).execute().body().images.get(0).id);
        assertEquals(485, api.getPopularHomeImages("", 1).execute().body().images.get(0).downloadCount);
        ImageResponse nature = api.getImageList("", "1", 1).execute().body();
        assertEquals(6, nature.totalImage);
        assertEquals("Neon Wallpaper", nature.images.get(0).name);
        assertEquals(7, api.getImagesByColor("2", 1).execute().body().totalImage);
        assertEquals(6, api.getUserWallpapers("", "3", 1).execute().body().images.size());
        ImageResponse lastFound = api.searchImages("", "WALLPAPER", 3).execute().body();
        assertEquals(25, lastFound.totalImage);
        assertEquals(5, lastFound.images.size());
        ImageResponse none = api.searchImages("", "volcano", 1).execute().body();
        assertEquals(0, none.totalImage);
        assertTrue(none.images.isEmpty());
    }

    @Test
    public void ringtonesPageCategoryUserAndSearch() throws Exception {
        RingtoneResponse last = api.getHomeRingtones("", 3).execute().body();
        assertEquals(24, last.totalRingtone);
        assertEquals(4, last.ringtones.size());
        assertEquals("Space Hum", last.ringtones.get(2).rname);
        assertEquals("Dana Weiss", last.ringtones.get(2).name);
        assertEquals(6, api.getRingtoneList("", "2", 1).execute().body().totalRingtone);
        assertEquals(6, api.getUserRingtones("", "1", 1).execute().body().ringtones.size());
        RingtoneResponse drops = api.searchRingtones("", "drop", 1).execute().body();
        assertEquals(2, drops.totalRingtone);
        assertEquals("Piano Drop", drops.ringtones.get(0).rname);
        assertEquals(0, api.searchRingtones("", "trumpet", 1).execute().body().ringtones.size());
    }

    @Test
    public void gifsPageAndTrendingOrder() throws Exception {
        GifResponse second = api.getHomeGifs("", 2).execute().body();
        assertEquals(12, second.totalGif);
        assertEquals(2, second.items.size());
        assertEquals("Ripples", second.items.get(0).gifName);
        GifResponse trending = api.getTrendingGifs("", 1).execute().body();
        assertEquals("Bubbles", trending.items.get(0).gifName);
        assertEquals(299, trending.items.get(0).downloadCount);
    }

    @Test
    public void volleyProfileAndUpdate() throws Exception {
        JSONObject profile = profile("4");
        assertEquals("Dana Weiss", profile.getString("name"));
        assertEquals(6, profile.getInt("totalimage"));
        assertEquals(6, profile.getInt("totalringtone"));

        AtomicReference<String> reply = new AtomicReference<>();
        MultipartRequest update = new MultipartRequest(Request.Method.POST, ApiConfig.baseUrl + "post_user_profile_update",
                (NetworkResponse r) -> reply.set(new String(r.data)), e -> reply.set("error " + e)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("name", "Dana Weiss");
                p.put("email", "dana@example.org");
                p.put("phone", "5550104");
                p.put("user_id", "4");
                return p;
            }

            @Override
            public Map<String, FileData> getByteData() {
                Map<String, FileData> files = new HashMap<>();
                files.put("image", new FileData("1.png", new byte[]{1, 2, 3}, "image/jpeg"));
                return files;
            }
        };
        AppController.getInstance().addToRequestQueue(update);
        Backend.await(() -> reply.get() != null);
        new JSONObject(reply.get()).getJSONArray("video-status-image").getJSONObject(0).getString("msg");
        JSONObject updated = profile("4");
        assertNotEquals(profile.getString("image"), updated.getString("image"));

    }

    private static JSONObject profile(String id) throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.GET,
                ApiConfig.baseUrl + "get_user_profile?id=" + id, reply::set, e -> reply.set("error " + e)));
        Backend.await(() -> reply.get() != null);
        return new JSONObject(reply.get()).getJSONArray("video-status-image").getJSONObject(0);
    }
}
