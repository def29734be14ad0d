/*
 * Holds two image strings, wishImage and wishLogo, with a boolean flag. The flag defaults to false
 * and is independent of the strings, so it can be true while both images are null.
 */
package app.shop.model;

public class WishInfo
{
    public boolean flag;
    public String wishImage;
    public String wishLogo;

    public String getWishImage() {
        return wishImage;
    }

    public String getWishLogo() {
        return wishLogo;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setWishImage(String wishImage) {
        this.wishImage = wishImage;
    }

    public void setWishLogo(String wishLogo) {
        this.wishLogo = wishLogo;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
