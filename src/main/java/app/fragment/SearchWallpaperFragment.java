/*
 * Shows paged image search results in a three-column grid for SearchActivity.searchString.
 * loadFirstPage hides the grid behind a shimmer view, empties the adapter's static item list, adds
 * the first page and reveals the grid a second later. Scrolling near the end raises isLoading,
 * increments page and calls loadNextPage, which replaces the progress row with new results. page,
 * pageCount, isLoading and isLastPage tie the scroll listener to both callbacks.
 */
package app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ao.walld.AdHelper;
import app.adapters.WallpaperAdapter;
import app.model.ImageItem;
import app.model.ImageResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import com.ao.walld.Activities.SearchActivity;
import com.ao.walld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchWallpaperFragment extends Fragment {

    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View rootView;

    /**
     * Static, so it holds the page count of the latest search across all instances.
     */
    public static int totalPages = 1;
    public List<ImageItem> items = new ArrayList<>();

    public ApiService apiService;
    public int totalCount, pageCount;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int page = 1;

    public LinearLayout errorLayout;
    public Button reloadButton;
    public NetworkChecker connectionChecker;
    public LinearLayout noSearchFoundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_searched_wallpaper, container, false);
        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        // The shimmer placeholder shows from the start, and only the delayed runnable after a
        // successful first load hides it.
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        noSearchFoundLayout = rootView.findViewById(R.id.nosearchfoundll);
        noSearchFoundLayout.setVisibility(View.GONE);
        page = 1;
        recyclerView = rootView.findViewById(R.id.allwallpapers);

        adapter = new WallpaperAdapter(getActivity(), 1);
        // GridLayoutManager extends LinearLayoutManager, which is why the field type and
        // EndlessScrollListener accept it; each row holds three items.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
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


        // When offline at creation no request is made here; the reload button starts one later.
        if (!connectionChecker.isConnected()) {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

        } else {
            loadFirstPage();

        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewc) {
                // Each reload shows an ad, then repeats the first-page request with the current
                // value of page.
                AdHelper.showAd(getContext());

                loadFirstPage();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.restoreList();
    }

    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        // Hides the grid and clears the local items before the request, so a repeated load shows
        // only the shimmer until results arrive.
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        items.clear();
        apiService.searchImages("YOUR_API_KEY", SearchActivity.searchString, page).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                totalCount = extractTotalCount(response);
                // Ten results per page: 25 results give 3 pages, and 30 give 3.
                pageCount = (totalCount - 1) / 10;
                pageCount++;
                items = parseWallpapers(response);
                adapter.notifyItemRangeChanged(0, 0);
                adapter.hasProgress = false;
                // Empty the adapter one item at a time before adding the new results
                while (adapter.getItemCount() > 0) {
                    // indexOf returns the first match, so pos is 0 here and each pass removes the
                    // head of the list and reports a removal at position 0.
                    ImageItem imageItem = WallpaperAdapter.items.get(0);
                    int pos = WallpaperAdapter.items.indexOf(imageItem);
                    if (pos > -1) {
                        WallpaperAdapter.items.remove(pos);
                        adapter.notifyItemRemoved(pos);
                    }
                }
                // The new first page is added only after the removal loop has emptied the adapter.
                adapter.addItems(items);

                // Read again into a local so that the anonymous Runnable below can capture it.
                int resultCount = extractTotalCount(response);

                errorLayout.setVisibility(View.GONE);
                totalPages = pageCount;

                // Example: 12 results give pageCount 2, so page 1 shows a progress row for the
                // scroll listener and page 2 sets isLastPage.
                if (page < pageCount) {
                    adapter.showProgress();
                } else {
                    isLastPage = true;
                }


                // The one-second delay keeps the shimmer on screen before the grid and, for zero
                // matches, the empty-result layout appear.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (resultCount == 0) {
                            noSearchFoundLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, 1 * 1000);

            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                // A failure shows the error layout, whose reload button asks again.
                if (connectionChecker.isConnected()) {
                    errorLayout.setVisibility(View.VISIBLE);

                } else {
                    // Offline adds a toast to the same error layout that the connected branch
                    // shows.
                    errorLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Appends the page in page; a failure clears isLoading and steps page back for the next scroll.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + page);
        apiService.searchImages("YOUR_API_KEY", SearchActivity.searchString, page).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Undoes the showProgress call made by the previous response before the new
                // results are added.
                adapter.hideProgress();
                isLoading = false;
                items = parseWallpapers(response);
                adapter.addItems(items);

                // Paging ends once page reaches pageCount.
                if (page < pageCount) adapter.showProgress();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                t.printStackTrace();
                isLoading = false;
                // Stepping page back lets the next loadMore ask for the same page again.
                page--;
                Toast.makeText(recyclerView.getContext(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the images contained in the response body.
     */
    public final List<ImageItem> parseWallpapers(Response<ImageResponse> response) {
        // Retrofit returns a null body for unsuccessful responses, so call this only after the
        // failedWithoutBody check.
        ImageResponse imageResponse = response.body();
        return imageResponse.images;
    }

    /**
     * Returns the total number of matching images from the response body.
     */
    public final int extractTotalCount(Response<ImageResponse> response) {
        // totalImage counts all matches, not just this page; pageCount is computed from it.
        ImageResponse imageResponse = response.body();
        return imageResponse.totalImage;
    }

}
