/*
 * Shows mall categories as a name and an image, one GroupBuy per row, using its own
 * item_goods_classify_mall layout. The base adapter creates a holder for each row and calls
 * onBindView with the row's position to fill it.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.GroupBuy;

/**
 *    desc   : 商城分类适配器
 */
public final class MallClassifyAdapter extends BaseRecyclerAdapter<GroupBuy> {
    public MallClassifyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MallClassifyAdapter.MallClassifyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallClassifyAdapter.MallClassifyHolder();
    }

    public final class MallClassifyHolder extends ViewHolder {
        public final TextView nameText;
        public final ImageView image;

        public MallClassifyHolder() {
            super(R.layout.item_goods_classify_mall);
            nameText = findViewById(R.id.tv_classify_name);
            image = findViewById(R.id.img_classify);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            // Only the name and the image URL are read from GroupBuy; no prices appear in this
            // layout.
            GroupBuy categoryData=getItem(position);
            nameText.setText(categoryData.getName());
            ImageLoader.load(getContext(),categoryData.getImageUrl(),image);
        }
    }
}
