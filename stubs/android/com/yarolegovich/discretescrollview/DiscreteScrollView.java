/*
 * Stand-in for com.yarolegovich:discrete-scrollview (the scroll picker), which is not served.
 * A small working replacement written from its callers, under the library's public names:
 * a horizontal RecyclerView that snaps one item at a time (PagerSnapHelper) and tells its
 * OnItemChangedListeners when the settled item changes (after a swipe, after the first layout
 * and after scrollToPosition).
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = 0;
    private int notifiedPosition = NO_POSITION;
    private boolean pendingCenter = true;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        super.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        currentPosition = layoutManager.getPosition(snapView);
                        notifyCurrentItemChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        currentPosition = adapter instanceof InfiniteScrollAdapter
                ? ((InfiniteScrollAdapter) adapter).getInitialPosition() : 0;
        notifiedPosition = NO_POSITION;
        pendingCenter = true;
        super.setAdapter(adapter);
        layoutManager.scrollToPosition(currentPosition);
    }

    /** The adapter position of the item the picker has settled on. */
    public int getCurrentItem() {
        return currentPosition;
    }

    /** Jumps to the position without animation; the listeners hear of it after the next layout. */
    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        pendingCenter = true;
        layoutManager.scrollToPosition(position);
    }

    /** The picker snaps with the snap helper's own timing. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    public ViewHolder getViewHolder(int position) {
        View view = layoutManager.findViewByPosition(position);
        return view != null ? getChildViewHolder(view) : null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                View view = layoutManager.findViewByPosition(currentPosition);
                if (pendingCenter && view != null) {
                    // centres the current item, as a snap would
                    pendingCenter = false;
                    layoutManager.scrollToPositionWithOffset(currentPosition, (getWidth() - view.getWidth()) / 2);
                }
                notifyCurrentItemChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged() {
        if (currentPosition == notifiedPosition || getAdapter() == null
                || currentPosition < 0 || currentPosition >= getAdapter().getItemCount()) {
            return;
        }
        notifiedPosition = currentPosition;
        ViewHolder holder = getViewHolder(currentPosition);
        for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, currentPosition);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float position = child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        /** Called when the picker settles on an item; viewHolder is null if it is not laid out. */
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }
}
