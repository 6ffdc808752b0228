/*
 * Plain holder for a link's title, url and thumbnail; url comes from the third constructor
 * argument, not the second.
 */
package app.model;

public class LinkItem {
    public String thumbnail;
    public String title, url;

    public LinkItem(String title, String type, String url, String thumbnail, String s) {
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
