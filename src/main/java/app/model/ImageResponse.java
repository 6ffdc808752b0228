package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of image results, with the page limit and total count.
 */
public class ImageResponse {

    @a_2
    @c_2("dataId")
    public String dataId;

    @a_2
    @c_2("limit")
    public int limit;

    @a_2
    @c_2("totalimage")
    public int totalImage;

    @a_2
    @c_2("video-status-image")
    public List<ImageItem> images = new ArrayList<>();

}
