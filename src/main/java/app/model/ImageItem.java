/*
 * Gson model for one image result, mapping keys such as user_id and category_name to fields; a
 * plain new Gson ignores @Expose, so favorites store every field.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageItem {

    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    @SerializedName("category_name")
    public String categoryName;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("image")
    public String image;

    @Expose
    @SerializedName("download")
    public int downloadCount;

}
