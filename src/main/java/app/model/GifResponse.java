package app.model;

import c.g.d.b0.a_2;
import c.g.d.b0.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of GIF results plus the total count.
 */
public class GifResponse {

    @a_2
    @c_2("totalgif")
    public int totalGif;

    @a_2
    @c_2("video-status-image")
    public List<GifItem> items = new ArrayList<>();
}
