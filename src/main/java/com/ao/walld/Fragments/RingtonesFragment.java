/*
 * Shows ringtone categories in a horizontal strip and in a three-column grid, above a vertical
 * list of home ringtones loaded ten per page as the user scrolls. The categories come from a
 * Volley request and fill the categories list that both category adapters were given; the
 * ringtones come through Retrofit. page, pageCount, isLoading and isLastPage are shared by the
 * scroll listener, loadFirstPage, loadNextPage and addPage. loadFirstPage resets them, and the
 * listener advances page. addPage appends each page and adds a progress row while more pages
 * remain, and loadNextPage removes that row before appending the next page.
 */
package com.ao.walld.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.CategoryAdapter2;
import app.adapters.CategoryGridAdapter;
import app.adapters.RingtoneAdapter;
import app.model.RingtoneResponse;
import app.model.ThumbnailHolder;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * HomeActivity's ringtones page: a strip of ringtone categories (or all of them as a grid) above
 * the home ringtones, ten per page.
 */
public class RingtonesFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecyclerView categoriesRecycler;
    public RecyclerView categoriesGrid;
    public RingtoneAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Refilled in place by loadCategories, which then notifies both category adapters.
     */
    public ArrayList<ThumbnailHolder> categories = new ArrayList<>();
    public ApiService apiService;
    public NetworkChecker connectionChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int page = 1;
    /**
     * The ceiling of totalRingtone / 10, set only from the first page's response.
     */
    public int pageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ringtones, container, false);
        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        recyclerView = rootView.findViewById(R.id.ringtones_recycler);
        categoriesRecycler = rootView.findViewById(R.id.categories_recycler);
        categoriesGrid = rootView.findViewById(R.id.categories_grid);
        TextView allCategories = rootView.findViewById(R.id.allcategoriestv);

        categoriesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setAdapter(new CategoryAdapter2(getActivity(), categories));
        categoriesGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        categoriesGrid.setAdapter(new CategoryGridAdapter(getActivity(), categories));
        // "All" swaps the ringtone list for the grid of every category, and back.
        allCategories.setOnClickListener(v -> {
            // The grid's current visibility decides the direction: any state but VISIBLE shows the
            // grid next.
            boolean showGrid = categoriesGrid.getVisibility() != View.VISIBLE;
            categoriesGrid.setVisibility(showGrid ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(showGrid ? View.GONE : View.VISIBLE);
        });

        adapter = new RingtoneAdapter(getActivity(), 1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
                // isLoading is raised before page is advanced; addPage or onFailure lowers it
                // again.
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
        loadFirstPage();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this page as well as after creation.
        adapter.restoreList();
    }

    /**
     * Loads the categories and page one of the ringtones into emptied lists, or shows the error
     * layout when offline or on failure.
     */
    public void loadFirstPage() {
        if (!connectionChecker.isConnected()) {
            showError();
            return;
        }
        errorLayout.setVisibility(View.GONE);
        // Categories reload on each first-page load, apart from the ringtone request and without
        // touching the error layout.
        loadCategories();
        page = 1;
        isLoading = true;
        isLastPage = false;
        apiService.getHomeRingtones("YOUR_API_KEY", page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                WallpapersFragment.hideLoadingView();
                if (response.body() == null) {
                    showError();
                    return;
                }
                // A static flag on RingtoneAdapter, cleared once the first page has arrived.
                RingtoneAdapter.loading = false;
                // The old list is cleared only when the new first page has arrived, so it stays
                // visible until then.
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                // Example: a totalRingtone of 23 gives (23 + 9) / 10 = 3 pages.
                pageCount = (response.body().totalRingtone + 9) / 10;
                addPage(response.body());
            }

            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                showError();
            }
        });
    }

    public void loadNextPage() {
        apiService.getHomeRingtones("YOUR_API_KEY", page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                // Returns early when RetrofitClient.failedWithoutBody answers true, leaving the
                // list untouched.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Removes the last item, which is the progress row that addPage appended after the
                // previous page.
                adapter.removeLastItem();
                addPage(response.body());
            }

            /** Keeps the progress row and steps page back, so the next scroll asks for the page again. */
            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                // Lowering isLoading and decrementing page undo the two steps loadMore took before
                // the request.
                isLoading = false;
                page--;
            }
        });
    }

    /**
     * Appends one page and adds the progress row while later pages remain.
     */
    public void addPage(RingtoneResponse body) {
        isLoading = false;
        adapter.addAll(body.ringtones);
        // With pageCount 3, pages 1 and 2 end with a progress row and page 3 sets isLastPage; with
        // pageCount 0 or 1, the first page is already the last.
        if (page < pageCount) {
            adapter.addLoadingItem();
        } else {
            isLastPage = true;
        }
    }

    /**
     * Reads {"video-status-image":[{"id","name","image"}]} from get_ringtone_category.
     */
    public void loadCategories() {
        // Here the key goes in the query string, while the Retrofit calls pass it as an argument.
        String url = ApiConfig.baseUrl + "get_ringtone_category?api_key=YOUR_API_KEY";
        // A failed category request is only logged and does not show the error layout.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            JSONArray array = response.optJSONArray("video-status-image");
            // Cleared in the callback, so the previous categories stay until new ones arrive; a
            // missing array leaves both adapters empty.
            categories.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject category = array.optJSONObject(i);
                categories.add(new ThumbnailHolder(category.optString("name"), category.optString("id"), category.optString("image")));
            }
            categoriesRecycler.getAdapter().notifyDataSetChanged();
            categoriesGrid.getAdapter().notifyDataSetChanged();
        }, error -> error.printStackTrace());
        AppController.getInstance().addToRequestQueue(request);
    }

    public void showError() {
        // Used for offline and failed first-page loads; failures of later pages are handled in
        // loadNextPage instead.
        WallpapersFragment.hideLoadingView();
        isLoading = false;
        errorLayout.setVisibility(View.VISIBLE);
        // The activity can be gone when a late response arrives, so the toast waits for this null
        // check.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }
}
