package app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.model.IdHolder;
import app.walld.core.utils.BitmapUtils;

import java.util.ArrayList;

/**
 * The text editor's resources: the font files under assets/style/ and the pattern drawables.
 */
public class TextResources {

    /** Font files under assets/style/, in the order of the font strip. */
    public static String[] fontNames = {"DejaVuSerif.ttf", "DejaVuSerif-BoldItalic.ttf",
            "DejaVuSans-ExtraLight.ttf", "DejaVuSansMono.ttf", "DejaVuSansMono-BoldOblique.ttf"};

    /** Pattern drawable ids; AddtextActivity fills it once. */
    public static ArrayList<IdHolder> patterns = new ArrayList<>();

    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return BitmapUtils.decodeSampledBitmap(res, resId, reqWidth, reqHeight);
    }
}
