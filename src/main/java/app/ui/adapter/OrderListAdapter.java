/*
 * Binds the goods of an order into item_orders_child rows; every bind sets title, spec, price,
 * count and image, and layoutType decides how many lines the spec text may take.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.shop.model.Order;
import app.util.PriceFormatter;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

/**
 * 订单子项适配器
 */
public final class OrderListAdapter extends BaseRecyclerAdapter<Order.OrderGoods> {

    /**
     * 0 by default; 1 lets the spec wrap to two lines and any other value limits it to one. It is
     * public and read at each bind, so a change shows only on rows bound afterwards.
     */
    public int layoutType = 0;

    public OrderListAdapter(Context context) {
        super(context);
    }

    public OrderListAdapter(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
    }

    @NonNull
    @Override
    public OrderItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderItemHolder();
    }

    public final class OrderItemHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        public final ImageView imageView = findViewById(R.id.img_order);
        public final TextView titleView = findViewById(R.id.tv_order_title);
        public final TextView specView = findViewById(R.id.tv_order_specifications);
        public final TextView moneyView = findViewById(R.id.tv_order_money);
        public final TextView numView = findViewById(R.id.tv_order_num);

        public OrderItemHolder() {
            super(R.layout.item_orders_child);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            Order.OrderGoods item = getItem(position);
            titleView.setText(item.getGoodsName());
            // Spec and count carry fixed labels, e.g. count 2 becomes 数量： x2; the lint check on
            // concatenated text is suppressed on this method.
            specView.setText("规格：" + item.getSpescName());
            moneyView.setText(PriceFormatter.formatPrice(item.getPrice() ));
            numView.setText("数量： x" + item.getCount());
            // Both branches set max lines because holders are recycled between binds.
            if (layoutType == 1) {
                specView.setMaxLines(2);
            } else {
                specView.setMaxLines(1);
            }
            ImageLoader.load(getContext(), item.getGoodsImageUrl(), imageView);
        }
    }

}
