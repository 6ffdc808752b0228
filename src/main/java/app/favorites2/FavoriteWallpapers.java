/*
 * Keeps favorite GIF items as one JSON array under "LiveWalls_Favorite" in the "LiveWalls"
 * preferences file. getFavorites decodes it, removeFavorite and addFavorite change a decoded copy,
 * and saveFavorites replaces the stored string with the new list.
 */
package app.favorites2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.model.GifItem;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoriteWallpapers {

    public ArrayList<GifItem> getFavorites(Context context) {
        SharedPreferences settings = context.getSharedPreferences("LiveWalls", 0);
        if (!settings.contains("LiveWalls_Favorite")) {
            return null;
        }
        return new Gson().fromJson(settings.getString("LiveWalls_Favorite", null), new TypeToken<ArrayList<GifItem>>() {
        }.getType());
    }

    /**
     * Does nothing when no list was ever saved; otherwise the index must lie in 0..size-1, or
     * ArrayList.remove throws and the stored list stays as it was.
     */
    public void removeFavorite(Context context, int position) {
        ArrayList<GifItem> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(position);
            Toast.makeText(context, "Removed from Collection", Toast.LENGTH_SHORT).show();
            saveFavorites(context, favorites);
        }
    }

    public void addFavorite(Context context, GifItem gifItem) {
        List<GifItem> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.add(gifItem);
        Toast.makeText(context, "Added to Collection", Toast.LENGTH_SHORT).show();
        saveFavorites(context, favorites);
    }

    /**
     * Saving an empty list stores "[]", so getFavorites then returns an empty list rather than
     * null.
     */
    public void saveFavorites(Context context, List<GifItem> favorites) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LiveWalls", 0).edit();
        editor.putString("LiveWalls_Favorite", new Gson().toJson(favorites));
        editor.apply();
    }
}
