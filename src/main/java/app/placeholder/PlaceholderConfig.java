/*
 * Describes how one view looks while its placeholder shows: the target view, a drawable, a
 * drawable resource id, a color, a color resource id and an optional animation, plus the ViewState
 * that PlaceholderCache fills while the placeholder is up. Builder writes into one instance and
 * build() returns that same instance, so later builder calls still change it. Zero and null mean
 * unset, and the cache decides which source wins.
 */
package app.placeholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

/**
 * 占位图配置类
 * 使用Builder方法生成对象
 */
public class PlaceholderConfig {

    /**
     * 要设置Placeholder的View
     */
    public View view;
    /**
     * 占位图的颜色
     */
    public int color;
    /**
     * 占位图背景颜色资源ID
     */
    public int backgroundColor;
    /**
     * 占位图背景drawable
     */
    public Drawable backgroundDrawable;
    /**
     * 占位图资源ID
     */
    public int resId;
    /**
     * Null until the cache saves the view's look in showAll and set back to null on restore; the
     * cache uses null to decide whether to save.
     */
    public ViewState state;

    /**
     * 占位图动画
     */
    public Animation animation;

    /**
     * All ints start at 0 and references at null, which the cache reads as unset.
     */
    public PlaceholderConfig() {

    }

    public static class Builder {

        public PlaceholderConfig config;

        public Builder() {
            config = new PlaceholderConfig();
        }

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        public Builder setColor(int color) {
            config.setColor(color);
            return this;
        }

        /**
         * Takes a color resource id, not a color value; setColor takes the value.
         */
        public Builder setBackgroundColor(int color) {
            config.setBackgroundColor(color);
            return this;
        }

        public Builder setBackgroundDrawable(Drawable drawable) {
            config.backgroundDrawable = drawable;
            return this;
        }

        public Builder setResId(int resId) {
            config.resId = resId;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            config.animation = animation;
            return this;
        }

        public PlaceholderConfig build() {
            return config;
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setState(ViewState state) {
        this.state = state;
    }

    public Animation getAnimation() {
        return animation;
    }

    public int getColor() {
        return color;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getResId() {
        return resId;
    }

    public ViewState getState() {
        return state;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
