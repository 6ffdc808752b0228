/*
 * Stand-in for com.yarolegovich:discrete-scrollview's InfiniteScrollAdapter (not served),
 * written from its callers: wraps an adapter so that its items repeat endlessly both ways.
 * Adapter positions start in the middle of a very long range; getRealPosition maps them back.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return isInfinite() ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    public int getRealCurrentPosition() {
        int current = recyclerView instanceof DiscreteScrollView
                ? ((DiscreteScrollView) recyclerView).getCurrentItem() : getInitialPosition();
        return getRealPosition(current);
    }

    public int getRealPosition(int position) {
        if (!isInfinite()) {
            return position;
        }
        return Math.floorMod(position - CENTER, getRealItemCount());
    }

    /** The adapter position nearest to the current one that shows the given real position. */
    public int getClosestPosition(int position) {
        if (position >= getRealItemCount()) {
            throw new IndexOutOfBoundsException("requested position is outside adapter's bounds: position="
                    + position + ", size=" + getRealItemCount());
        }
        int current = recyclerView instanceof DiscreteScrollView
                ? ((DiscreteScrollView) recyclerView).getCurrentItem() : getInitialPosition();
        if (!isInfinite()) {
            return position;
        }
        int currentReal = getRealPosition(current);
        if (position == currentReal) {
            return current;
        }
        int diff = position - currentReal;
        int forward = current + diff;
        int wrapped = (position > currentReal ? diff - getRealItemCount() : diff + getRealItemCount()) + current;
        int forwardDistance = Math.abs(current - forward);
        int wrappedDistance = Math.abs(current - wrapped);
        if (forwardDistance == wrappedDistance) {
            return forward > current ? forward : wrapped;
        }
        return forwardDistance < wrappedDistance ? forward : wrapped;
    }

    int getInitialPosition() {
        return isInfinite() ? CENTER : 0;
    }

    private boolean isInfinite() {
        return wrapped.getItemCount() > 1;
    }
}
