/*
 * Keeps favorite image items as one JSON array in the "Stories" preferences file; addFavorite
 * reads the list, appends one item and writes the whole list back.
 */
package app.favorites2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.model.ImageItem;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoriteStories {

    public ArrayList<ImageItem> getFavorites(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Stories", 0);
        if (!settings.contains("Stories_Favorite")) {
            return null;
        }
        return new Gson().fromJson(settings.getString("Stories_Favorite", null), new TypeToken<ArrayList<ImageItem>>() {
        }.getType());
    }

    public void addFavorite(Context context, ImageItem imageItem) {
        List<ImageItem> favorites = getFavorites(context);
        // Null means nothing was saved yet, so the first add starts a fresh list; items are
        // appended with no duplicate check.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.add(imageItem);
        Toast.makeText(context, "Added to Collection", Toast.LENGTH_SHORT).show();
        saveFavorites(context, favorites);
    }

    public void saveFavorites(Context context, List<ImageItem> imageItem) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Stories", 0).edit();
        editor.putString("Stories_Favorite", new Gson().toJson(imageItem));
        // apply writes to disk in the background but updates memory at once, so the next
        // getFavorites already sees the change.
        editor.apply();
    }

}
