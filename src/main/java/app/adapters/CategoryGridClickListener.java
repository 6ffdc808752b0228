/*
 * Handles a tap on a grid thumbnail from CategoryGridAdapter. It passes the image to
 * SplashActivity.disablefor1sec, calls the AdHelper click hook, then starts
 * CatWiseRingtoneActivity with the extras "catname" and "cat_id" taken from the tapped category.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.ao.walld.AdHelper;

import com.ao.walld.Activities.CatWiseRingtoneActivity;
import com.ao.walld.Activities.SplashActivity;

public class CategoryGridClickListener implements View.OnClickListener {

    public final int position;
    public final CategoryGridAdapter adapter;
    public final CategoryGridAdapter.CategoryGridHolder holder;

    public CategoryGridClickListener(final CategoryGridAdapter adapter, CategoryGridAdapter.CategoryGridHolder holder, final int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.disablefor1sec(holder.categoryImage);
        AdHelper.onItemClick(adapter.context);
        Intent cat_show_intent = new Intent(adapter.context, CatWiseRingtoneActivity.class);
        // The index was fixed at bind time, so the adapter's categories list must still hold the
        // same item there when the tap arrives.
        cat_show_intent.putExtra("catname", adapter.categories.get(position).name);
        cat_show_intent.putExtra("cat_id", adapter.categories.get(position).id);
        adapter.context.startActivity(cat_show_intent);
    }
}
