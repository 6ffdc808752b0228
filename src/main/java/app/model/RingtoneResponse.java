/*
 * One page of ringtone search results: totalRingtone is the match count used for paging, and
 * ringtones comes from the video-status-image key.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RingtoneResponse {

    @Expose
    @SerializedName("totalringtone")
    public int totalRingtone;

    @Expose
    @SerializedName("video-status-image")
    public List<RingtoneItem> ringtones = new ArrayList<>();
}
