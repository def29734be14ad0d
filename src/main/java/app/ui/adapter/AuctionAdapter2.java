/*
 * Binds auction items (GroupBuy) to rows showing the name, the cover image, the current price, the
 * starting price and a countdown. Prices go through PriceFormatter. The countdown label depends on
 * the item's status code, and the remaining time comes from getDjsTime, formatted by
 * DurationFormatter. The countdown view is hidden unless there is an end time and time remains.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.GroupBuy;
import app.util.DurationFormatter;
import app.util.PriceFormatter;
import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class AuctionAdapter2 extends BaseRecyclerAdapter<GroupBuy> {

    public AuctionAdapter2(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AuctionAdapter2.AuctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuctionViewHolder();
    }

    final class AuctionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView nameView;
        private final ImageView imageView;
        private final TextView money2View;
        private final TextView moneyView;
        private final TextView timeView;

        AuctionViewHolder() {
            super(R.layout.item_today_auction);
            nameView = findViewById(R.id.tv_auction_name);
            imageView = findViewById(R.id.img_auction);
            moneyView = findViewById(R.id.tv_auction_money);
            money2View = findViewById(R.id.tv_auction_money2);
            timeView = findViewById(R.id.tv_auction_time);

        }


        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {

            GroupBuy item = getItem(position);
            nameView.setText(item.getName());
            // The labels read "current price" and "starting price"; the starting price is taken
            // from getDiscountPrice.
            moneyView.setText("当前价" + PriceFormatter.formatPrice(item.getPrice()));
            money2View.setText("起拍价" + PriceFormatter.formatPrice(item.getDiscountPrice()));

            ImageLoader.load(AuctionAdapter2.this.getContext(), item.getImageUrl(), imageView);

            // The countdown shows only when the end time is non-empty and the remaining time is
            // positive. Otherwise the view is INVISIBLE rather than GONE, so it keeps its space in
            // the row.
            if(TextUtils.isEmpty(item.getEndTime())== false && item.getDjsTime() > 0) {
                timeView.setVisibility(View.VISIBLE);
                // Status "10A" labels the time as remaining until the end, and "10C" as remaining
                // until the start. Any other status leaves the view visible but empty.
                if (item.getStatus().equals("10A")) {
                    timeView.setText("距结束：" + DurationFormatter.formatDhmsCnPadAll(item.getDjsTime()));
                } else if (item.getStatus().equals("10C")) {
                    timeView.setText("距开始：" + DurationFormatter.formatDhmsCnPadAll(item.getDjsTime()));
                } else {
                    timeView.setText("");
                }
            }else {
                timeView.setVisibility(View.INVISIBLE);
            }

        }
    }
}
