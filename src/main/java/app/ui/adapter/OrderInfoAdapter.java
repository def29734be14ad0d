/*
 * Shows notices as rows of a title and its content, on the app.common BaseRecyclerAdapter, whose
 * holders extend BaseHolder and bind through bind(int).
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.common.BaseRecyclerAdapter;
import app.shop.model.Notice;

/**
 *
 * 订单信息适配器
 *
 */
public final class OrderInfoAdapter extends BaseRecyclerAdapter<Notice> {

    public OrderInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public OrderInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderInfoViewHolder();
    }

    public final class OrderInfoViewHolder extends BaseHolder {
        private final TextView titleText;
        private final TextView nameText;

        public OrderInfoViewHolder() {
            super(R.layout.item_order_information);
            // The casts are on the results of BaseHolder's findViewById, one per text view in the
            // layout.
            titleText = (TextView) findViewById(R.id.tv_order_title);
            nameText = (TextView) findViewById(R.id.tv_order_name);
        }

        @Override
        public void bind(final int position) {
            // Each bind looks up the notice by position in the enclosing adapter, and only its
            // title and content are shown.
            Notice item = OrderInfoAdapter.this.getItem(position);
            titleText.setText(item.getTitle());// 标题
            nameText.setText(item.getContent());// 内容
        }
    }
}
