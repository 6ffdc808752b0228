package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.ao.walld.AdHelper;
import com.ao.walld.Helpers.ApiConfig;
import app.model.ImageItem;
import com.ao.walld.Activities.HomeActivity;
import com.ao.walld.Activities.SplashActivity;
import com.ao.walld.R;
import com.ao.walld.ViewActivities.WallpaperViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * WallpaperAdapter is the gallery adapter for the wallpaper image grid. It handles:
 *  - Image loading, with a base-URL prefix for relative image paths.
 *  - Progress-view item (shown when a next page is loading).
 *  - Adding each bound item to the NativeAdCache once.
 *  - Click-through to {@link WallpaperViewActivity}.
 *
 * @see WallpaperAdapter.ImageHolder       single-image view holder
 * @see WallpaperAdapter.ProgressHolder    loading-more view holder
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance shares one list; constructing a new adapter replaces it
     * for all holders of the old one.
     */
    public static List<ImageItem> items;
    /**
     * This adapter's own list, which {@link #restoreList} puts back into {@link #items}.
     */
    public List<ImageItem> ownItems;
    public boolean hasProgress = false;
    public boolean isLoading = false;
    public Context context;
    public int type;
    /**
     * Static and replaced by each constructor call, so the most recently built adapter owns the
     * cache.
     */
    public static NativeAdCache cacheManager;

    /**
     * Appends a list of fetched ImageItems to the internal list and notifies the adapter
     * for each new item so RecyclerView animates the insertion correctly.
     *
     * @param listItems newly fetched items to append
     */
    public void addItems(List <ImageItem> listItems) {

        // Each appended item is announced separately at its new last index, so a batch of 5 onto
        // 10 items notifies positions 10 through 14 in order.
        for (ImageItem item : listItems) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Constructs the adapter, initialises the item list, and creates the NativeAdCache.
     *
     * @param context application or activity context
     * @param type    grid type, passed on to {@link WallpaperViewActivity}
     */
    public WallpaperAdapter(Context context, int type) {

        this.context = context;
        this.type = type;
        // Any list from an earlier adapter is discarded here, including a progress item still in
        // it.
        items = new ArrayList <>();
        ownItems = items;

        cacheManager = new NativeAdCache(context);

    }

    /**
     * Puts this adapter's own list back into the shared one and redraws it, for a screen that
     * comes to the front again after another screen's adapter replaced it.
     */
    public void restoreList() {
        items = ownItems;
        notifyDataSetChanged();
    }

    /**
     * Returns the total item count, or 0 if the list is null.
     */
    @Override
    public int getItemCount() {
        // Null only if the static list was cleared elsewhere; an empty list also yields 0.
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the view type for the given position.
     * The last position returns TYPE_PROGRESS (1) when hasProgress is true;
     * all other positions return TYPE_IMAGE (0).
     *
     * @param position position in the adapter
     * @return {@link #TYPE_IMAGE} or {@link #TYPE_PROGRESS}
     */
    @Override
    public int getItemViewType(int position) {

        // Only the last position can be a progress row, and only while hasProgress is set; with 8
        // items and a spinner shown, position 7 is TYPE_PROGRESS.
        return (position == items.size() - 1 && hasProgress ? TYPE_PROGRESS : TYPE_IMAGE);
    }

    /**
     * Inflates the appropriate view holder for the given view type.
     * TYPE_IMAGE  uses {@code single_image.xml}  ({@link ImageHolder}).
     * TYPE_PROGRESS uses {@code item_progress_none.xml} ({@link ProgressHolder}).
     *
     * @param parent   parent ViewGroup
     * @param viewType one of TYPE_IMAGE / TYPE_PROGRESS
     * @return the newly created view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                             int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // An unknown view type leaves vh null.
        switch (viewType) {
            case TYPE_IMAGE:
                View v1 = inflater.inflate(R.layout.single_image, parent, false);
                vh = new ImageHolder(v1);

                break;
            case TYPE_PROGRESS:
                View v2 = inflater.inflate(R.layout.item_progress_none, parent, false);
                vh = new ProgressHolder(v2);

                break;
        }
        return vh;
    }

    /**
     * Loads the item image (with base-URL prefix or full URL) at 260×460,
     * with a thumbnail and the loading drawable as placeholder.
     * Also sets the click listener that notifies {@link AdHelper}, stores the position
     * and launches {@link WallpaperViewActivity}.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Fetched before the type check, so the progress row also needs a valid index here.
        ImageItem item = items.get(position);

        switch (getItemViewType(position)) {
            case TYPE_IMAGE: {
                final ImageHolder image_holder = (ImageHolder) holder;

                try {
                    // Lower-casing is only for the scheme test; the untouched string is what gets
                    // loaded.
                    if (item.image.toLowerCase().startsWith("http://") || item.image.toLowerCase().startsWith("https://")) {

                        RequestBuilder<Drawable> request = Glide.with(context)
                                .load(item.image)
                                .placeholder(R.drawable.loading);
                        request.thumbnail(0.3f);
                        request.centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).override(260, 460)
                                .into(image_holder.wallpaperImage);
                    } else {

                        // A relative path is joined to ApiConfig.imageBaseUrl with no separator
                        // added, so one side must supply the slash.
                        RequestBuilder<Drawable> request = Glide.with(context)
                                .load(ApiConfig.imageBaseUrl + item.image)
                                .placeholder(R.drawable.loading);
                        request.thumbnail(0.3f);
                        request.centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).override(260, 460)
                                .into(image_holder.wallpaperImage);
                    }
                } catch (Exception e){

                }

                // Runs on every bind, including rebinds of the same position; an item already in
                // the cache is not added again.
                if(!cacheManager.items.contains(item)){
                    NativeAdCache cache = cacheManager;
                    // A null ad slot is appended alongside each item so ads and items grow in
                    // step.
                    cache.ads.add(null);
                    cache.items.add(item);
                    cache.refresh();
                }

                image_holder.wallpaperImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disables the image briefly so a double tap does not start two viewer
                        // screens.
                        SplashActivity.disablefor1sec(image_holder.wallpaperImage);
                        AdHelper.trackClick(context);
                        // Only type 2 also finishes the current activity, which requires the
                        // context to be an Activity.
                        if (type == 2) {
                            // The tapped position is kept in a static field on HomeActivity as
                            // well as passed in the intent.
                            HomeActivity.fetchState = position;
                            Intent startactivity = new Intent(context, WallpaperViewActivity.class);
                            startactivity.putExtra("position", position);
                            startactivity.putExtra("type", type);
                            context.startActivity(startactivity);
                            ((Activity) context).finish();

                        } else {
                            HomeActivity.fetchState = position;

                            Intent startactivity = new Intent(context, WallpaperViewActivity.class);
                            startactivity.putExtra("position", position);
                            startactivity.putExtra("type", type);
                            context.startActivity(startactivity);

                        }
                    }
                });

            }
            break;

            case TYPE_PROGRESS:
                ProgressHolder progressHolder = (ProgressHolder) holder;
            break;
        }
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_PROGRESS = 1;

    /**
     * Appends a loading-placeholder item at the end of the list to show a spinner
     * and notifies the adapter for animation.
     */
    public void showProgress() {

        // The flag is set before the placeholder is added so the new last position already reports
        // TYPE_PROGRESS.
        hasProgress = true;
        ImageItem progressItem = new ImageItem();
        items.add(progressItem);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the loading-placeholder item from the end of the list (if present),
     * resets {@code hasProgress} to false, and notifies the adapter for animation.
     */
    public void hideProgress() {

        hasProgress = false;
        // Assumes the last item is the placeholder; an empty list throws here.
        int progressPos = items.size() - 1;
        ImageItem progressItem = items.get(progressPos);
        // The placeholder is a non-null ImageItem, so any non-null last item is removed, whether
        // or not it is the placeholder.
        if (progressItem != null) {
            items.remove(progressPos);
            notifyItemRemoved(progressPos);
        }
    }

    /**
     * Delegates to {@link #onBindViewHolder(RecyclerView.ViewHolder, int)} —
     * ignores payload diffs, performs a full rebind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every partial update is a full rebind, including the image
        // reload and cache append.
        onBindViewHolder(holder, position);
    }

    /**
     * View holder for a single wallpaper image item ({@code single_image.xml}).
     * Finds the {@link ImageView} with id {@code wallpaperimage} used as the
     * image target in {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView wallpaperImage;

        public ImageHolder(View itemView) {
            super(itemView);

            wallpaperImage = (ImageView) itemView
                    .findViewById(R.id.wallpaperimage);
        }
    }

    /**
     * View holder for the "loading more" progress item ({@code item_progress_none.xml}).
     * Implements {@link View.OnClickListener}; its click handling does nothing.
     */
    public class ProgressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressHolder(View v) {
            super(v);

        }

        @Override
        public void onClick(View view) {
            // The switch has no cases, so clicks do nothing.
            switch (view.getId()) {
            }
        }
    }

}
