/*
 * Passes any model Glide accepts to Glide, which loads it into the view.
 */
package app.shop.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（交给 Glide）：model 可以是网址、文件路径、资源 id 或 Bitmap
 */
public final class ImageLoader {

    public static void load(Context context, Object model, ImageView view) {
        Glide.with(context).load(model).into(view);
    }
}
