/*
 * Feeds a banner carousel with media items that are either a picture or a video, and picks the
 * holder type from each item's viewType field. Image items load through Glide into the item view
 * itself. Video items set up a GSY video player, with the item's image as its cover. Each bound
 * holder is stored by position in a sparse array, and the last bound video player is kept in a
 * public field, so outside code can reach both through getHolders and videoPlayer.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.http.glide.GlideApp;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import app.shop.model.MediaItem;

import java.util.List;

public class BannerAdapter2 extends BannerAdapter<MediaItem, RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Keyed by the position passed to onBindView. append treats keys that do not rise as a normal
     * put, which replaces any holder already stored for that position.
     */
    public SparseArray<RecyclerView.ViewHolder> holders;
    /**
     * The player of whichever video row was bound last. It stays null until a video item is bound.
     */
    public StandardGSYVideoPlayer videoPlayer;

    public BannerAdapter2(Context context, List<MediaItem> beans) {
        super(beans);
        this.holders = new SparseArray<>();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 1 means image and 2 means video. Any other value also gets an image holder.
        switch (viewType) {
            case 1:
                return new ImageViewHolder(BannerUtils.getView(parent, R.layout.item_banner));
            case 2:
                return new VideoViewHolder(BannerUtils.getView(parent, R.layout.banner_video));
        }
        return new ImageViewHolder(BannerUtils.getView(parent, R.layout.item_banner));
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, MediaItem data, int position, int size) {
        switch (holder.getItemViewType()) {
            case 1:
                ImageViewHolder ivh = (ImageViewHolder) holder;
                holders.append(position, holder);
                GlideApp.with(context).load(data.getImageUrl()).into(ivh.imageView);
                break;
            case 2:
                VideoViewHolder vvh = (VideoViewHolder) holder;
                holders.append(position, holder);
                videoPlayer = vvh.videoPlayer;
                videoPlayer.setUp(data.videoUrl, true, null);
                videoPlayer.getBackButton().setVisibility(View.GONE);
                // A new ImageView is made on each bind to carry the cover, because the player
                // takes its thumbnail as a view.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideApp.with(context).load(data.getImageUrl()).into(imageView);
                videoPlayer.setThumbImageView(imageView); // 加载封面图
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getRealData turns the adapter position into an index in the data list, so each item's
        // own viewType decides its holder.
        MediaItem mediaItem = getRealData(position);
        return mediaItem.viewType;
    }

    public SparseArray<RecyclerView.ViewHolder> getHolders() {
        return holders;
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public StandardGSYVideoPlayer videoPlayer;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            videoPlayer = view.findViewById(R.id.player);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View view) {
            super(view);
            // The root of item_banner must itself be an ImageView, since the whole item view is
            // cast to one.
            imageView = (ImageView) view;
        }
    }


}
