package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of ringtone results plus the total count.
 */
public class RingtoneResponse {

    @a_2
    @c_2("totalringtone")
    public int totalRingtone;

    @a_2
    @c_2("video-status-image")
    public List<RingtoneItem> ringtones = new ArrayList<>();
}
