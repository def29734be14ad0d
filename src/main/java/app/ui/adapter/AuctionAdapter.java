/*
 * Binds GoodsItem auction entries into item_snatch_auction rows. Each bind loads the picture, name
 * and formatted price, then uses the item's lock value to pick which badge and countdown show.
 * Recycled holders keep earlier visibility, so every lock branch first resets both badge views
 * through hideBadges before turning any back on.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.GoodsItem;
import app.util.DurationFormatter;
import app.util.PriceFormatter;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

/**
 * 拍卖列表适配器
 */
public final class AuctionAdapter extends BaseRecyclerAdapter<GoodsItem> {

    public AuctionAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AuctionAdapter.AuctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuctionHolder();
    }

    /**
     * The view fields are field initializers, which Java runs after
     * super(R.layout.item_snatch_auction) returns, so the layout already exists when each
     * findViewById runs.
     */
    public final class AuctionHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {


        public final ImageView imageView = findViewById(R.id.img_limited);
        public final TextView nameView = findViewById(R.id.tv_limited_name);
        public final ImageView typeIcon = findViewById(R.id.img_limited_type);
        public final TextView priceView = findViewById(R.id.tv_limited_money);
        public final TextView timeView = findViewById(R.id.img_limited_time);

        public AuctionHolder() {
            super(R.layout.item_snatch_auction);
        }
        /**
         * 统一隐藏可能显示的控件，避免复用 View 导致的遗漏问题。
         */
        private void hideBadges() {
            typeIcon.setVisibility(View.INVISIBLE);
            timeView.setVisibility(View.INVISIBLE);
        }
        @Override
        public void onBindView(int position) {
            GoodsItem item = getItem(position);
            // Image, name and price are written on every bind, so unlike the badges they need no
            // reset step.
            ImageLoader.load(getContext(), item.getImageUrl(), imageView);
            nameView.setText(item.getName());
            priceView.setText(PriceFormatter.formatPrice(item.getPrice() ));

            // 状态兜底：先统一隐藏，再按需显示
            int lock = item.getLock();
            switch (lock) {
                case -1:
                    // -1：显示未开始徽标
                    hideBadges();
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.drawable.auction_not_started);
                    break;
                case 0:
                    // 0：全部隐藏
                    hideBadges();
                    break;
                case 1:
                case 2:
                    // 1/2：显示支付徽标
                    hideBadges();
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.drawable.auction_payment);
                    break;
                case 3:
                    // 3：倒计时大于0时显示取消徽标，另有取消时间时显示倒计时
                    hideBadges();
                    // The countdown text needs both a non-empty cancel-till value and djsTime
                    // above zero; for example, djsTime 0 with a cancel-till set leaves the text
                    // hidden, and the cancel icon stays hidden too.
                    if (!android.text.TextUtils.isEmpty(item.getCancelTill()) && item.getDjsTime() > 0L) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(DurationFormatter.formatDhmsCnSkipHour(item.getDjsTime()));
                    } else {
                        timeView.setVisibility(View.INVISIBLE);
                    }

                    // The cancel icon depends only on djsTime, so a positive djsTime with an empty
                    // cancel-till shows the icon without any countdown text.
                    if (item.getDjsTime() > 0) {
                        typeIcon.setVisibility(View.VISIBLE);
                        typeIcon.setImageResource(R.drawable.auction_cancel);
                    } else {
                        typeIcon.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 4:
                    // 4：显示完成徽标
                    hideBadges();
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(R.drawable.auction_finish);
                    break;
                default:
                    // 其它状态：确保隐藏，避免复用造成的遗漏
                    hideBadges();
                    break;
            }
        }
    }
}
