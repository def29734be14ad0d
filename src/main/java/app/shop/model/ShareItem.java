package app.shop.model;

/**
 * One share target: an icon (a drawable resource id) and its name.
 */
public class ShareItem {

    /**
     * A drawable resource id: pass it to setImageResource, don't treat it as a number to show.
     */
    public int shareIcon;
    public String shareName;

    public ShareItem(int shareIcon, String shareName) {
        this.shareIcon = shareIcon;
        this.shareName = shareName;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public String getShareName() {
        return shareName;
    }
}
