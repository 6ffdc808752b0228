/*
 * Fetches the notification list from the backend with a GET through the shared Volley queue and
 * shows it in a vertical list. loadNotifications runs once from onCreate. Its response clears and
 * refills notifications, turns relative thumbnail paths into full URLs and notifies the adapter.
 * The empty text appears when the list ends up empty or the request fails, and the progress bar
 * shows during the request and is hidden in both callbacks.
 */
package com.ao.walld.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapters.NotificationAdapter;
import app.model.LinkInfo;

/**
 * Notifications from the backend (get_notification: {"video-status-image":[{"title","link","thumbnail"}]}),
 * listed through {@link NotificationAdapter}; tapping one with a link opens it.
 */
public class NotificationActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public TextView emptyText;
    /**
     * Given to the adapter in onCreate and refilled in place by loadNotifications.
     */
    public ArrayList<LinkInfo> notifications = new ArrayList<>();
    public NotificationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // With the up button shown, onSupportNavigateUp below handles its tap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.notifications));

        recyclerView = findViewById(R.id.notificationrv);
        progressBar = findViewById(R.id.notificationpb);
        emptyText = findViewById(R.id.notificationemptytv);

        adapter = new NotificationAdapter(this, notifications);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadNotifications();
    }

    public void loadNotifications() {
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ApiConfig.baseUrl + "get_notification", null, response -> {
            progressBar.setVisibility(View.GONE);
            JSONArray array = response.optJSONArray("video-status-image");
            // Cleared before the loop, so a missing or empty array leaves an empty list and brings
            // up the empty text.
            notifications.clear();
            // The array != null test sits in the loop condition, so a response without the key
            // adds nothing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                String link = item.optString("link");
                String thumbnail = item.optString("thumbnail");
                // Server paths such as "images/..." need the image base URL in front, as in HomeActivity.
                if (thumbnail.startsWith("images/")) {
                    // Example: "images/a.jpg" becomes ApiConfig.imageBaseUrl followed by
                    // "images/a.jpg"; other values are kept as they are.
                    thumbnail = ApiConfig.imageBaseUrl + thumbnail;
                }
                // The adapter shows url and opens description, so both hold the link.
                notifications.add(new LinkInfo("notification", item.optString("title"), link, thumbnail, link));
            }
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
            // A failed request shows the empty text rather than a separate error message.
            emptyText.setVisibility(View.VISIBLE);
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and closes this screen.
        onBackPressed();
        return true;
    }
}
