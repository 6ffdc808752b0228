/*
 * Shows paged ringtone search results for the query held in SearchActivity.searchString.
 * onCreateView builds the list and its scroll listener, then calls loadFirstPage when online; that
 * response sets pageCount and appends the first results. Near the end of the list the listener
 * raises isLoading, increments page and calls loadNextPage, whose callback appends results and
 * clears isLoading. page, pageCount, isLoading and isLastPage are the state shared by the listener
 * and both callbacks, and HomeActivity.contentLayout serves as the loading overlay.
 */
package app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ao.walld.AdHelper;
import app.adapters.RingtoneAdapter;
import app.model.RingtoneItem;
import app.model.RingtoneResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SearchActivity;
import com.ao.walld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchRingtoneFragment extends Fragment {

    /**
     * Static, so the last computed page count is shared by every instance of this fragment.
     */
    public static int totalPages = 1;
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ApiService apiService;
    public int totalCount, pageCount;
    /**
     * Set true before each next-page request and cleared in its callbacks; while it is true the
     * scroll listener asks for nothing more.
     */
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int page = 1;

    public List<RingtoneItem> items = new ArrayList<>();
    public LinearLayout errorLayout;
    public Button reloadButton;
    public NetworkChecker connectionChecker;
    public LinearLayout noSearchFoundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_searched_ringtone, container, false);
        connectionChecker = new NetworkChecker(getActivity());
        errorLayout = rootView.findViewById(R.id.layoutError);
        reloadButton = rootView.findViewById(R.id.btnReload);
        noSearchFoundLayout = rootView.findViewById(R.id.nosearchfoundll);
        noSearchFoundLayout.setVisibility(View.GONE);
        // Resets page so that a new view starts from the first page even when the fragment
        // instance outlives an earlier view.
        page = 1;
        FrameLayout adFrame = rootView.findViewById(R.id.videosframelayout);

        recyclerView = rootView.findViewById(R.id.main_recycler);

        adapter = new RingtoneAdapter(getActivity(), 1);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The listener reads isLoading and isLastPage through these overrides and calls loadMore,
        // which increments page before loadNextPage so the request asks for the following page.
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

        // Shows the overlay first, then hides it again when offline, so the error layout with its
        // reload button appears instead.
        HomeActivity.contentLayout.setVisibility(View.VISIBLE);
        if (!connectionChecker.isConnected()) {

            HomeActivity.contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

        } else {
            loadFirstPage();

        }

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewc) {
                // Reload shows an ad, then repeats the first-page request with whatever value page
                // currently holds.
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
        HomeActivity.contentLayout.setVisibility(View.VISIBLE);
        apiService.searchRingtones("YOUR_API_KEY", SearchActivity.searchString, page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                Log.e("RESPONSE bxd", "" + response);
                // The parsers below read response.body() directly, so they rely on this early
                // return.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                totalCount = extractTotalCount(response);
                // Ten results per page: 25 results give 2 + 1 = 3 and 20 give 1 + 1 = 2, and no
                // result still counts as one page.
                pageCount = (totalCount - 1) / 10;
                pageCount++;
                items = parseRingtones(response);
                adapter.addAll(items);
                HomeActivity.contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                totalPages = pageCount;
                // Zero matches leave pageCount at 1, so on page 1 isLastPage becomes true, no
                // loading row is added, and the empty-result layout shows.
                int resultCount = extractTotalCount(response);
                if (resultCount == 0) {
                    noSearchFoundLayout.setVisibility(View.VISIBLE);
                }

                // Example: 25 results make pageCount 3, so pages 1 and 2 add a trailing loading
                // row and page 3 sets isLastPage, which stops the scroll listener.
                if (page < pageCount) {
                    adapter.addLoadingItem();
                } else {
                    isLastPage = true;
                }
            }

            // A failure hides the loading overlay and shows the error layout with its reload button.
            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                HomeActivity.contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Appends the page in page; a failure clears isLoading and steps page back, so scrolling resumes
     * paging.
     */
    public final void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + page);
        apiService.searchRingtones("YOUR_API_KEY", SearchActivity.searchString, page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Removes the last item, which the previous response added through addLoadingItem,
                // before the new results are appended.
                adapter.removeLastItem();
                isLoading = false;
                items = parseRingtones(response);
                adapter.addAll(items);
                // Paging ends once page reaches pageCount.
                if (page < pageCount) adapter.addLoadingItem();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
                isLoading = false;
                // Stepping page back means the next loadMore increments it to the same page and
                // retries that request.
                page--;
                Toast.makeText(recyclerView.getContext(), "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the ringtones contained in the response body.
     */
    public final List<RingtoneItem> parseRingtones(Response<RingtoneResponse> response) {
        // With Retrofit, body() is null for an unsuccessful response, so calling this before the
        // failedWithoutBody check would throw NullPointerException.
        RingtoneResponse ringtoneResponse = response.body();
        return ringtoneResponse.ringtones;
    }

    /**
     * Returns the total number of matching ringtones from the response body.
     */
    public final int extractTotalCount(Response<RingtoneResponse> response) {
        // totalRingtone is the whole match count, not this page's size; pageCount is derived from
        // it.
        RingtoneResponse ringtoneResponse = response.body();
        return ringtoneResponse.totalRingtone;
    }


}
