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

import b.k.a.e_2;
import b.r.c.g_2;

import app.AdHelper;
import app.adapters.WallpaperAdapter;
import app.model.ImageItem;
import app.model.ImageResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import com.ao.walld.Activities.SearchActivity;
import com.ao.walld.R;

import h.b_2;
import h.d_2;
import h.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows image search results in a three-column grid, ten per request.
 */
public class SearchWallpaperFragment extends e_2 {

    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;
    public LinearLayoutManager layoutManager;
    public View rootView;

    /**
     * Static, so the last computed page count is shared across every instance.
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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_searched_wallpaper, container, false);
        connectionChecker = new NetworkChecker(d());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        noSearchFoundLayout = rootView.findViewById(R.id.nosearchfoundll);
        noSearchFoundLayout.setVisibility(View.GONE);
        page = 1;
        recyclerView = rootView.findViewById(R.id.allwallpapers);

        adapter = new WallpaperAdapter(d(), 1);
        // A GridLayoutManager is a LinearLayoutManager, so the endless scroll listener still
        // works.
        layoutManager = new GridLayoutManager(d(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new g_2());
        recyclerView.setAdapter(adapter);
        // loadMore sets isLoading before bumping the page so further scroll events wait for this
        // request.
        recyclerView.a(new EndlessScrollListener(layoutManager) {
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
        apiService = RetrofitClient.getRetrofit().a(ApiService.class);


        if (!connectionChecker.isConnected()) {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(d(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

        } else {
            loadFirstPage();

        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewc) {
                AdHelper.showAd(h());

                loadFirstPage();
            }
        });

        return rootView;
    }

    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        // The shimmer replaces the list while results load; the list shows again a second after
        // success.
        rootView.findViewById(R.id.shimmerGifs).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        items.clear();
        apiService.searchImages("YOUR_API_KEY", SearchActivity.searchString, page).a(new d_2<ImageResponse>() {
            @Override
            public void a(b_2<ImageResponse> call, n<ImageResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                totalCount = extractTotalCount(response);
                // Ten results per page, plus one: 25 results give 3 pages, and 30 give 4.
                pageCount = totalCount / 10;
                pageCount++;
                items = parseWallpapers(response);
                adapter.b_4.b(0, 0);
                adapter.hasProgress = false;
                // Empty the adapter one item at a time before adding the new results
                while (adapter.a() > 0) {
                    ImageItem imageItem = WallpaperAdapter.items.get(0);
                    int pos = WallpaperAdapter.items.indexOf(imageItem);
                    if (pos > -1) {
                        WallpaperAdapter.items.remove(pos);
                        adapter.c(pos);
                    }
                }
                adapter.addItems(items);

                int resultCount = extractTotalCount(response);

                errorLayout.setVisibility(View.GONE);
                totalPages = pageCount;

                // A progress row is added while more pages remain; otherwise paging stops.
                if (page <= pageCount) {
                    adapter.showProgress();
                } else {
                    isLastPage = true;
                }


                // The shimmer is kept a full second even when the response arrives sooner.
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
            public void a(b_2<ImageResponse> call, Throwable t) {
                // While still connected a failure retries at once with no limit or delay.
                if (connectionChecker.isConnected()) {
                    loadFirstPage();

                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(d(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Appends the page in page; isLoading is cleared only on success.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + page);
        apiService.searchImages("YOUR_API_KEY", SearchActivity.searchString, page).a(new d_2<ImageResponse>() {
            @Override
            public void a(b_2<ImageResponse> call, n<ImageResponse> response) {
                adapter.hideProgress();
                isLoading = false;
                items = parseWallpapers(response);
                adapter.addItems(items);

                // Paging ends only when page equals pageCount exactly.
                if (page != pageCount) adapter.showProgress();
                else isLastPage = true;
            }

            @Override
            public void a(b_2<ImageResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns the images contained in the response body.
     */
    public final List<ImageItem> parseWallpapers(n<ImageResponse> response) {
        // The body is read without a check, so an unsuccessful response with no body throws here.
        ImageResponse imageResponse = response.b;
        return imageResponse.images;
    }

    /**
     * Returns the total number of matching images from the response body.
     */
    public final int extractTotalCount(n<ImageResponse> response) {
        ImageResponse imageResponse = response.b;
        return imageResponse.totalImage;
    }

}
