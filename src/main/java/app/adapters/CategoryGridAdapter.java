/*
 * Shows category thumbnails in a grid with their names and opens a category when its image is
 * tapped. onCreateViewHolder inflates single_image_categories rows into CategoryGridHolder.
 * onBindViewHolder loads a small thumbnail through Glide, sets the name and attaches a
 * CategoryGridClickListener. That listener holds the adapter, the holder and the bound position,
 * which it uses to look the category up again on click.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ao.walld.Helpers.ApiConfig;
import app.model.ThumbnailHolder;

import com.ao.walld.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CategoryGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read by CategoryGridClickListener at click time to get the tapped category's name and id.
     */
    public ArrayList<ThumbnailHolder> categories;
    public Context context;
    public View view;
    public CategoryGridHolder lastHolder;

    public CategoryGridAdapter(Context context, ArrayList<ThumbnailHolder> categoriesThumbnails) {
        this.categories = categoriesThumbnails;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CategoryGridHolder categoryHolder = (CategoryGridHolder) holder;
        // override(120,120) makes Glide produce the thumbnail at 120 by 120 pixels before
        // center-cropping, which keeps grid bitmaps small. The URL is the base URL followed
        // directly by the thumbnail path.
        Glide.with(context)
                .load(ApiConfig.imageBaseUrl + categories.get(position).getThumbnail())
                .override(120,120).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(categoryHolder.categoryImage);
        categoryHolder.categoryName.setText(categories.get(position).name);
        // Replaced on every bind, so a recycled holder never keeps the listener for its old
        // position.
        categoryHolder.categoryImage.setOnClickListener(new CategoryGridClickListener(this, categoryHolder, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.single_image_categories, parent, false);
        // Overwritten on each call; view and lastHolder always refer to the latest row created.
        lastHolder = new CategoryGridHolder(view);
        return lastHolder;
    }

    public static class CategoryGridHolder extends RecyclerView.ViewHolder {

        public ImageView categoryImage;
        public TextView categoryName;

        public CategoryGridHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.wallpaperimage);
            categoryName = (TextView) itemView.findViewById(R.id.catnametv);
        }

    }

}
