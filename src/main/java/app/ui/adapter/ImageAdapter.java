/*
 * Shows a grid of image paths followed by one add cell, with at most nine cells. A cell with a
 * path shows the image and a delete button. The add cell, and any cell with an empty path, shows
 * the placeholder drawable with no delete button. Cell taps and delete taps go to two optional
 * listeners with the cell's layout position, and a cell tap also passes the path, or an empty
 * string for the add cell. setImages takes the caller's list and refreshes the whole grid.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;

import app.shop.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 九宫格图片适配器
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public List<String> images = new ArrayList<>();



    /**
     * Default drawable for the add cell and for empty paths. setPlaceholder replaces it, and the
     * new value is used at the next bind.
     */
    public int placeholderRes = R.drawable.icon_camera2;

    public interface OnItemClickListener {
        void onItemClick(View view, int position,String path);
    }

    public interface OnItemDelClickListener {
        void onItemDelete(View view, int position);
    }

    public void setPlaceholder(int res) {
        placeholderRes = res;
    }

    @Override
    public int getItemCount() {
        // A null list gives only the add cell. Nine images fill nine cells with no add cell.
        // Otherwise one add cell follows the images, so 4 images give 5 cells and 0 images give 1.
        if (images == null)
            return 1;
        if (images.size() == 9)
            return 9;
        else
            return images.size() + 1;
    }

    public int getPlaceholder() {
        return placeholderRes;
    }

    public OnItemClickListener itemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public OnItemDelClickListener itemDelListener = null;

    public void setOnItemDelClickListener(OnItemDelClickListener listener) {
        this.itemDelListener = listener;
    }



    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {

        // With nine images, no position equals the list size, so every cell is an image cell.
        if (isAddPosition(position)) {
            holder.imageView.setImageResource(placeholderRes);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            String path = images.get(position);
            // A null or empty path is drawn like the add cell. A tap on it still passes its own
            // path, because it is not at the add index.
            if (!TextUtils.isEmpty(path)) {
                holder.deleteView.setVisibility(View.VISIBLE);
                ImageLoader.load(context, path, holder.imageView);
            } else {
                holder.imageView.setImageResource(placeholderRes);
                holder.deleteView.setVisibility(View.GONE);
            }
        }

        // Listeners are set again on every bind and read the layout position when tapped, so they
        // report where the cell sits now.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemDelListener != null) {
                    itemDelListener.onItemDelete(v, holder.getLayoutPosition());
                }
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The add cell passes an empty path. Its index equals images.size() (0 for a
                    // null list), so get() is never called for it.
                    itemClickListener.onItemClick(v,holder.getLayoutPosition(),
                            isAddPosition(holder.getLayoutPosition()) ? "" : images.get(holder.getLayoutPosition()));
                }
            }
        });

    }

    private boolean isAddPosition(int position) {
        return position == (images == null ? 0 : images.size());
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the item XML's root view.
        View view = View.inflate(context, R.layout.item_collect_image, null);
        return new ImageViewHolder(view);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView,deleteView;
        public RelativeLayout itemLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView   =   itemView.findViewById(R.id.img_fp);
            deleteView  =   itemView.findViewById(R.id.img_del);
            itemLayout  =   itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy. A null list is allowed and leaves only the add
     * cell.
     */
    public void setImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

}
