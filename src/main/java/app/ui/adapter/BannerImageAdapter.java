/*
 * Feeds a carousel from a list of Integer values, each shown in a full-size ImageView built in
 * code with no layout file. The banner library calls onCreateHolder to make a holder and
 * onBindView to fill it. The Context given at construction is used for every Glide load and for
 * working out the corner radius.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorlero.pm.http.glide.GlideApp;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<Integer, BannerImageAdapter.BannerImageHolder> {
    public Context context;
    public BannerImageAdapter(List<Integer> datas, Context context) {
        //设置数据
        super(datas);
        this.context=context;
    }


    //创建ViewHolder
    @Override
    public BannerImageAdapter.BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The holder's only view is this ImageView, and BannerImageHolder casts its item view back
        // to it.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        // Glide's load(Integer) treats the value as a resource id. The center crop runs before the
        // rounding, so the corners are cut on the cropped frame. The 4 dp radius is converted to
        // pixels by screen density and truncated, e.g. a density of 2.75 gives 11 px.
        GlideApp.with(context)
                .load(data)
                .apply(new MultiTransformation(new CenterCrop(),
                        new RoundedCorners((int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())))
                ).into(holder.image);
    }


    public static class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerImageHolder(@NonNull View view) {
            super(view);
            // The cast holds because onCreateHolder passes a bare ImageView as the item view.
            this.image = (ImageView) view;
        }
    }
}
