package app.model;

/**
 * Holds a title, url and thumbnail for a list cell.
 */
public class ThumbnailHolder {

    public String thumbnail;
    public String title, url;
    /** The category's name and id, as the category adapters read them. */
    public String name, id;

    public ThumbnailHolder(String title, String url, String thumbnail) {
        this.title = title;
        this.url = url;
        this.name = title;
        this.id = url;
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
