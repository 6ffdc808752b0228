package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.favorites2.FavoriteWallpapers;
import app.model.GifItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for GIFs (live wallpapers). Type 1 is the home grid, type 2 the favourites list.
 * A long press saves a GIF to the favourites or takes it out again; saved GIFs carry a heart,
 * and in the favourites list a removed GIF leaves the grid.
 */
public class LiveWallpaperAdapter extends RecyclerView.Adapter<LiveWallpaperAdapter.GifHolder> {

    public List<GifItem> items = new ArrayList<>();
    public Context context;
    public int type;

    public LiveWallpaperAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void addItems(List<GifItem> listItems) {
        for (GifItem item : listItems) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Full URL of a GIF: a relative path is joined to ApiConfig.imageBaseUrl, as for images.
     */
    public static String gifUrl(GifItem item) {
        String gif = item.gif == null ? "" : item.gif;
        return gif.toLowerCase().startsWith("http://") || gif.toLowerCase().startsWith("https://")
                ? gif : ApiConfig.imageBaseUrl + gif;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GifHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_wallpaper, parent, false);
        return new GifHolder(view);
    }

    @Override
    public void onBindViewHolder(GifHolder holder, int position) {
        final GifItem item = items.get(position);
        Glide.with(context).load(gifUrl(item)).placeholder(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.gifImage);
        holder.savedMark.setVisibility(savedIndex(context, item) >= 0 ? View.VISIBLE : View.GONE);
        holder.gifImage.setOnLongClickListener(v -> {
            toggleFavorite(holder.getAdapterPosition());
            return true;
        });
    }

    /**
     * Index of the GIF (by id) in the stored favourites, or -1 when it is not saved.
     */
    public static int savedIndex(Context context, GifItem item) {
        List<GifItem> favorites = new FavoriteWallpapers().getFavorites(context);
        for (int i = 0; favorites != null && i < favorites.size(); i++) {
            if (favorites.get(i).id == item.id) {
                return i;
            }
        }
        return -1;
    }

    public void toggleFavorite(int position) {
        GifItem item = items.get(position);
        int saved = savedIndex(context, item);
        if (saved < 0) {
            new FavoriteWallpapers().addFavorite(context, item);
        } else {
            new FavoriteWallpapers().removeFavorite(context, saved);
        }
        if (saved >= 0 && type == 2) {
            items.remove(position);
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
    }

    public static class GifHolder extends RecyclerView.ViewHolder {
        public ImageView gifImage;
        public ImageView savedMark;

        public GifHolder(View itemView) {
            super(itemView);
            gifImage = itemView.findViewById(R.id.gifimage);
            savedMark = itemView.findViewById(R.id.gifsavediv);
        }
    }
}
