/*
 * Binds auction orders to RecyclerView rows. Each row shows the order number, goods name, price,
 * creation time, count and image. A switch on the order's status code then sets the status label
 * and decides which of the two action buttons appear, with what text and style. Every branch calls
 * resetButtons before customising, because a recycled row keeps the previous row's button state.
 * Clicks go to one OrderClickListener: the right button raises onPrimaryAction and the left raises
 * onSecondaryAction. With no listener set, clicks do nothing.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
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
import app.shop.model.AuctionOrder;
import app.util.PriceFormatter;

/**
 *
 * 竞买订单列表适配器
 *
 */
public final class AuctionOrderAdapter extends BaseRecyclerAdapter<AuctionOrder> {

    /**
     * The base class receives the context, and binding reads it back through getContext and
     * getResources.
     */
    public AuctionOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AuctionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder inflates its own layout in its constructor, so parent and viewType are not
        // used and every row gets the same holder type.
        return new AuctionViewHolder();
    }

    /**
     * What each callback means depends on the item's status. For a pending-payment order the
     * primary action is the pay button. For a paid order the secondary action is the extract
     * button.
     */
    public interface OrderClickListener {
        void onPrimaryAction(int position, AuctionOrder item);
        void onSecondaryAction(int position, AuctionOrder item);
    }

    /**
     * The click handlers read this field when a click happens, not at bind time, so a listener set
     * after rows are bound still receives clicks.
     */
    private OrderClickListener orderListener;

    public void setOnOrderListener(OrderClickListener orderListener) {
        this.orderListener = orderListener;
    }

    public final class AuctionViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final TextView orderNumber;
        private final TextView productName;
        private final TextView statusText;
        private final ImageView productImage;
        private final TextView moneyText;
        private final TextView timeText;
        private final TextView countText;
        private final TextView totalPriceText;
        private final TextView leftButton;// 左侧按钮
        private final TextView rightButton;// 右侧按钮

        /**
         * All views are looked up once per holder, so each bind only calls setters.
         */
        public AuctionViewHolder() {
            super(R.layout.item_include_auction);
            orderNumber = findViewById(R.id.tv_auction_num);
            productName = findViewById(R.id.tv_auction_name);
            statusText = findViewById(R.id.tv_auction_status);
            productImage = findViewById(R.id.img_auction);
            moneyText = findViewById(R.id.tv_auction_money);
            timeText = findViewById(R.id.tv_auction_time);
            countText = findViewById(R.id.tv_auction_count);
            totalPriceText = findViewById(R.id.tv_auction_total_price);
            leftButton = findViewById(R.id.tv_order_left);
            rightButton = findViewById(R.id.tv_order_right);
        }

        /**
         * Rows are recycled, so every status branch calls this first to undo the red left-button
         * style, the white right-button style and the visibility a previous row may have left
         * behind.
         */
        private void resetButtons() {
            leftButton.setBackgroundResource(R.drawable.shape_grey_kong24);
            leftButton.setTextColor(AuctionOrderAdapter.this.getResources().getColor(R.color.cb9));
            rightButton.setBackgroundResource(R.drawable.shape_red_kong2);
            rightButton.setTextColor(AuctionOrderAdapter.this.getResources().getColor(R.color.app_button_color));
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(final int position) {
            // This item and the bind-time position are the values the click callbacks receive,
            // because both listeners are created again on every bind.
            AuctionOrder item = AuctionOrderAdapter.this.getItem(position);
            orderNumber.setText("订单号：" + item.getOrderNo());
            productName.setText(item.getGoodsName());
            // The unit price and the total price views both show the same getPrice value.
            moneyText.setText(PriceFormatter.formatPrice(item.getPrice()));
            totalPriceText.setText(PriceFormatter.formatPrice(item.getPrice()));
            timeText.setText(item.getCreateTime());
            countText.setText("共" + item.getOrderCount() + "件");
            ImageLoader.load(AuctionOrderAdapter.this.getContext(), item.getImageUrl(), productImage);
            // W, P and N share the pending-payment branch, and C and F share the cancelled branch.
            // Any other code falls to default. Switching on a String throws NullPointerException
            // when the status is null.
            switch (item.getStatus()) {
                case "W":
                case "P":
                case "N":
                    statusText.setText("待付款");
                    resetButtons();
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("立即支付");
                    // getGoodsTag must be non-null here, because equals is called on it rather
                    // than on the literal.
                    if (item.getGoodsTag().equals("slap")) {// 标记为 slap 时隐藏左侧按钮
                        leftButton.setVisibility(View.GONE);
                    } else {
                        leftButton.setVisibility(View.VISIBLE);
                        leftButton.setText("取消订单");
                    }
                    break;
                case "S":
                    statusText.setText("已付款");
                    resetButtons();
                    // For paid orders the left button takes the red outline and button colour that
                    // resetButtons normally gives the right button.
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setBackgroundResource(R.drawable.shape_red_kong2);
                    leftButton.setTextColor(AuctionOrderAdapter.this.getResources().getColor(R.color.app_button_color));

                    if (item.getGoodsTag().equals("slap")) {
                        rightButton.setVisibility(View.GONE);
                    } else {
                        rightButton.setVisibility(View.VISIBLE);
                        // This row sets a white-on-selector style on the right button, which
                        // resetButtons restores to the layout's red outline.
                        rightButton.setBackgroundResource(R.drawable.button_round2_selector);
                        rightButton.setTextColor(AuctionOrderAdapter.this.getResources().getColor(R.color.white));
                        rightButton.setText("  委拍  ");
                    }
                    // This text is set after the tag check, so both slap and non-slap paid orders
                    // show the extract button.
                    leftButton.setText("提取拍品");
                    break;
                case "Z":// 转拍未付款
                    statusText.setText("转拍未付款");
                    resetButtons();
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    // This branch styles the left button the same way as S, while the right button
                    // keeps the red style that resetButtons gave it.
                    leftButton.setBackgroundResource(R.drawable.shape_red_kong2);
                    leftButton.setTextColor(AuctionOrderAdapter.this.getResources().getColor(R.color.app_button_color));
                    leftButton.setText("提取拍品");
                    rightButton.setText("  去付款  ");
                    break;
                case "X":// 转拍已付款
                    statusText.setText("转拍已付款");
                    // X, E2 and E show only a status label, because resetButtons leaves both
                    // buttons GONE.
                    resetButtons();
                    break;
                case "E2":// 已完成
                    statusText.setText("已完成");
                    resetButtons();
                    break;
                case "E1":// 待收货
                    statusText.setText("待收货");
                    resetButtons();
                    // Both buttons keep their reset styles: the left one shows the logistics
                    // action and the right one confirms receipt.
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText("查看物流");
                    rightButton.setText("确认收货");
                    break;
                case "E":// 待发货
                    statusText.setText("待发货");
                    resetButtons();
                    break;
                case "C":// 已取消
                case "F":
                    statusText.setText("已取消");
                    resetButtons();
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("删除订单");
                    break;
                // Unknown codes do not set statusText, so a recycled row keeps the previous row's
                // status label, and only the delete button shows.
                default:
                    resetButtons();
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("删除订单");
                    break;
            }

            // The position passed to the listener is the one from bind time. It is not re-read
            // when the click happens.
            leftButton.setOnClickListener(v -> {
                if (orderListener != null) {
                    orderListener.onSecondaryAction(position, item);
                }
            });
            rightButton.setOnClickListener(v -> {
                if (orderListener != null) {
                    orderListener.onPrimaryAction(position, item);
                }
            });
        }
    }
}
