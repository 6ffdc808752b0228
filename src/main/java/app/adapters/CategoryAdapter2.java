/*
 * Shows category thumbnails with their names in a RecyclerView and opens a category when its image
 * is tapped. onCreateViewHolder inflates single_image_cats rows into CategoryHolder.
 * onBindViewHolder loads each thumbnail through Glide, sets the name and attaches a
 * CategoryClickListener. That listener carries the adapter, the holder and the bound position, so
 * on a tap it can read the category back from the adapter's list.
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

public class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Shared with CategoryClickListener, which reads the name and id of the tapped item from this
     * list.
     */
    public ArrayList<ThumbnailHolder> categories;
    public Context context;
    public View view;
    public CategoryHolder lastHolder;

    public CategoryAdapter2(Context context, ArrayList<ThumbnailHolder> categoriesThumbnails) {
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
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        // The URL is ApiConfig.imageBaseUrl joined directly to the thumbnail path, with no
        // separator added. DiskCacheStrategy.ALL keeps both the fetched and the center-cropped
        // image on disk.
        Glide.with(context).load(ApiConfig.imageBaseUrl + categories.get(position).getThumbnail()).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(categoryHolder.categoryImage);
        categoryHolder.categoryName.setText(categories.get(position).name);
        // A new listener is set on every bind, so a recycled holder drops the listener for its
        // previous position.
        categoryHolder.categoryImage.setOnClickListener(new CategoryClickListener(this, categoryHolder, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.single_image_cats, parent, false);
        // Each call overwrites view and lastHolder, so they refer only to the most recently
        // created row.
        lastHolder = new CategoryHolder(view);
        return lastHolder;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageView categoryImage;
        public TextView categoryName;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryImage = (ImageView) itemView.findViewById(R.id.wallpaperimage);
            categoryName = (TextView) itemView.findViewById(R.id.catnametv);
        }

    }

}
