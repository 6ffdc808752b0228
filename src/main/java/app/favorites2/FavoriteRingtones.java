/*
 * Keeps the favorite ringtones as one Gson JSON array in the private "Ringtones" preferences file.
 * Each add or remove reads the whole list, changes that decoded copy in memory and writes it all
 * back through saveFavorites.
 */
package app.favorites2;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import app.model.RingtoneItem;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FavoriteRingtones {

    /**
     * Returns null, not an empty list, until something has been saved; the TypeToken subclass
     * keeps the element type, so entries come back as RingtoneItem objects.
     */
    public ArrayList<RingtoneItem> getFavorites(Context context) {
        SharedPreferences settings = context.getSharedPreferences("Ringtones", 0);
        if (!settings.contains("Ringtones_Favorite")) {
            return null;
        }
        return new Gson().fromJson(settings.getString("Ringtones_Favorite", null), new TypeToken<ArrayList<RingtoneItem>>() {
        }.getType());
    }

    /**
     * Removes by index in stored order; a position outside the list makes ArrayList.remove throw
     * before anything is saved.
     */
    public void removeFavorite(Context context, int position) {
        ArrayList<RingtoneItem> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(position);
            Toast.makeText(context, "Removed from Collection", Toast.LENGTH_SHORT).show();
            saveFavorites(context, favorites);
        }
    }

    public void addFavorite(Context context, RingtoneItem ringtoneItem) {
        List<RingtoneItem> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        favorites.add(ringtoneItem);
        Toast.makeText(context, "Added to Collection", Toast.LENGTH_SHORT).show();
        saveFavorites(context, favorites);
    }

    public void saveFavorites(Context context, List<RingtoneItem> favorites) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Ringtones", 0).edit();
        editor.putString("Ringtones_Favorite", new Gson().toJson(favorites));
        editor.apply();
    }
}
