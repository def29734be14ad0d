/*
 * Describes one media entry as an image URL, an optional video URL and an int view type chosen by
 * the caller; no value is checked.
 */
package app.shop.model;

public class MediaItem {
    public String imageUrl;//原图地址
    public String videoUrl;//视频地址
    public int viewType;//布局类型（图片或视频）
    public MediaItem(String imageUrl, int viewType) {
        this.imageUrl = imageUrl;
        this.viewType = viewType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getViewType() {
        return viewType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * The two-argument constructor leaves videoUrl null; only this constructor or direct field
     * access sets it, since it has no accessor.
     */
    public MediaItem(String imageUrl, String videoUrl, int viewType) {
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.viewType = viewType;
    }
}
