/*
 * Scroll listener that calls loadMore when the last item is on screen, unless isLoading or
 * isLastPage tells it to wait.
 */
package app.scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    // Asks for the next page once the end of the list has scrolled into view
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // Example: with 30 items, first visible 24 and 6 on screen, 6 + 24 reaches 30 and
            // loadMore runs; an empty list gives -1, which the second test rejects.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMore();
            }
        }
    }

    public abstract void loadMore();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
