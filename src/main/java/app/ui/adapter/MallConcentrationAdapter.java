/*
 * Lists GroupBuy entries as mall rows with name, discount price through PriceFormatter and image,
 * and shows the divider view on the final row only.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.GroupBuy;
import app.util.PriceFormatter;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class MallConcentrationAdapter extends BaseRecyclerAdapter<GroupBuy> {
    public MallConcentrationAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MallConcentrationAdapter.MallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MallHolder();
    }

    public final class MallHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView imageView = findViewById(R.id.img_concentration);
        public final TextView nameView = findViewById(R.id.tv_classify_name);
        public final TextView priceView = findViewById(R.id.tv_classify_money);
        public final View divider = findViewById(R.id.view_goods);

        public MallHolder() {
            super(R.layout.item_concentration_mall);
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            GroupBuy item = getItem(position);
            nameView.setText(item.getName());
            // The shown amount comes from getDiscountPrice rather than any other price field.
            priceView.setText(PriceFormatter.formatPrice(item.getDiscountPrice()));
            ImageLoader.load(getContext(), item.getImageUrl(), imageView);
            // getItemCount is read at bind time, so after items are appended the previous last row
            // keeps its divider until it is bound again.
            if(position == getItemCount() - 1){
                divider.setVisibility(View.VISIBLE);
            }else{
                // Set to GONE explicitly because a recycled holder may still show the divider from
                // an earlier last-row bind.
                divider.setVisibility(View.GONE);
            }
        }
    }
}
