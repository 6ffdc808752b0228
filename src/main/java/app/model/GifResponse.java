/*
 * One page of a GIF listing: totalGif is the overall count, and the list comes from the hyphenated
 * video-status-image key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GifResponse {

    @Expose
    @SerializedName("totalgif")
    public int totalGif;

    @Expose
    @SerializedName("video-status-image")
    public List<GifItem> items = new ArrayList<>();
}
