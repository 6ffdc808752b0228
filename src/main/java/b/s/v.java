package b.s;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.util.NetworkChecker;

/**
 * The app's own colour helper: the solid colour list of the text editor, its gradient colour
 * arrays (each named for its colours, in the order AddtextActivity numbers them in its comments)
 * and the network check.
 */
public class v {

    public static final ArrayList<Integer> colors = new ArrayList<>();

    /** True when the device has an active, connected network. */
    public static boolean d(Context context) {
        return new NetworkChecker(context).isConnected();
    }

    /** The solid colours offered as swatches, built once. */
    public static ArrayList<Integer> k() {
        if (colors.isEmpty()) {
            String[] hex = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5",
                    "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39", "#FFEB3B",
                    "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};
            for (String h : hex) {
                colors.add(Color.parseColor(h));
            }
        }
        return colors;
    }

    /** cyan to blue */
    public static int[] b() { return new int[]{0xFF00BCD4, 0xFF2196F3}; }

    /** cyan to light green */
    public static int[] c() { return new int[]{0xFF00BCD4, 0xFF8BC34A}; }

    /** deep orange to blue grey */
    public static int[] d() { return new int[]{0xFFFF5722, 0xFF607D8B}; }

    /** deep orange to purple */
    public static int[] e() { return new int[]{0xFFFF5722, 0xFF9C27B0}; }

    /** light blue to green */
    public static int[] g() { return new int[]{0xFF03A9F4, 0xFF4CAF50}; }

    /** orange to pink */
    public static int[] h() { return new int[]{0xFFFF9800, 0xFFE91E63}; }

    /** purple to orange */
    public static int[] i() { return new int[]{0xFF9C27B0, 0xFFFF9800}; }

    /** rainbow: red, orange, yellow, green, blue, indigo, violet */
    public static int[] j() {
        return new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0};
    }

    /** red to blue */
    public static int[] l() { return new int[]{0xFFF44336, 0xFF2196F3}; }

    /** teal to grey */
    public static int[] m() { return new int[]{0xFF009688, 0xFF9E9E9E}; }

    /** teal to light blue */
    public static int[] n() { return new int[]{0xFF009688, 0xFF03A9F4}; }

    /** teal to pink */
    public static int[] o() { return new int[]{0xFF009688, 0xFFE91E63}; }

    /** yellow to green */
    public static int[] p() { return new int[]{0xFFFFEB3B, 0xFF4CAF50}; }

    /** yellow to orange */
    public static int[] q() { return new int[]{0xFFFFEB3B, 0xFFFF9800}; }

}
