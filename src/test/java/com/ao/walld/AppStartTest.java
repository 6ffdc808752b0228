/*
 * Checks the cold start under Robolectric: it builds the splash screen, captures the intent it
 * queues for the home screen, builds the home screen from that same intent and checks its toolbar,
 * drawer and wallpapers grid. Backend.start points the app at the local stub server first, and
 * Backend.settle waits out its requests afterwards.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SplashActivity;
import com.ao.walld.Fragments.WallpapersFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void launcherOpensHomeWithDrawerToolbarAndWallpapers() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts the home screen from posted work, so await keeps idling the
        // main looper until an intent is queued, and fails after ten seconds; peek leaves that
        // intent queued for the next line to read.
        Backend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.toolbar));
        assertTrue(home.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof WallpapersFragment);
        RecyclerView grid = page.getView().findViewById(R.id.wallpapers_recycler);
        // The grid gets an adapter and rows only after the wallpapers arrive from the stub server,
        // so the null check and the count of at least ten are polled together.
        Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 10);
    }
}
