/*
 * Holds a title, url and thumbnail, taken in that constructor order; getThumbnail returns the
 * thumbnail.
 */
package app.model;

public class ThumbnailItem {

    public String thumbnail;
    public String title, url;

    public ThumbnailItem(String title, String url, String thumbnail) {
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
