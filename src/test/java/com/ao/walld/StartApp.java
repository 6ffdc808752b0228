/*
 * Drives the app from its splash screen to the home grid against the local backend, then writes a
 * PNG screenshot of the home window. Robolectric records the intent the splash starts but does not
 * launch it, so that intent is handed to a freshly built HomeActivity. The test waits for the grid
 * to have items, for the first cell's image to change from its initial drawable, and then for one
 * more second. It then draws the decor view into an ARGB bitmap.
 */
package com.ao.walld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the backend server of stubs/server, starts the app from its launcher
 * through to the home screen with the server's wallpapers, and saves what is on screen as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend at " + Backend.start());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking leaves the started intent queued, so the next line can still take it once one
        // has appeared.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
        RecyclerView grid = home.findViewById(R.id.wallpapers_recycler);
        Backend.await(() -> grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The first child of the first grid cell is taken as its image view. Its current drawable
        // is kept so the wait below can tell when a loaded image has replaced it.
        ImageView cell = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        Drawable placeholder = cell.getDrawable();
        Backend.await(() -> cell.getDrawable() != placeholder);
        // The extra second gives later layout and image updates time to land before the capture.
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled);
        View screen = home.getWindow().getDecorView();
        // visible() above attaches and lays out the window, so the decor view has a non-zero width
        // and height here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + png.getAbsolutePath());
    }
}
