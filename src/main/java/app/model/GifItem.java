package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

/**
 * One GIF entry as read from JSON; the annotations map fields to keys.
 */
public class GifItem {

    @a_2
    @c_2("id")
    public int id;
    @a_2
    @c_2("gif_name")
    public String gifName;
    @a_2
    @c_2("gif")
    public String gif;

    @a_2
    @c_2("download")
    public int downloadCount;
}
