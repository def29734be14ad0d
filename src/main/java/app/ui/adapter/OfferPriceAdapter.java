/*
 * Binds bid records to rows showing the bidder's name, time, formatted price and head image, and
 * marks the first row as the leading bid. The leader is chosen only by list position, so the order
 * in which records are supplied decides who is tagged.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import com.hjq.base.BaseAdapter;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import app.shop.model.BuyRecord;
import app.util.PriceFormatter;

/**
 *
 * 出价记录列表适配器
 *
 */
public final class OfferPriceAdapter extends BaseRecyclerAdapter<BuyRecord> {

    public OfferPriceAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OfferViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OfferViewHolder();
    }

    public final class OfferViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final ImageView headImage;
        private final TextView nameText;
        private final TextView timeText;// 时间
        private final TextView moneyText;// 金额
        private final TextView leadTag;// 领跑者标签


        /**
         * Views are found once per holder, so each bind only sets values.
         */
        public OfferViewHolder() {
            super(R.layout.item_offer_price);
            headImage = findViewById(R.id.img_offer_head);
            nameText = findViewById(R.id.tv_offer_name);
            timeText = findViewById(R.id.tv_offer_time);
            moneyText = findViewById(R.id.tv_offer_money);
            leadTag = findViewById(R.id.tv_offer_lead);
        }

        @Override
        public void onBindView(final int position) {
            BuyRecord item = OfferPriceAdapter.this.getItem(position);
            nameText.setText(item.getUserName());
            timeText.setText(item.getCreateTime());
            moneyText.setText(PriceFormatter.formatPrice(item.getPrice()));
            // Example: with three bids, row 0 shows the tag and rows 1 and 2 hide it. INVISIBLE
            // keeps the tag's space, and the else branch clears a tag a recycled row may still
            // carry.
            if (position == 0) {// 领跑者标签
                leadTag.setVisibility(View.VISIBLE);
            } else {
                leadTag.setVisibility(View.INVISIBLE);
            }
            ImageLoader.load(OfferPriceAdapter.this.getContext(), item.getHeadImageUrl(), headImage);
        }
    }
}
