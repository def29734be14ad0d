/*
 * Holds what PlaceholderCache saves from a view before covering it: the four compound drawables
 * and text colors of a TextView, the image drawable of an ImageView, and the background of any
 * view. Values are written in showAll and read back on restore; fields a view type does not use
 * stay null and are not read for that type.
 */
package app.placeholder;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * View状态。
 * 对于TextView,包括 leftDrawable, rightDrawable, topDrawable, bottomDrawable, textColors;
 *    对于ImageView此包括imageDrawable, background
 */
public class ViewState {
    /**
     * 左侧drawable
     */
    public Drawable leftDrawable;
    /**
     * 右侧drawable
     */
    public Drawable rightDrawable;
    /**
     * 顶部drawable
     */
    public Drawable topDrawable;
    /**
     * 底部drawable
     */
    public Drawable bottomDrawable;
    /**
     * 背景
     */
    public Drawable background;

    /**
     * imageDrawable
     */
    public Drawable imageDrawable;
    /**
     * The whole ColorStateList is kept, so state-dependent colors such as pressed or disabled come
     * back on restore.
     */
    public ColorStateList textColors;

    public void setTextColors(ColorStateList textColors) {
        this.textColors = textColors;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public Drawable getBottomDrawable() {
        return bottomDrawable;
    }

    public ColorStateList getTextColors() {
        return textColors;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public void setTopDrawable(Drawable topDrawable) {
        this.topDrawable = topDrawable;
    }

    public Drawable getTopDrawable() {
        return topDrawable;
    }

    /**
     * Read by both restoreImageView and restoreBackground, so an ImageView gets this background
     * set twice.
     */
    public Drawable getBackground() {
        return background;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setBottomDrawable(Drawable bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
