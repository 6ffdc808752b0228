package app.adapters;

import android.content.Context;

import app.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the bound wallpaper items in step with one native ad slot each; a slot stays null until
 * an ad is put into it.
 */
public class NativeAdCache {

    public List<Object> ads = new ArrayList<>();
    public List<ImageItem> items = new ArrayList<>();

    /**
     * The context is not kept: the cache holds no views.
     */
    public NativeAdCache(Context context) {
    }

    /**
     * Gives every cached item an ad slot, so ads and items keep the same length.
     */
    public void refresh() {
        while (ads.size() < items.size()) {
            ads.add(null);
        }
    }
}
