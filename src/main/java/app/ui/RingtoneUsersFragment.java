/*
 * Shows the ringtones of the user whose id is in ScrollingActivity.userId as a vertical list that
 * loads more pages as it scrolls. onCreateView wires the views and an EndlessScrollListener,
 * creates the ApiService and, if online, calls loadFirstPage. Otherwise, and after any failed
 * first load, it shows an error layout whose reload button shows an ad and retries. The first page
 * sets totalPages. Each scroll to the end sets loading, bumps currentPage and calls loadNextPage,
 * which clears loading and either adds a loading row or sets lastPage. The fields loading,
 * lastPage and currentPage are the state the scroll listener reads.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.AdHelper;
import app.adapters.RingtoneAdapter;
import app.model.RingtoneItem;
import app.model.RingtoneResponse;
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

public class RingtoneUsersFragment extends Fragment {

    public ApiService apiService;

    public RingtoneAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public LinearLayout noUploadLayout;
    /**
     * Holds the total count from the first page when that count is non-zero; it stays 0 when the
     * user has no uploads.
     */
    public int serverStatus;
    public boolean loading = false;
    public boolean lastPage = false;
    public int currentPage = 1;
    /**
     * Static, so its value is shared by every instance of this fragment and is overwritten by
     * whichever first page answered last.
     */
    public static int lastTotalPages = 1;
    /**
     * Set only by loadFirstPage; loadNextPage compares currentPage with it.
     */
    public int totalPages;
    /**
     * Reassigned to each response's list, so it holds the latest page only; the adapter keeps the
     * accumulated rows.
     */
    public List<RingtoneItem> items = new ArrayList<>();
    public NetworkChecker networkChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public int totalCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ringtone_users, container, false);

        networkChecker = new NetworkChecker(getActivity());

        errorLayout = (LinearLayout) view.findViewById(R.id.layoutError);
        reloadButton = (Button) view.findViewById(R.id.btnReload);

        noUploadLayout=(LinearLayout)view.findViewById(R.id.nouploadll);
        noUploadLayout.setVisibility(View.GONE);

        // Resets paging so a recreated view starts from page 1 before the first request.
        currentPage = 1;

        FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.videosframelayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_recycler);


        adapter = new RingtoneAdapter(getActivity(), 1);


        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(adapter);

        // loading is set before the request and cleared when it answers; a failed request also steps
        // currentPage back, so the next scroll asks for that page again.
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

        // Created before loadFirstPage below, which needs it.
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
                // Reloads from currentPage, which is 1 unless scrolling has advanced it.
                retryLoad(RingtoneUsersFragment.this);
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

        // The first request uses currentPage, so both loaders send the same user id and differ
        // only in page number.
        apiService.getUserRingtones("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                // Without a body it returns here, and onFailure below shows the error layout.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                totalCount = totalCountOf(RingtoneUsersFragment.this, response);
                // Ten items per page
                totalPages = totalCount / 10;
                // Example: a total of 25 gives 25 / 10 = 2, plus 1, so 3 pages; a total of 0 gives
                // 1 page.
                totalPages += 1;
                items = extractItems(response);
                // A zero total shows the "no uploads" layout while the (empty) list is still added
                // below.
                if (extractTotalCountFrom(response) == 0){
                    noUploadLayout.setVisibility(View.VISIBLE);
                }else {
                    serverStatus = extractTotalCountFrom(response);
                }

                adapter.addAll(items);
                errorLayout.setVisibility(View.GONE);
                lastTotalPages = totalPages;
                // With currentPage 1 and 3 pages a loading row is appended; with a single page
                // lastPage becomes true and the scroll listener stops asking for more.
                if (currentPage < lastTotalPages) adapter.addLoadingItem();
                else lastPage = true;
            }
            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + currentPage);

        apiService.getUserRingtones("YOUR_API_KEY", ScrollingActivity.userId, currentPage).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Drops the last row, which is the loading row the previous answer appended before
                // this page could be requested.
                adapter.removeLastItem();
                // Cleared only after the body check; a missing body goes to onFailure, which also
                // clears it.
                loading = false;
                items = extractItems(response);
                adapter.addAll(items);
                // Paging ends once currentPage reaches totalPages.
                if (currentPage < totalPages) adapter.addLoadingItem();
                else lastPage = true;
            }
            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                loading = false;
                // Steps back the page bumped in loadMore, so the next scroll asks again for the
                // page that failed.
                currentPage--;
                Toast.makeText(recyclerView.getContext(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called only after failedWithoutBody has confirmed body() is non-null.
     */
    public final List<RingtoneItem> extractItems(Response<RingtoneResponse> response) {
        List<RingtoneItem> items = response.body().ringtones ;
        return items;
    }

    public final int extractTotalCountFrom(Response<RingtoneResponse> response) {
        int  totalCounts = response.body().totalRingtone;
        return totalCounts;
    }

    /**
     * Static wrapper over extractTotalCountFrom, used by loadFirstPage to set totalCount.
     */
    public static int totalCountOf(RingtoneUsersFragment fragment, Response response) {
        return fragment.extractTotalCountFrom(response);
    }

    public static void retryLoad(RingtoneUsersFragment fragment) {
        fragment.loadFirstPage();
    }
}
