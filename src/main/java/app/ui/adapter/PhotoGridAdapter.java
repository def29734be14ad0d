/*
 * Shows a grid of photo paths followed by one add cell, up to eight cells in all. The add cell
 * sits at index photos.size() and shows placeholderRes with the delete icon hidden, while photo
 * cells load their path through ImageLoader. Click and delete callbacks are attached on every bind
 * and report the holder's layout position at click time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import app.shop.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {


    public Context context;
    /**
     * setPhotos replaces this reference with the caller's list object as is, without copying it.
     */
    public List<String> photos = new ArrayList<>();
    //默认占位图
    public int placeholderRes = R.drawable.icon_camera2;
    //item 点击事件
    public OnItemClickListener clickListener = null;
    public OnItemDelClickListener delListener = null;


    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }


    public PhotoGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 判断是否是 添加按钮
     */
    private boolean isAddPosition(int position) {
        // A null list counts as empty, so position 0 is then the add cell.
        int count = photos == null ? 0 : photos.size();
        return (position == count);
    }

    @Override
    public int getItemCount() {
        // Examples: null gives 1 (the add cell only), 3 photos give 4 with the add cell at index
        // 3, and exactly 8 photos give 8, which leaves no add cell.
        if (photos == null) {
            return 1;
        } else if (photos.size() == 8) {
            return 8;
        } else {
            return 1 + photos.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemDelClickListener(OnItemDelClickListener delListener) {
        this.delListener = delListener;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (isAddPosition(position)) {
            holder.photoView.setImageResource(placeholderRes);
            holder.delView.setVisibility(View.GONE);
        } else {
            holder.delView.setVisibility(View.VISIBLE);
            String path = photos.get(position);
            ImageLoader.load(context, path, holder.photoView);
        }
        // getLayoutPosition is read when the click happens rather than captured from position, so
        // after rows shift the listener still reports the row's current place.
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delListener != null) {
                    delListener.onItemDelete(v, holder.getLayoutPosition());
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The add cell reports an empty path and photo cells report their stored path.
                    clickListener.onItemClick(v, holder.getLayoutPosition(), isAddPosition(holder.getLayoutPosition()) ? "" : photos.get(holder.getLayoutPosition()));
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters on the root of item_collect_image are
        // not applied against the RecyclerView.
        View inflate = View.inflate(context, R.layout.item_collect_image, null);
        return new PhotoViewHolder(inflate);
    }


    /**
     * 设置图片
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView, delView;
        public RelativeLayout container;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.img_fp);
            delView = view.findViewById(R.id.img_del);
            container = view.findViewById(R.id.rl_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String path);
    }

    public interface OnItemDelClickListener {
        void onItemDelete(View view, int position);
    }

}
