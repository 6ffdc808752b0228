/*
 * Shows GIFs from the home or trending list in a three-column grid and loads ten per page as the
 * user scrolls. page, pageCount, isLoading and isLastPage are shared by the scroll listener,
 * loadFirstPage and loadPage's callbacks. loadFirstPage resets them and clears the grid, the
 * listener advances page and calls loadPage, and each response appends items and decides whether
 * more pages remain. The tab row sets trending and restarts from page one. Errors and lost
 * connectivity show the error layout with a toast.
 */
package com.ao.walld.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.R;
import com.google.android.material.tabs.TabLayout;

import app.adapters.LiveWallpaperAdapter;
import app.model.GifResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HomeActivity's live wallpapers page: the home GIFs in a three-column grid, ten per page.
 */
public class LiveWallpapersFragment extends Fragment {

    public RecyclerView recyclerView;
    public LiveWallpaperAdapter adapter;
    public GridLayoutManager layoutManager;
    public ApiService apiService;
    public NetworkChecker connectionChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    /**
     * Set true before each request and false when it ends or fails.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int page = 1;
    /**
     * Derived from the total count in each response; see loadPage.
     */
    public int pageCount = 1;
    /** The tab picked over the grid: the home list, or the trending one (most downloaded first). */
    public boolean trending = false;
    public TabLayout tabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_wallpapers, container, false);
        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        recyclerView = rootView.findViewById(R.id.live_wallpapers_recycler);

        adapter = new LiveWallpaperAdapter(getActivity(), 1);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
                // isLoading is raised before page is advanced and fetched, so the flag is up while
                // the request runs.
                isLoading = true;
                page += 1;
                loadPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);

        tabs = rootView.findViewById(R.id.live_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.live_latest));
        tabs.addTab(tabs.newTab().setText(R.string.live_trending));
        // The listener is attached after both tabs are added, so it reacts only to later tab
        // changes; the first load is started explicitly below.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the trending tab; any other position shows the home list.
                trending = tab.getPosition() == 1;
                loadFirstPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        reloadButton.setOnClickListener(v -> loadFirstPage());
        loadFirstPage();
        return rootView;
    }

    /**
     * Empties the grid and loads page one, or shows the error layout when offline.
     */
    public void loadFirstPage() {
        if (!connectionChecker.isConnected()) {
            showError();
            return;
        }
        errorLayout.setVisibility(View.GONE);
        // The grid is emptied before the request, so switching tabs never mixes the two lists.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        isLoading = true;
        isLastPage = false;
        loadPage();
    }

    public void loadPage() {
        // The trending flag picks the endpoint; both calls take the same page number.
        Call<GifResponse> call = trending ? apiService.getTrendingGifs("YOUR_API_KEY", page) : apiService.getHomeGifs("YOUR_API_KEY", page);
        call.enqueue(new Callback<GifResponse>() {
            @Override
            public void onResponse(Call<GifResponse> call, Response<GifResponse> response) {
                WallpapersFragment.hideLoadingView();
                if (response.body() == null) {
                    showError();
                    return;
                }
                isLoading = false;
                // Ceiling division by the page size of ten: a totalGif of 25 gives 3 pages, 30
                // gives 3, and 0 gives 0.
                pageCount = (response.body().totalGif + 9) / 10;
                adapter.addItems(response.body().items);
                // With pageCount 3 this turns true once page reaches 3; with pageCount 0 it is
                // true right after page 1.
                isLastPage = page >= pageCount;
            }

            @Override
            public void onFailure(Call<GifResponse> call, Throwable t) {
                t.printStackTrace();
                showError();
            }
        });
    }

    public void showError() {
        WallpapersFragment.hideLoadingView();
        // Clears isLoading so that a new load can start.
        isLoading = false;
        errorLayout.setVisibility(View.VISIBLE);
        // The activity can be gone when a late response arrives, so the toast waits for this null
        // check.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }
}
