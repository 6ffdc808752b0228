/*
 * Pages through one category's ringtones from the API into a RingtoneAdapter. loadFirstPage resets
 * paging and replaces the list; EndlessScrollListener calls loadMore near the end of the list,
 * which raises page and calls loadNextPage; addPage appends each result and either adds a progress
 * row or marks the last page. isLoading and isLastPage are the flags the scroll listener reads so
 * it neither overlaps requests nor asks past the end.
 */
package com.ao.walld.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.R;

import app.adapters.RingtoneAdapter;
import app.model.RingtoneResponse;
import app.net.ApiService;
import app.net.RetrofitClient;
import app.scroll.EndlessScrollListener;
import app.util.NetworkChecker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ringtones of one category (extras "catname" and "cat_id"), ten per page; the title is the
 * category name.
 */
public class CatWiseRingtoneActivity extends AppCompatActivity {

    public String categoryId;
    public RecyclerView recyclerView;
    public RingtoneAdapter adapter;
    public LinearLayoutManager layoutManager;
    public ApiService apiService;
    public NetworkChecker connectionChecker;
    public LinearLayout errorLayout;
    public Button reloadButton;
    public boolean isLoading = false;
    public boolean isLastPage = false;
    public int page = 1;
    /**
     * Set from the first page's total count; page numbering starts at 1.
     */
    public int pageCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_wise_ringtone);
        categoryId = getIntent().getStringExtra("cat_id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("catname"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        connectionChecker = new NetworkChecker(this);
        errorLayout = findViewById(R.id.layoutError);
        reloadButton = findViewById(R.id.btnReload);
        recyclerView = findViewById(R.id.cat_ringtones_recycler);

        adapter = new RingtoneAdapter(this, 1);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void loadMore() {
                // Set before the request so the listener stops calling loadMore while this page is
                // in flight.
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

        // Retry runs the full first-page load again, which replaces any rows already shown.
        reloadButton.setOnClickListener(v -> loadFirstPage());
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate.
        adapter.restoreList();
    }

    public void loadFirstPage() {
        // Offline: the error panel shows and the current rows stay.
        if (!connectionChecker.isConnected()) {
            showError();
            return;
        }
        errorLayout.setVisibility(View.GONE);
        page = 1;
        isLoading = true;
        isLastPage = false;
        // Flags are reset before the request so the scroll listener cannot ask for page 2 while
        // page 1 loads.
        apiService.getRingtoneList("YOUR_API_KEY", categoryId, page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                // A response without a body, such as an error status, is handled like a network
                // failure.
                if (response.body() == null) {
                    showError();
                    return;
                }
                RingtoneAdapter.loading = false;
                // Old rows go only once a usable page has arrived, so a failed retry leaves the
                // list as it was.
                adapter.clearItems();
                adapter.notifyDataSetChanged();
                // Ceiling division by the page size of 10: 25 ringtones give (25 + 9) / 10 = 3
                // pages; 0 ringtones give 0, so the first page is also the last.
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
        apiService.getRingtoneList("YOUR_API_KEY", categoryId, page).enqueue(new Callback<RingtoneResponse>() {
            @Override
            public void onResponse(Call<RingtoneResponse> call, Response<RingtoneResponse> response) {
                // When failedWithoutBody returns true nothing below runs: the progress row stays
                // and isLoading is not cleared here.
                if (RetrofitClient.failedWithoutBody(this, call, response)) return;
                // Drops the progress row the previous addPage appended, before the new rows go in.
                adapter.removeLastItem();
                addPage(response.body());
            }

            /** Keeps the progress row and steps page back, so the next scroll asks for the page again. */
            @Override
            public void onFailure(Call<RingtoneResponse> call, Throwable t) {
                t.printStackTrace();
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
        // With pageCount 3, pages 1 and 2 end with a progress row and page 3 sets isLastPage.
        if (page < pageCount) {
            adapter.addLoadingItem();
        } else {
            isLastPage = true;
        }
    }

    /**
     * Clears isLoading so a retry or a later scroll can start another request.
     */
    public void showError() {
        isLoading = false;
        errorLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
