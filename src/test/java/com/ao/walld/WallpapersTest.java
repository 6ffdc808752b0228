/*
 * Exercises the wallpaper grids against the local backend: home paging and sorting, repeated
 * requests for failed pages, the offline error, the viewer's buttons, search paging and errors,
 * and favourites. The backend is started before every test and settled after it. Results are read
 * through the static WallpaperAdapter.items list and the adapters' item counts. The assertions
 * expect 10 wallpapers per page plus a trailing progress row with no image, so one page counts 11
 * items. There are 25 wallpapers in all, so paging reaches 21 and then 25, and the last page has
 * no progress row. SetWallpapers replaces WallpaperManager so that a wallpaper being set can be
 * seen in a static field.
 */
package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.ao.walld.Activities.FavScrollingActivity;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SearchActivity;
import com.ao.walld.Fragments.WallpapersFragment;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.ViewActivities.WallpaperViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.adapters.WallpaperAdapter;
import app.favorites.FavWallpaperFragment;
import app.favorites2.FavoriteStories;
import app.fragment.SearchWallpaperFragment;
import app.model.ImageItem;

/** The home wallpaper grid and its filter, the viewer, search and favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpapersTest.SetWallpapers.class)
public class WallpapersTest {

    @After
    public void settle() throws Exception {
        Backend.settle();
    }

    /**
     * Robolectric's own WallpaperManager shadow cannot load against SDK 35 (it names an SDK 36
     * class), so this one stands in and keeps what the app sets.
     */
    @Implements(WallpaperManager.class)
    public static class SetWallpapers {
        /**
         * Holds the last bitmap passed to setBitmap. The viewer test waits for it to become
         * non-null.
         */
        static Bitmap set;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Hands out a WallpaperManager created through Robolectric, so the app's calls on it
            // reach this shadow.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    /**
     * Robolectric's application context, used here for connectivity, permissions, favourites
     * storage and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /**
     * Returns the view with the given id from the root view of the first fragment of the given
     * class. The test fails with an AssertionError if the activity holds no such fragment.
     */
    private static RecyclerView grid(FragmentActivity activity, Class<?> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Scrolls to the end until the grid holds count rows. */
    private static void pageTo(RecyclerView grid, int count) throws InterruptedException {
        // Each check scrolls to the current last position so the grid asks for the next page, and
        // the check succeeds only on an exact count. Starting at 11 items, scrolling to index 10
        // brings in page two, giving 21 items.
        Backend.await(() -> {
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return grid.getAdapter().getItemCount() == count;
        });
    }

    private static WallpapersFragment homePage(HomeActivity home) {
        // The home page is the fragment held in the container view.
        return (WallpapersFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void homeGridPagesToTheLastPageAndFilterSwitchesList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer's wallpapers item brings the page back, with its filter icon.
        home.findViewById(R.id.livewallpaperll).performClick();
        // Each drawer click swaps fragments through posted work, so the looper is idled after it.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.wallpaperll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = grid(home, WallpapersFragment.class, R.id.wallpapers_recycler);
        // Page one and its progress row, then the next pages up to the 25th wallpaper.
        Backend.await(() -> grid.getAdapter().getItemCount() == 11);
        // Index 10 is the progress row: an item with no image.
        assertNull(WallpaperAdapter.items.get(10).image);
        pageTo(grid, 21);
        pageTo(grid, 25);
        assertNotNull(WallpaperAdapter.items.get(24).image);
        // After the 25th wallpaper arrives, the page marks itself as being on the last page.
        assertTrue(homePage(home).isLastPage);
        // Scrolling back rebinds cells; the ad cache still holds each wallpaper once.
        grid.scrollToPosition(0);
        Backend.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // A set drops duplicates, so equal sizes mean the ad cache holds no wallpaper twice.
        assertEquals(new HashSet<>(WallpaperAdapter.cacheManager.items).size(), WallpaperAdapter.cacheManager.items.size());

        assertEquals(View.VISIBLE, HomeActivity.filterIcon.getVisibility());
        HomeActivity.filterIcon.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 reloads page one, whose first wallpaper must then have id 25.
        menu.getMenu().performIdentifierAction(1, 0);
        Backend.await(() -> grid.getAdapter().getItemCount() == 11 && WallpaperAdapter.items.get(0).id == 25);

        HomeActivity.filterIcon.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(2, 0);
        // Menu item 2 reloads page one in another order. The loop checks that downloadCount never
        // rises across the first 10 wallpapers, since index 10 is the progress row.
        Backend.await(() -> grid.getAdapter().getItemCount() == 11 && WallpaperAdapter.items.get(0).id != 25);
        for (int i = 1; i < 10; i++) {
            assertTrue(WallpaperAdapter.items.get(i - 1).downloadCount >= WallpaperAdapter.items.get(i).downloadCount);
        }
    }

    /** A page of the home grid that fails (refused, or answered with no body) is asked for again on a later scroll. */
    @Test
    public void homeGridAsksAgainForAFailedPage() throws Exception {
        WallpapersFragment page = homePage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        Backend.await(() -> page.adapter.getItemCount() >= 11);
        // Backend.failNextPage receives the grid, a setter for the fragment's apiService, and read
        // access to isLoading and page. pageTo must then still reach all 25 wallpapers.
        Backend.failNextPage(page.recyclerView, api -> page.apiService = api, () -> page.isLoading, () -> page.page);
        pageTo(page.recyclerView, 25);
    }

    @Test
    public void homeGridShowsErrorOfflineAndReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The current network is kept before being cleared, so it can be restored for the reload
        // below.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WallpapersFragment page = homePage(home);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());
        // With no network, the page shows its error layout and requests nothing.
        assertEquals(0, page.adapter.getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        page.reloadButton.performClick();
        // Reload tries again with the network back, and page one arrives.
        Backend.await(() -> page.adapter.getItemCount() == 11);
        assertEquals(View.GONE, page.errorLayout.getVisibility());
    }

    @Test
    public void tappedWallpaperOpensViewerThatSetsDownloadsAndSavesIt() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = grid(home, WallpapersFragment.class, R.id.wallpapers_recycler);
        Backend.await(() -> grid.getAdapter().getItemCount() == 11 && grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpaperViewActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the image of cell 2 opens the viewer with position 2.
        assertEquals(2, open.getIntExtra("position", -1));

        ImageItem shown = WallpaperAdapter.items.get(2);
        WallpaperViewActivity viewer = Robolectric.buildActivity(WallpaperViewActivity.class, open).setup().get();
        // The viewer shows the same item that the static list holds at that position.
        assertEquals(shown, viewer.item);

        viewer.findViewById(R.id.favoritewallpaperbtn).performClick();
        // Robolectric gives each test fresh storage, so the new favourite is at index 0.
        assertEquals(shown.id, new FavoriteStories().getFavorites(viewer).get(0).id);

        // Downloading needs this permission. The file is named after the last path segment of the
        // image, so "images/wall1.png" gives "wall1.png", under ApiConfig.storageDirName.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.downloadwallpaperbtn).performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + File.separator + ApiConfig.storageDirName,
                shown.image.substring(shown.image.lastIndexOf('/') + 1));
        Backend.await(() -> saved.length() > 0);

        viewer.findViewById(R.id.setwallpaperbtn).performClick();
        Backend.await(() -> SetWallpapers.set != null);

        viewer.findViewById(R.id.sharewallpaperbtn).performClick();
        // Sharing starts a chooser. The real share intent sits in EXTRA_INTENT, and its text is
        // the viewer's imageUrl for the item.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(WallpaperViewActivity.imageUrl(shown), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchBoxOpensSearchWhoseWallpaperTabPagesResultsAndBackGivesHomeItsGrid() throws Exception {
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        RecyclerView homeGrid = grid(home, WallpapersFragment.class, R.id.wallpapers_recycler);
        Backend.await(() -> homeGrid.getAdapter().getItemCount() == 11);
        ImageItem homeThird = WallpaperAdapter.items.get(2);
        EditText box = home.findViewById(R.id.mSearchBoxView);
        // A blank query must start nothing.
        box.setText(" ");
        home.findViewById(R.id.mSearchVideo).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        box.setText("wallpaper");
        // The keyboard's search action with a real term starts SearchActivity.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        // Home goes through pause and stop as it would under the search screen, so the restart
        // below runs its return path.
        homeScreen.pause().stop();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView grid = grid(search, SearchWallpaperFragment.class, R.id.allwallpapers);
        Backend.await(() -> grid.getAdapter().getItemCount() == 11);
        pageTo(grid, 21);
        pageTo(grid, 25);
        assertNotNull(WallpaperAdapter.items.get(24).image);
        // Keeps the list object that the static items held at the end of the search. The last
        // assertion expects this object to have 25 entries after home has paged again.
        List<ImageItem> found = WallpaperAdapter.items;

        // Back: a tap on home's grid opens the wallpaper it shows, and paging appends to home's list.
        search.finish();
        // Home comes back to the foreground after search closes.
        homeScreen.restart().resume();
        Backend.await(() -> homeGrid.findViewHolderForAdapterPosition(2) != null);
        homeGrid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        // Even though search replaced the static list, the tap shows home's own third wallpaper.
        assertEquals(homeThird, Robolectric.buildActivity(WallpaperViewActivity.class, view).setup().get().item);
        pageTo(homeGrid, 21);
        pageTo(homeGrid, 25);
        assertEquals(25, found.size());
    }

    private SearchWallpaperFragment searchTab(ActivityController<SearchActivity> search) {
        // setup() creates, starts and resumes the controller, so this is called only once for each
        // controller.
        for (Fragment f : search.setup().get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchWallpaperFragment) {
                return (SearchWallpaperFragment) f;
            }
        }
        throw new AssertionError("no SearchWallpaperFragment");
    }

    /**
     * A search page that fails (refused, or answered with no body) is asked for again on a later
     * scroll; a first page that fails shows the error layout and is not asked for again by itself.
     */
    @Test
    public void searchAsksAgainForAFailedPageAndShowsTheErrorLayoutWhenTheSearchFails() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent intent = new Intent(app, SearchActivity.class).putExtra("searchstring", "wallpaper");
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, intent);
        SearchWallpaperFragment tab = searchTab(search);
        // the grid shows a second after the first page
        Backend.await(() -> {
            // Moving the looper clock forward lets delayed posts, such as the grid being shown,
            // run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return tab.adapter.getItemCount() >= 11 && tab.recyclerView.getVisibility() == View.VISIBLE;
        });
        Backend.failNextPage(tab.recyclerView, api -> tab.apiService = api, () -> tab.isLoading, () -> tab.page);
        pageTo(tab.recyclerView, 25);
        // Pending calls are settled before the screen is destroyed and the failure cases begin.
        Backend.settle();
        search.pause().stop().destroy();

        for (boolean refused : new boolean[]{true, false}) {
            // Backend.fail is given true and then false for the two failure kinds named in the
            // Javadoc. Each round builds a new search screen.
            Backend.fail(refused);
            SearchWallpaperFragment failed = searchTab(Robolectric.buildActivity(SearchActivity.class, intent));
            Backend.await(() -> failed.errorLayout.getVisibility() == View.VISIBLE);
            Backend.settle();
            // After settling, the error layout is still showing, so nothing replaced it.
            assertEquals(View.VISIBLE, failed.errorLayout.getVisibility());
        }
    }

    /** One page of matches has no progress row; no match shows nosearchfoundll. */
    @Test
    public void searchOfOnePageOrNoMatchAddsNoProgressRow() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // "sunrise" is expected to match one wallpaper, and "nothing like it" none.
        for (String term : Arrays.asList("sunrise", "nothing like it")) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                    new Intent(app, SearchActivity.class).putExtra("searchstring", term)).setup().get();
            SearchWallpaperFragment page = null;
            // Keeps the last SearchWallpaperFragment found among the screen's fragments.
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                if (f instanceof SearchWallpaperFragment) {
                    page = (SearchWallpaperFragment) f;
                }
            }
            View shimmer = page.rootView.findViewById(R.id.shimmerGifs);
            // The shimmer placeholder being gone marks the end of loading.
            Backend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return shimmer.getVisibility() == View.GONE;
            });
            SearchWallpaperFragment tab = page;
            int matches = term.equals("sunrise") ? 1 : 0;
            assertEquals(matches, tab.adapter.getItemCount());
            // Fewer results than a full page mark the last page, so no progress row is added.
            assertTrue(tab.isLastPage);
            assertEquals(matches == 0 ? View.VISIBLE : View.GONE, tab.noSearchFoundLayout.getVisibility());
        }
    }

    @Test
    public void favouritesTabListsSavedWallpapersOrItsEmptyView() throws Exception {
        Intent intent = new Intent(app, FavScrollingActivity.class).putExtra("userid", "1");
        FavScrollingActivity empty = Robolectric.buildActivity(FavScrollingActivity.class, intent).setup().get();
        RecyclerView none = grid(empty, FavWallpaperFragment.class, R.id.main_recycler);
        // With no favourites, the grid's sibling nosavedll is shown.
        assertEquals(View.VISIBLE, ((View) none.getParent()).findViewById(R.id.nosavedll).getVisibility());

        ImageItem item = new ImageItem();
        item.id = 7;
        item.name = "Meadow Wallpaper";
        item.image = "images/wall1.png";
        // The favourite is saved before the screen is built, so the new screen lists it.
        new FavoriteStories().saveFavorites(app, new ArrayList<>(Arrays.asList(item)));
        FavScrollingActivity favs = Robolectric.buildActivity(FavScrollingActivity.class, intent).setup().get();
        RecyclerView grid = grid(favs, FavWallpaperFragment.class, R.id.main_recycler);
        Backend.await(() -> grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent open = shadowOf(favs).getNextStartedActivity();
        // Tapping a favourite opens the viewer with type 2, closes the favourites screen, and the
        // viewer shows item 7.
        assertEquals(2, open.getIntExtra("type", 0));
        assertTrue(favs.isFinishing());
        WallpaperViewActivity viewer = Robolectric.buildActivity(WallpaperViewActivity.class, open).setup().get();
        assertEquals(7, viewer.item.id);
    }
}
