/*
 * Robolectric tests of the live wallpapers page opened from the home drawer, of saving a GIF with
 * a long press, and of the live wallpaper tab on the favourites screen. Each test points the app
 * at the stub server through Backend.start and waits out its requests in Backend.settle. The
 * helpers find a fragment by its type and a grid cell by its adapter position. Where a fragment
 * swap, a layout or a network page completes later, they poll through Backend.await. Saved GIFs
 * are read and written through FavoriteWallpapers with the application as context, so the tests
 * check the stored list next to the marks on screen.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.FavScrollingActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Fragments.LiveWallpapersFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.favorites.FavLiveWallpaperFragment;
import app.favorites2.FavoriteWallpapers;
import app.model.GifItem;

/** The live wallpapers page, saving GIFs and the live wallpaper favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpapersTest {

    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    /**
     * The Robolectric application is the context that FavoriteWallpapers reads and writes, and the
     * one the favourites intent is built with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private static Fragment page(FragmentActivity activity, Class<?> type) {
        // Searches the activity's fragments by type instead of by container id, so it also finds a
        // tab hosted inside the favourites screen; it fails the test, naming the type, when none
        // matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View cell(RecyclerView grid, int position) throws InterruptedException {
        // A holder exists only after the RecyclerView has laid that position out on the main
        // looper, so it waits first; the second lookup can then dereference without a null check.
        Backend.await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Visibility of the saved mark of a laid-out cell, -1 while it is not laid out. */
    private static int mark(RecyclerView grid, int position) {
        // Returning -1 instead of throwing lets an await loop keep polling while a rebind briefly
        // has no holder at that position.
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return holder == null ? -1 : holder.itemView.findViewById(R.id.gifsavediv).getVisibility();
    }

    private FragmentActivity favourites() {
        // The favourites screen is started with userid "1" as an extra; setup() runs it to resumed
        // so its tabs exist when page() looks for them.
        Intent intent = new Intent(app, FavScrollingActivity.class).putExtra("userid", "1");
        return Robolectric.buildActivity(FavScrollingActivity.class, intent).setup().get();
    }

    @Test
    public void drawerOpensLiveWallpapersThatPageToTheLastGif() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The click swaps the container's fragment with work the main looper runs later, so the
        // next line polls for the new fragment type.
        home.findViewById(R.id.livewallpaperll).performClick();
        Backend.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveWallpapersFragment);
        assertEquals(home.getString(R.string.livewalls), ((TextView) home.findViewById(R.id.applicationtitletv)).getText().toString());
        assertEquals(View.GONE, HomeActivity.filterIcon.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.searchbutton).getVisibility());

        LiveWallpapersFragment live = (LiveWallpapersFragment) page(home, LiveWallpapersFragment.class);
        // The first page holds ten GIFs. Each poll then scrolls to the last row, which asks for
        // the next page, until the count reaches twelve; the second page adds two rows and ends
        // the list, hence isLastPage.
        Backend.await(() -> live.adapter.getItemCount() == 10);
        Backend.await(() -> {
            live.recyclerView.scrollToPosition(live.adapter.getItemCount() - 1);
            return live.adapter.getItemCount() == 12;
        });
        assertTrue(live.isLastPage);

        // The Trending tab lists the most downloaded GIFs first.
        live.tabs.getTabAt(1).select();
        // Selecting the tab reloads the list from its first page, so isLastPage turns false again
        // and the count falls back to ten.
        Backend.await(() -> !live.isLastPage && live.adapter.getItemCount() == 10);
        // Compares neighbouring pairs (0,1) up to (8,9), which proves the ten rows are in
        // non-increasing download order.
        for (int i = 1; i < 10; i++) {
            assertTrue(live.adapter.items.get(i - 1).downloadCount >= live.adapter.items.get(i).downloadCount);
        }
        assertNotEquals(1, live.adapter.items.get(0).id);
    }

    /** A long press saves a GIF and marks it; a second one takes it out and clears the mark. */
    @Test
    public void longPressSavesAGifAndTakesItOutAgain() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.livewallpaperll).performClick();
        Backend.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveWallpapersFragment);
        LiveWallpapersFragment live = (LiveWallpapersFragment) page(home, LiveWallpapersFragment.class);
        View cell = cell(live.recyclerView, 1);
        assertEquals(View.GONE, cell.findViewById(R.id.gifsavediv).getVisibility());

        cell.findViewById(R.id.gifimage).performLongClick();
        Backend.await(() -> mark(live.recyclerView, 1) == View.VISIBLE);
        // The stored list's first entry is the GIF at row 1, so this depends on the store being
        // empty when the test begins.
        assertEquals(live.adapter.items.get(1).id, new FavoriteWallpapers().getFavorites(app).get(0).id);

        // The cell is looked up again because the rebind that showed the mark may have put another
        // holder at position 1.
        cell(live.recyclerView, 1).findViewById(R.id.gifimage).performLongClick();
        Backend.await(() -> mark(live.recyclerView, 1) == View.GONE);
        assertTrue(new FavoriteWallpapers().getFavorites(app).isEmpty());
    }

    @Test
    public void favouritesTabListsSavedGifsAndRemovesOne() throws Exception {
        // Two GIFs are written straight into the store in the order rain then snow, so the tab's
        // row 0 is rain, with id 1.
        GifItem rain = new GifItem();
        rain.id = 1;
        rain.gif = "gifs/live2.gif";
        GifItem snow = new GifItem();
        snow.id = 2;
        snow.gif = "gifs/live1.gif";
        new FavoriteWallpapers().saveFavorites(app, new ArrayList<>(Arrays.asList(rain, snow)));

        FavLiveWallpaperFragment tab = (FavLiveWallpaperFragment) page(favourites(), FavLiveWallpaperFragment.class);
        assertEquals(2, tab.adapter.getItemCount());
        // Every row of this tab is a saved GIF, so its saved mark shows as soon as it is laid out.
        assertEquals(View.VISIBLE, cell(tab.recyclerView, 0).findViewById(R.id.gifsavediv).getVisibility());

        // No await follows the long press: removing the row from the adapter and from the store
        // both happen during the click, which leaves snow (id 2) as the only row.
        cell(tab.recyclerView, 0).findViewById(R.id.gifimage).performLongClick();
        assertEquals(1, tab.adapter.getItemCount());
        assertEquals(2, tab.adapter.items.get(0).id);
        assertEquals(2, new FavoriteWallpapers().getFavorites(app).get(0).id);
    }

    @Test
    public void favouritesTabShowsEmptyViewWithNoSavedGif() throws Exception {
        FavLiveWallpaperFragment tab = (FavLiveWallpaperFragment) page(favourites(), FavLiveWallpaperFragment.class);
        // With nothing saved the tab builds no adapter at all and shows its empty view instead.
        assertNull(tab.adapter);
        assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
    }
}
