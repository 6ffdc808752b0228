/*
 * Gson model for one GIF entry; @SerializedName maps JSON keys such as gif_name and download onto
 * these fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GifItem {

    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("gif_name")
    public String gifName;
    @Expose
    @SerializedName("gif")
    public String gif;

    @Expose
    @SerializedName("download")
    public int downloadCount;
}
