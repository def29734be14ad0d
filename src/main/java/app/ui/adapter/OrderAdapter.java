/*
 * Binds each Order into a card in an order list, showing shop name, formatted amount, item count,
 * a status label and up to three action buttons. The status string given to the constructor picks
 * the mode: "-1" builds a refund list labelled by refund status, and any other value labels by
 * order status with refund status layered on top. Each bind works out a flag that the left and
 * right buttons pass to the OnOrderListener. The logistics button opens the logistics screen
 * itself. The goods of each order are shown by a nested OrderListAdapter that is rebuilt on every
 * bind.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.user.ViewLogisticsActivity;

import app.base.BaseRecyclerAdapter;
import app.shop.model.Order;
import app.util.PriceFormatter;
import androidx.annotation.NonNull;
import com.hjq.base.BaseAdapter;

public final class OrderAdapter extends BaseRecyclerAdapter<Order> {

    /**
     * Compared with "-1" on every bind, so it must not be null or binding throws a
     * NullPointerException; "-1" selects refund-list mode.
     */
    public String status;

    /**
     * onOrderAction receives the whole Order from the left button, while onOrderActionText
     * receives only the order id from the right button; both get the flag worked out in
     * onBindView.
     */
    public interface OnOrderListener {
        void onOrderAction(int position, Order data, int flag);

        void onOrderActionText(int position, String id, int flag);
    }

    /**
     * May stay null, in which case left and right button clicks do nothing.
     */
    public OnOrderListener listener;

    public void setOnOrderListener(OnOrderListener listener) {
        this.listener = listener;
    }

    public OrderAdapter(Context context, String status) {
        super(context);
        this.status = status;

    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates item_all_orders through its own constructor, so parent and viewType
        // are not used.
        return new OrderViewHolder();
    }

    public final class OrderViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        public final TextView nameView;
        public final TextView statusView;
        public final RecyclerView recyclerView;
        public final TextView totalView;
        public final TextView contView;

        public final TextView leftButton;
        public final TextView rightButton;
        public final TextView logisticsButton;


        public OrderViewHolder() {
            super(R.layout.item_all_orders);
            nameView = findViewById(R.id.tv_order_name);
            statusView = findViewById(R.id.tv_order_status);
            recyclerView = findViewById(R.id.recyclerView);
            totalView = findViewById(R.id.tv_order_total_money);
            contView = findViewById(R.id.tv_order_cont);
            leftButton = findViewById(R.id.tv_order_left);
            rightButton = findViewById(R.id.tv_order_right);
            logisticsButton = findViewById(R.id.tv_order_logistics);
        }

        /**
         * Holders are recycled, so a previous bind may have left buttons visible. This hides all
         * three buttons and restores the left button's grey background and text colour, and each
         * bind then shows only the buttons it needs.
         */
        private void resetActions() {
            leftButton.setBackgroundResource(R.drawable.shape_grey_kong24);
            leftButton.setTextColor(OrderAdapter.this.getResources().getColor(R.color.cb9));
            leftButton.setVisibility(View.GONE);

            rightButton.setVisibility(View.GONE);
            logisticsButton.setVisibility(View.GONE);
        }

        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public void onBindView(int position) {
            Order data = getItem(position);
            nameView.setText(data.getShopName());
            totalView.setText(PriceFormatter.formatPrice(data.getActualAmount()));
            // Item count label, for example a count of 3 gives "共3件".
            contView.setText("共" + data.getCount() + "件");
            int orderStatus = data.getOrderStatus();
            int refundStatus = data.getRefundStatus();
            // The flag starts as the raw order status and changes only when a refund exists or in
            // refund-list mode.
            int flag = orderStatus;
            resetActions();
            // In refund-list mode the label depends only on refundStatus: 1 or 2 is pending, 3 is
            // refund succeeded, 4 or 5 is refund failed, and any other value, including 0, reads
            // as refunding.
            if (OrderAdapter.this.status.equals("-1")) {
                switch (refundStatus) {
                    case 1:
                    case 2:
                        statusView.setText("待处理");
                        break;
                    case 3:
                        statusView.setText("退款成功");
                        break;
                    case 4:
                    case 5:
                        statusView.setText("退款失败");
                        break;
                    default:
                        statusView.setText("退款中");
                        break;
                }
                // In this mode the left "details" button is the only action shown.
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText("查看详情");

            } else {
                // Order statuses 1 to 12 each map to one label, and any other value clears the
                // label.
                if (orderStatus == 1)
                    statusView.setText("待付款");
                else if (orderStatus == 2)
                    statusView.setText("待发货");
                else if (orderStatus == 3)
                    statusView.setText("待收货");
                else if (orderStatus == 4)
                    statusView.setText("待评价");
                else if (orderStatus == 5)
                    statusView.setText("已完成");
                else if (orderStatus == 6)
                    statusView.setText("待处理");
                else if (orderStatus == 7)
                    statusView.setText("退款中");
                else if (orderStatus == 8)
                    statusView.setText("已退款");
                else if (orderStatus == 9)
                    statusView.setText("退款失败");
                else if (orderStatus == 10)
                    statusView.setText("拒绝退款");
                else if (orderStatus == 11)
                    statusView.setText("交易关闭");
                else if (orderStatus == 12)
                    statusView.setText("已取消");
                else
                    statusView.setText("");
                // Buttons by order status: 1 shows cancel and pay, 2 shows refund, 3 shows
                // logistics and confirm receipt, 4 shows review, 5 shows none, and 6, 7, 9 and 10
                // show details. Every other value, including 8, 11 and 12, shows delete.
                if (orderStatus == 1) {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setText("取消订单");
                    rightButton.setText("立即支付");
                } else if (orderStatus == 2) {/*待发货显示申请退款按钮*/
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("    退款    ");
                } else if (orderStatus == 3) {    //待收货显示物流及确认收货按钮
                    logisticsButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                    logisticsButton.setText("查看物流");
                    rightButton.setText("确认收货");
                } else if (orderStatus == 4) {/*待评价显示评价按钮*/
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setText("    评价    ");
                } else if (orderStatus == 5) {
                } else if (orderStatus == 6 || orderStatus == 7 || orderStatus == 9 || orderStatus == 10) {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("查看详情");
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText("删除订单");
                }

                // A nonzero refundStatus replaces whatever left button was chosen above and forces
                // it visible. For refund status 1 or 2 the label is rewritten: order status 3
                // keeps "awaiting receipt", and every other status, even 4, reads "awaiting
                // shipment". For example, order status 4 with refund status 3 shows "details" and
                // ends with flag 104.
                if (refundStatus != 0) {
                    leftButton.setVisibility(View.VISIBLE);
                    if (refundStatus == 1 || refundStatus == 2) {

                        if (orderStatus == 3)
                            statusView.setText("待收货");
                        else
                            statusView.setText("待发货");

                        leftButton.setText("退款申请中");

                    } else {
                        leftButton.setText("查看详情");
                    }
                    //有退款时回调标记为100，待评价时为104
                    if (orderStatus == 4)
                        flag = 104;
                    else
                        flag = 100;

                }
            }

            //退款列表回调标记固定为100
            if (OrderAdapter.this.status.equals("-1")) {
                flag = 100;
            }
            // Copied into a final local because flag is reassigned above and the click lambdas
            // need an effectively final value.
            int finalFlag = flag;
            // Click listeners are set again on every bind, so each one captures this bind's
            // position, data and flag.
            leftButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOrderAction(position, data, finalFlag);
                }
            });

            // Only the order id is passed here, not the Order object.
            rightButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onOrderActionText(position, data.getId(), finalFlag);
                }
            });

            // This does not go through the listener, so it works even when no listener is set.
            logisticsButton.setOnClickListener(view -> {
                //跳转物流界面
                ViewLogisticsActivity.Companion.launch(OrderAdapter.this.getContext(), data.getId());
            });

            // Creates a new goods adapter on every bind, with 1 as its second argument, and fills
            // it from this order's goods list.
            BaseRecyclerAdapter<Order.OrderGoods> adapter = new OrderListAdapter(OrderAdapter.this.getContext(),  1);
            recyclerView.setAdapter(adapter);
            adapter.setData(data.getGoodsList());

            // Forwards touches on the goods list to getRecyclerView(), so taps inside the nested
            // list still reach the outer card.
            recyclerView.setOnTouchListener((v, event) -> {
                // Returning the outer list's result consumes the event whenever the outer list
                // handles it, and the nested list's own touch handling is then skipped.
                return getRecyclerView().onTouchEvent(event);
            });


        }
    }

}
