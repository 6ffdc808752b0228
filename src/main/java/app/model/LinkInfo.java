/*
 * Plain holder for a link's title, url, thumbnail and description; description is filled from the
 * last constructor argument.
 */
package app.model;

public class LinkInfo {
    public String description;
    public String thumbnail;
    public String title;
    public String url;

    public LinkInfo(String type, String title, String url, String thumbnail, String decs) {
        this.title = title;
        this.url = url;
        this.thumbnail = thumbnail;
        this.description = decs;
    }
}
