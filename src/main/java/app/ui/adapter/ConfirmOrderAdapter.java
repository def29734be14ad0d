/*
 * Binds the goods of an order being confirmed into item_confirm_order rows, filling image, name,
 * spec name, formatted price and count from each OrderGoodsRequest.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlero.pm.R;
import com.lorlero.pm.http.response.OrderPayBean;

import app.util.PriceFormatter;

import app.base.BaseRecyclerAdapter;
import app.shop.image.ImageLoader;
import com.hjq.base.BaseAdapter;
import androidx.annotation.NonNull;

public final class ConfirmOrderAdapter extends BaseRecyclerAdapter<OrderPayBean.OrderGoodsRequest> {
    public ConfirmOrderAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ConfirmOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConfirmOrderHolder();
    }

    /**
     * Views are resolved in field initializers, which Java runs after the super constructor has
     * set up item_confirm_order, so each lookup finds the inflated views.
     */
    public final class ConfirmOrderHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        public final ImageView imageView = findViewById(R.id.img_cart);
        public final TextView nameView = findViewById(R.id.tv_cart_name);
        public final TextView specView = findViewById(R.id.tv_cart_specifications);
        public final TextView moneyView = findViewById(R.id.tv_cart_money);
        public final TextView numView = findViewById(R.id.tv_number);

        public ConfirmOrderHolder() {
            super(R.layout.item_confirm_order);
        }
        @Override
        @SuppressLint("SetTextI18n")
        public void onBindView(int position) {
            OrderPayBean.OrderGoodsRequest item = getItem(position);
            // The image is only loaded when a URL exists; an empty URL clears the picture, so a
            // reused view keeps no earlier item's image.
            if(!TextUtils.isEmpty(item.getGoodsImageUrl())){
                ImageLoader.load(getContext(), item.getGoodsImageUrl(), imageView);
            } else {
                imageView.setImageDrawable(null);
            }
            nameView.setText(item.getGoodsName());
            specView.setText(item.getSpecsName());
            // The price text comes from PriceFormatter.formatPrice, which decides its exact
            // format.
            moneyView.setText(PriceFormatter.formatPrice(item.getPrice() ));
            // The count gets a literal x prefix, e.g. count 3 shows x3; the lint warning about
            // concatenated text is suppressed on this method.
            numView.setText("x" + item.getCount());
        }
    }
}
