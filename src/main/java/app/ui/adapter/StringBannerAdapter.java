/*
 * Feeds a carousel from image URLs, inflating item_banner for each page and loading each URL with
 * Glide. The roundCorners flag is set by the three-argument constructor and is false by default.
 * It chooses whether each image is center-cropped with 4 dp corners or loaded as it is.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.youth.banner.adapter.BannerAdapter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lorlero.pm.http.glide.GlideApp;

import java.util.List;

public class StringBannerAdapter extends BannerAdapter<String, StringBannerAdapter.BannerHolder> {

    public final LayoutInflater inflater;
    public Context context;
    /**
     * Read on every bind, so changing it affects only pages bound afterwards.
     */
    public boolean roundCorners = false;

    public StringBannerAdapter(List<String> datas,Context context) {
        //设置数据
        super(datas);
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    public StringBannerAdapter(List<String> datas,Context context,boolean roundCorners) {
        //设置数据
        super(datas);
        this.context=context;
        this.roundCorners = roundCorners;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView attaches the view itself. The
        // parent is still passed so the layout parameters from item_banner apply.
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindView(BannerHolder holder, String imgUrl, int position, int size) {
        if (roundCorners){
            GlideApp.with(context)
                    .load(imgUrl)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int) TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics())))
                    ).into(holder.image);
        }else {
            // No transform is requested on this path, so Glide fits the image by whatever scale
            // type the view has.
            GlideApp.with(context)
                    .load(imgUrl)
                    .into(holder.image);
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BannerHolder(@NonNull View view) {
            super(view);
            this.image = view.findViewById(R.id.img_banner);
        }
    }

}
