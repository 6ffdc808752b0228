package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

/**
 * One image entry from JSON; downloadCount reads the "download" key.
 */
public class ImageItem {

    @a_2
    @c_2("id")
    public int id;
    @a_2
    @c_2("user_id")
    public int userId;

    @a_2
    @c_2("category_name")
    public String categoryName;
    @a_2
    @c_2("name")
    public String name;
    @a_2
    @c_2("image")
    public String image;

    @a_2
    @c_2("download")
    public int downloadCount;

}
