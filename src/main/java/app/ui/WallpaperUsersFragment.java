/*
 * Shows the wallpapers of the user whose id is in ScrollingActivity.userId in a three-column grid
 * that loads more pages as it scrolls. onCreateView wires the views and an EndlessScrollListener,
 * creates the ApiService and, if online, calls loadFirstPage. Otherwise, and after any failed
 * first load, it shows an error layout whose reload button shows an ad and retries. loadFirstPage
 * sets totalPages from the item total. Scrolling to the end sets loading and bumps currentPage,
 * then loadNextPage appends the page and either shows the progress row again or sets lastPage. The
 * fields loading, lastPage and currentPage are what the scroll listener reads.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.AdHelper;
import app.adapters.WallpaperAdapter;
import app.model.ImageItem;
import app.model.ImageResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import com.ao.walld.Activities.ScrollingActivity;
import com.ao.walld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WallpaperUsersFragment extends Fragment {

    /**
     * Holds the total count from the first page when it is non-zero; stays 0 when the user has no
     * uploads.
     */
    public int serverStatus;
    public ApiService apiService;

    public WallpaperAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Declared as LinearLayoutManager but given a GridLayoutManager below, which is a subclass of
     * it.
     */
    public LinearLayoutManager layoutManager;
    public boolean loading = false;
    public boolean lastPage = false;
    public int currentPage = 1;
    /**
     * Static, so it is shared by every instance of this fragment and holds the page count of the
     * first page that answered last.
     */
    public static int lastTotalPages = 1;
    public int totalPages;
    /**
     * Reassigned on every response, so it holds only the latest page; the adapter keeps all rows
     * shown.
     */
    public List<ImageItem> items = new ArrayList<>();
    public NetworkChecker networkChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public LinearLayout noUploadLayout;
    public int totalCount;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper_users, container, false);

        networkChecker = new NetworkChecker(getActivity());

        errorLayout = (LinearLayout) view.findViewById(R.id.layoutError);
        reloadButton = (Button) view.findViewById(R.id.btnReload);

        noUploadLayout=(LinearLayout)view.findViewById(R.id.nouploadll);
        noUploadLayout.setVisibility(View.GONE);

        // Resets paging so a recreated view starts from page 1.
        currentPage = 1;

        recyclerView = (RecyclerView) view.findViewById(R.id.allwallpapers);

        adapter = new WallpaperAdapter(getActivity(), 1);

        // Three columns per row; the scroll listener takes this manager to track the last visible
        // item.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // loading is cleared when a page answers; a failed page request also steps currentPage back,
        // so the next scroll asks for that page again.
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
                loading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });

        // Must exist before loadFirstPage below sends the first request.
        apiService = RetrofitClient.getRetrofit().create(ApiService.class);

        if (networkChecker.isConnected()) {
            loadFirstPage();
        }
        else
        {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(),"Please Check Your Internet Connection...",Toast.LENGTH_SHORT).show();
        }
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdHelper.showAd(getContext());
                // Reloads using currentPage, which is 1 unless scrolling has advanced it.
                retryLoad(WallpaperUsersFragment.this);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.restoreList();
    }



    public final void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPagessss: ");
        // Requests currentPage, which is 1 on a fresh view.
        apiService.getUserWallpapers("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                // A missing body returns here and is handled by onFailure below, which shows the
                // error layout.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                totalCount = totalCountOf(WallpaperUsersFragment.this, response);
                // Ten items per page
                totalPages = totalCount / 10;
                // Example: 25 wallpapers give 25 / 10 = 2, plus 1, so 3 pages; 0 wallpapers give 1
                // page.
                totalPages += 1;
                items = extractItems(response);
                // Items are added before the zero check, so an empty list is added and then the
                // "no uploads" layout is shown.
                adapter.addItems(items);
                if (extractTotalCountFrom(response) == 0){
                    noUploadLayout.setVisibility(View.VISIBLE);
                }else {
                    serverStatus = extractTotalCountFrom(response);
                }
                errorLayout.setVisibility(View.GONE);
                lastTotalPages = totalPages;
                // With currentPage 1 and 3 pages the progress row is shown; with one page lastPage
                // becomes true and scrolling loads nothing more.
                if (currentPage < lastTotalPages) adapter.showProgress();
                else lastPage = true;
            }
            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                t.printStackTrace();
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);

        apiService.getUserWallpapers("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Hides the progress row that the previous answer showed before this page was
                // requested.
                adapter.hideProgress();
                // Cleared only after the body check; a missing body goes to onFailure, which also
                // clears it.
                loading = false;
                items = extractItems(response);
                adapter.addItems(items);
                // Paging stops once currentPage reaches totalPages.
                if (currentPage < totalPages) adapter.showProgress();
                else lastPage = true;
            }
            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                t.printStackTrace();
                loading = false;
                // Undoes the page bump from loadMore so the failed page is requested again on the
                // next scroll.
                currentPage--;
                Toast.makeText(recyclerView.getContext(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached only after failedWithoutBody has confirmed body() is non-null.
     */
    public final List<ImageItem> extractItems(Response<ImageResponse> response) {
        List<ImageItem> items = response.body().images ;
        return items;
    }

    public final int extractTotalCountFrom(Response<ImageResponse> response) {
        int  totalCounts = response.body().totalImage;
        return totalCounts;
    }

    /**
     * Static wrapper over extractTotalCountFrom, used by loadFirstPage to set totalCount.
     */
    public static int totalCountOf(WallpaperUsersFragment fragment, Response response) {
        return fragment.extractTotalCountFrom(response);
    }

    public static void retryLoad(WallpaperUsersFragment fragment) {
        fragment.loadFirstPage();
    }
}
