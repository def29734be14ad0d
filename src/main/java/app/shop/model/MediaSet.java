/*
 * Holds one url string next to a list of image strings; the list is stored and returned by
 * reference and is null until setImages is called.
 */
package app.shop.model;

import java.util.List;

public class MediaSet {

    public String url;

    public List<String> images;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
