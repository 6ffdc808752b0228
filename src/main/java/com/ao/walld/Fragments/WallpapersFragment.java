/*
 * Pages a wallpaper list from the server into a three-column grid. loadFirstPage resets paging and
 * fetches page one; when the scroll listener calls loadMore, page is raised and loadNextPage
 * fetches the next one. Both requests come from listCall, which picks the endpoint by filter and
 * sends the current page. Each answer goes through addPage, which appends the images and then
 * either adds the adapter's progress row or marks the last page. The callbacks update isLoading,
 * isLastPage and page, which the scroll listener reads back, and the images live in the static
 * WallpaperAdapter.items list that WallpaperViewActivity also reads.
 */
package com.ao.walld.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.R;

import app.adapters.WallpaperAdapter;
import app.model.ImageResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HomeActivity's wallpapers page: the home, recent or popular images (HomeActivity.filterIcon
 * picks the list) in a three-column grid, ten per page.
 */
public class WallpapersFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public GridLayoutManager layoutManager;
    public ApiService apiService;
    public NetworkChecker connectionChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    /**
     * The scroll listener reads isLoading and isLastPage back through its overrides; the network
     * callbacks reset them.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    /**
     * page is the page the next listCall sends, so it must be set before listCall runs; pageCount
     * is taken from the total in page one's answer.
     */
    public int page = 1;
    public int pageCount = 1;
    /**
     * The list HomeActivity.filterIcon picked: 0 home, 1 recent, 2 popular.
     */
    public int filter = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        recyclerView = rootView.findViewById(R.id.wallpapers_recycler);

        adapter = new WallpaperAdapter(getActivity(), 1);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
                // isLoading is set before the request so the listener does not ask again while
                // this one is under way.
                isLoading = true;
                page += 1;
                loadNextPage();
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

        reloadButton.setOnClickListener(v -> loadFirstPage());
        // Installs the filter menu on HomeActivity's static icon, replacing any click listener it
        // had. The menu item ids 0 to 2 double as filter values, and each choice reloads from page
        // one.
        HomeActivity.filterIcon.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(getActivity(), v);
            menu.getMenu().add(0, 0, 0, R.string.filter_home);
            menu.getMenu().add(0, 1, 1, R.string.filter_recent);
            menu.getMenu().add(0, 2, 2, R.string.filter_popular);
            menu.setOnMenuItemClickListener(choice -> {
                filter = choice.getItemId();
                loadFirstPage();
                return true;
            });
            menu.show();
        });
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.restoreList();
    }

    /**
     * Loads page one into an emptied grid, or shows the error layout when offline or on failure.
     */
    public void loadFirstPage() {
        // When offline nothing is requested, and the grid keeps what it already shows.
        if (!connectionChecker.isConnected()) {
            showError();
            return;
        }
        errorLayout.setVisibility(View.GONE);
        page = 1;
        isLoading = true;
        isLastPage = false;
        listCall().enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                hideLoadingView();
                // An answer with no body, such as an error status, is handled the same way as a
                // failed request.
                if (response.body() == null) {
                    showError();
                    return;
                }
                // The static list is emptied only once the new page has arrived, so the old images
                // stay until then. hasProgress is dropped before the notify so the emptied grid
                // has no progress row.
                WallpaperAdapter.items.clear();
                adapter.hasProgress = false;
                adapter.notifyDataSetChanged();
                // Rounds up to whole pages of ten. For example, 25 images give (25 + 9) / 10 = 3
                // pages and 20 give 2. A total of 0 gives 0 pages, so addPage marks page one as
                // the last.
                pageCount = (response.body().totalImage + 9) / 10;
                addPage(response.body());
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                t.printStackTrace();
                showError();
            }
        });
    }

    public void loadNextPage() {
        listCall().enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                // When failedWithoutBody returns true, nothing else is done with this answer.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // The old progress row is removed first, so that addPage can add a new one after
                // the new images.
                adapter.hideProgress();
                addPage(response.body());
            }

            /** Keeps the progress row and steps page back, so the next scroll asks for the page again. */
            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                t.printStackTrace();
                isLoading = false;
                page--;
            }
        });
    }

    /**
     * Filter 1 asks for recent images and 2 for popular ones; any other value falls through to the
     * home list.
     */
    public Call<ImageResponse> listCall() {
        if (filter == 1) {
            return apiService.getRecentHomeImages("YOUR_API_KEY", page);
        }
        if (filter == 2) {
            return apiService.getPopularHomeImages("YOUR_API_KEY", page);
        }
        return apiService.getHomeImages("YOUR_API_KEY", page);
    }

    /**
     * Appends one page and adds the progress row while later pages remain.
     */
    public void addPage(ImageResponse body) {
        isLoading = false;
        adapter.addItems(body.images);
        // With pageCount 3, pages 1 and 2 end with a progress row, and page 3 sets isLastPage so
        // the listener stops asking.
        if (page < pageCount) {
            adapter.showProgress();
        } else {
            isLastPage = true;
        }
    }

    public void showError() {
        hideLoadingView();
        isLoading = false;
        errorLayout.setVisibility(View.VISIBLE);
        // A callback can arrive after the fragment has left its activity; in that case the toast
        // is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * HomeActivity's loading view covers the pages until the first answer arrives.
     */
    public static void hideLoadingView() {
        // contentLayout is a static field of HomeActivity and can still be null, so it is checked
        // first.
        if (HomeActivity.contentLayout != null) {
            HomeActivity.contentLayout.setVisibility(View.GONE);
        }
    }
}
