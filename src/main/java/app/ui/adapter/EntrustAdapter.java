/*
 * Binds entrust orders (EntrustOrder) to rows with the order number, the goods name, the price
 * (shown in two places), how many times the item was entrusted, the shelf time, an image and a
 * status label chosen from a one-letter code. Two action buttons forward taps to the
 * OnEntrustListener set through setOnOrderListener, passing the row's position and its order.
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

import app.shop.model.EntrustOrder;
import app.util.PriceFormatter;
import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class EntrustAdapter extends BaseRecyclerAdapter<EntrustOrder> {

    public EntrustAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public EntrustAdapter.EntrustViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EntrustViewHolder();
    }

    /**
     * 点击事件监听
     */
    private EntrustAdapter.OnEntrustListener orderListener;

    /**
     * Both callbacks receive the bind-time position and the EntrustOrder bound to that row, so the
     * handler does not need to look the item up again.
     */
    public interface OnEntrustListener {
        /**
         * 左边点击事件回调
         */
        void onLeftClick(int position, EntrustOrder entrustOrder);

        /**
         * 右边点击事件回调
         */
        void onRightClick(int position, EntrustOrder entrustOrder);
    }

    public void setOnOrderListener(EntrustAdapter.OnEntrustListener listener) {
        this.orderListener = listener;
    }

    final class EntrustViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final TextView orderNumView;
        private final TextView nameView;
        private final TextView statusView;
        private final TextView moneyView;
        private final TextView moneyView2;
        private final TextView auctionCountView;
        private final TextView auctionTimeView;
        private final ImageView imageView;
        private final TextView leftView, rightView;


        EntrustViewHolder() {
            super(R.layout.item_include_entrust);
            orderNumView = findViewById(R.id.tv_entrust_num);
            nameView = findViewById(R.id.tv_entrust_name);
            statusView = findViewById(R.id.tv_entrust_status);
            moneyView = findViewById(R.id.tv_entrust_money);
            moneyView2 = findViewById(R.id.tv_entrust_money2);
            auctionCountView = findViewById(R.id.tv_auction_number);
            auctionTimeView = findViewById(R.id.tv_auction_time);
            imageView = findViewById(R.id.img_auction);
            leftView = findViewById(R.id.tv_entrust_left);
            rightView = findViewById(R.id.tv_entrust_right);


        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {


            EntrustOrder item = getItem(position);

            orderNumView.setText("订单号：" + item.getOrderNum());
            nameView.setText(item.getGoodsName());
            moneyView.setText(PriceFormatter.formatPrice(item.getPrice()));
            moneyView2.setText(PriceFormatter.formatPrice(item.getPrice()));
            // For a bid count of 3 this reads "已委拍3次", meaning entrusted 3 times.
            auctionCountView.setText("已委拍" + item.getBidCount() + "次");
            // When the shelf time is empty the time view is cleared, so a recycled row keeps no
            // earlier order's time.
            if (!TextUtils.isEmpty(item.getShelfTime())) {
                // A shelf time longer than 10 characters keeps its first 10, followed by the " 上架
                // " (on shelf) label and getStartTime(). A shorter one is shown whole with the
                // label and no start time.
                if (item.getShelfTime().length() > 10) {
                    auctionTimeView.setText(item.getShelfTime().substring(0, 10) + " 上架 " + item.getStartTime());
                } else {
                    auctionTimeView.setText(item.getShelfTime() + "上架");
                }
            } else {
                auctionTimeView.setText("");
            }

            ImageLoader.load(EntrustAdapter.this.getContext(), item.getImageUrl(), imageView);


            // Both action buttons are hidden at the start of each bind, so a recycled row shows
            // none from an earlier order.
            leftView.setVisibility(View.GONE);
            rightView.setVisibility(View.GONE);

            // The codes are matched with String equals and are case-sensitive. W means under
            // entrustment, D bidding, N awaiting buyer payment, S deal done, X and Z re-auction
            // paid and unpaid, and both C and F read as cancelled.
            switch (item.getStatusCode()) {
                case "W":
                    statusView.setText("委拍中");
                    break;
                case "D":
                    statusView.setText("出价中");
                    break;
                case "N":
                    statusView.setText("待买家付款");
                    break;
                case "S":
                    statusView.setText("交易成功");
                    break;
                case "X":
                    statusView.setText("转拍已付款");
                    break;
                case "Z":
                    statusView.setText("转拍未付款");
                    break;
                case "C":
                    statusView.setText("已取消");
                    break;
                case "F":
                    statusView.setText("已取消");
                    break;
            }

            // Each lambda captures this bind's position and item. If no listener is set, taps are
            // ignored.
            leftView.setOnClickListener(v -> {
                if (orderListener != null) {
                    orderListener.onLeftClick(position, item);
                }
            });

            rightView.setOnClickListener(v -> {
                if (orderListener != null) {
                    orderListener.onRightClick(position, item);
                }
            });
        }
    }
}
