/*
 * Plain holder for a listed item's title, url, thumbnail and premium flag; the second constructor
 * argument becomes url.
 */
package app.model;

public class ItemInfo {
    public String thumbnail;
    public String title;
    public String url;
    public Boolean premium;

    public ItemInfo(String title, String type, String thumbnail, String s, Boolean premium) {
        this.title = title;
        this.url = type;
        this.thumbnail = thumbnail;
        this.premium = premium;
    }
}
