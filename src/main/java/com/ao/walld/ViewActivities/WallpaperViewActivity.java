/*
 * Shows one entry of the static WallpaperAdapter.items list, picked by the position extra, and
 * finishes at once if that position is out of range. The displayed image, set-as-wallpaper,
 * download and share all use the address from imageUrl. The type extra is 1 by default; when it is
 * 2, the favourite button is hidden and back reopens the favourites screen for the session's user.
 */
package com.ao.walld.ViewActivities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ao.walld.Activities.FavScrollingActivity;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.ao.walld.R;
import com.bumptech.glide.Glide;

import app.adapters.WallpaperAdapter;
import app.favorites2.FavoriteStories;
import app.model.ImageItem;
import app.net.DownloadTask;

import java.io.File;

/**
 * Shows WallpaperAdapter.items at the "position" extra full size, with set-as-wallpaper, download,
 * favourite and share. Type 2 comes from the favourites list, which the adapter finished, so back
 * returns to it.
 */
public class WallpaperViewActivity extends AppCompatActivity {

    public ImageItem item;
    public int type;
    public ImageView wallpaperImage;

    /**
     * Full URL of an image: a relative path is joined to ApiConfig.imageBaseUrl, as in
     * WallpaperAdapter.
     */
    public static String imageUrl(ImageItem item) {
        // A null image is treated as empty. The scheme check ignores case, so an address starting
        // with an upper-case scheme is also used as given. A relative path such as images/a.jpg
        // gets imageBaseUrl put in front of it.
        String image = item.image == null ? "" : item.image;
        return image.toLowerCase().startsWith("http://") || image.toLowerCase().startsWith("https://")
                ? image : ApiConfig.imageBaseUrl + image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);
        int position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 1);
        // Guards against a list that changed since the tap; WallpapersFragment.loadFirstPage, for
        // example, clears it when a new first page arrives.
        if (WallpaperAdapter.items == null || position < 0 || position >= WallpaperAdapter.items.size()) {
            finish();
            return;
        }
        item = WallpaperAdapter.items.get(position);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(item.name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        wallpaperImage = findViewById(R.id.fullwallpaperiv);
        Glide.with(this).load(imageUrl(item)).placeholder(R.drawable.loading).into(wallpaperImage);

        findViewById(R.id.setwallpaperbtn).setOnClickListener(v -> setWallpaper());
        findViewById(R.id.downloadwallpaperbtn).setOnClickListener(v -> download());
        View favoriteButton = findViewById(R.id.favoritewallpaperbtn);
        // From the favourites list the wallpaper is already a favourite.
        favoriteButton.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        favoriteButton.setOnClickListener(v -> new FavoriteStories().addFavorite(this, item));
        findViewById(R.id.sharewallpaperbtn).setOnClickListener(v -> share());
    }

    /**
     * Fetches the full image off the main thread and hands it to the WallpaperManager.
     */
    public void setWallpaper() {
        Toast.makeText(this, "Setting wallpaper...", Toast.LENGTH_SHORT).show();
        final String url = imageUrl(item);
        // Glide's submit().get() blocks until the bitmap is loaded, so the work runs on its own
        // thread. The toast is posted back with runOnUiThread because the result is only known on
        // that thread.
        new Thread(() -> {
            String message;
            try {
                // The application context keeps the load from being tied to this activity's
                // lifecycle.
                Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(url).submit().get();
                WallpaperManager.getInstance(getApplicationContext()).setBitmap(bitmap);
                message = "Wallpaper set";
            } catch (Exception e) {
                e.printStackTrace();
                message = "Could not set wallpaper";
            }
            final String result = message;
            runOnUiThread(() -> Toast.makeText(WallpaperViewActivity.this, result, Toast.LENGTH_SHORT).show());
        }).start();
    }

    /**
     * Downloads the image into the app's storage folder once storage may be written.
     */
    public void download() {
        // Without write permission the download is not started. The user is asked for the
        // permission and has to tap download again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission needed to save wallpapers", Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            return;
        }
        // The target folder sits at the root of external storage and is named after
        // ApiConfig.storageDirName.
        String folder = Environment.getExternalStorageDirectory() + File.separator + ApiConfig.storageDirName;
        // The task's own dialog and toast tell the user; nothing more is done with the file.
        new DownloadTask(this, imageUrl(item), folder, false, (fileName, path) -> { });
    }

    public void share() {
        // Shares the image's address as plain text, not the image file itself.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, imageUrl(item));
        startActivity(Intent.createChooser(shareIntent, "Share wallpaper..."));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow goes through onBackPressed so that both take the same type 2 path.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (type == 2) {
            Intent intent = new Intent(this, FavScrollingActivity.class);
            // When signed out, getUserId returns the empty string, so the extra is empty.
            intent.putExtra("userid", "" + SessionManager.getUserId());
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
