/*
 * Gson model for one ringtone, used both for API results and for favorites stored as JSON;
 * annotations map keys such as rid, rname and download onto fields.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RingtoneItem {

    @Expose
    @SerializedName("rid")
    public int rid;
    @Expose
    @SerializedName("user_id")
    public int userId;

    @Expose
    @SerializedName("rname")
    public String rname;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("ringtone")
    public String ringtone;

    @Expose
    @SerializedName("download")
    public int downloadCount;

}
