/*
 * One page of image search results: totalImage counts every match and drives paging in the search
 * fragment, while images holds this page's entries.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageResponse {

    @Expose
    @SerializedName("dataId")
    public String dataId;

    @Expose
    @SerializedName("limit")
    public int limit;

    @Expose
    @SerializedName("totalimage")
    public int totalImage;

    @Expose
    @SerializedName("video-status-image")
    public List<ImageItem> images = new ArrayList<>();

}
