package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

/**
 * One ringtone entry from JSON, keyed by "rid" rather than "id".
 */
public class RingtoneItem {

    @a_2
    @c_2("rid")
    public int rid;
    @a_2
    @c_2("user_id")
    public int userId;

    @a_2
    @c_2("rname")
    public String rname;
    @a_2
    @c_2("name")
    public String name;
    @a_2
    @c_2("ringtone")
    public String ringtone;

    @a_2
    @c_2("download")
    public int downloadCount;

}
