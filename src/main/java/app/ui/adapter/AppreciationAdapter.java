/*
 * Binds appreciation entries into rows that show a name, an author, a category, a creation time
 * and a cover image. Each row holder is built from item_appreciation and reads its entry from the
 * base adapter by position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.ShopApply;

import java.util.Arrays;
import java.util.List;

/**
 *    desc   : 赏析列表适配器
 */
public final class AppreciationAdapter extends BaseRecyclerAdapter<ShopApply> {
    public AppreciationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AppreciationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppreciationViewHolder();
    }

    /**
     * Finds its five views once in the constructor. Every bind sets all of them, so a reused row
     * shows nothing from an earlier entry.
     */
    public final class AppreciationViewHolder extends ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView authorView;
        public final TextView categoryView;

        public AppreciationViewHolder() {
            super(R.layout.item_appreciation);
            imageView    = findViewById(R.id.img_appreciation);
            nameView    = findViewById(R.id.tv_appreciation_name);
            timeView    = findViewById(R.id.tv_appreciation_time);
            authorView    = findViewById(R.id.tv_appreciation_author);
            categoryView    = findViewById(R.id.tv_appreciation_category);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            ShopApply item = AppreciationAdapter.this.getItem(position);
            nameView.setText(item.getName());
            // The Chinese labels are joined to the raw field values, and SetTextI18n is suppressed
            // for these joins.
            authorView.setText("作者："+item.getAuthor());
            categoryView.setText("类别："+item.getCategory());
            timeView.setText("创建时间："+item.getCreateTime());
            // Images is a comma-separated list, and only the first entry is shown; empty images
            // clear the picture, so a reused view keeps no earlier item's cover.
            if (!TextUtils.isEmpty(item.getImages())) {
                // For "a.jpg,b.jpg" the split gives two entries and "a.jpg" is loaded. A value
                // with no comma is loaded whole.
                if (item.getImages().contains(",")) {
                    List<String> stringList = Arrays.asList(item.getImages().split(","));
                    ImageLoader.load(AppreciationAdapter.this.getContext(),stringList.get(0),imageView);
                } else {
                    ImageLoader.load(AppreciationAdapter.this.getContext(),item.getImages(),imageView);
                }
            } else {
                imageView.setImageDrawable(null);
            }
        }

    }
}
