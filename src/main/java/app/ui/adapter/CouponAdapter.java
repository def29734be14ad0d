/*
 * Lists coupons in one of three modes, fixed at construction by couponType. "1" is for picking a
 * coupon and shows a selected or unselected check. "2" is a plain list with no selection. Any
 * other value is the user's own coupon list, where the coupon's status picks a used, expired or
 * usable look. Every row shows the discount amount, the minimum spend, the name, the expiry and
 * the usage notes. Tapping the use button calls the OnUseListener set through setOnUseListener
 * with the row's position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;

import app.shop.model.Coupon;
import app.util.PriceFormatter;
import app.base.BaseRecyclerAdapter;
import com.hjq.base.BaseAdapter;

public final class CouponAdapter extends BaseRecyclerAdapter<Coupon> {

    /**
     * Compared with equals on every bind, so it must be non-null.
     */
    private String couponType;//  1.选择优惠券 2.不可选


    public CouponAdapter(Context context, String couponType) {
        super(context);
        this.couponType = couponType;
    }

    @NonNull
    @Override
    public CouponAdapter.CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CouponViewHolder();
    }

    /**
     * 使用监听
     */
    private CouponAdapter.OnUseListener useListener;

    /**
     * Implemented by the hosting screen. It is called with the position of the row whose use
     * button was tapped.
     */
    public interface OnUseListener {

        /**
         * 点击事件回调
         */
        void onUse(int position);
    }

    public void setOnUseListener(CouponAdapter.OnUseListener listener) {
        this.useListener = listener;
    }

    final class CouponViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {
        private final RelativeLayout layout;
        private final TextView moneyView;
        private final TextView conditionView;
        private final TextView nameView;
        private final TextView timeView;
        private final TextView useView;
        private final TextView explainView;
        private final ImageView statusView;
        private final ImageView selectView;


        CouponViewHolder() {
            super(R.layout.item_coupon);
            layout = findViewById(R.id.rl_coupon);
            moneyView = findViewById(R.id.tv_coupon_money);
            conditionView = findViewById(R.id.tv_coupon_condition);
            nameView = findViewById(R.id.tv_coupon_name);
            timeView = findViewById(R.id.tv_coupon_time);
            useView = findViewById(R.id.tv_coupon_use);
            explainView = findViewById(R.id.tv_coupon_explain);
            statusView = findViewById(R.id.img_coupon_status);
            selectView = findViewById(R.id.img_select);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            Coupon item = getItem(position);
            // The condition line reads "usable when spending X yuan", with X taken from
            // getFullReductionAmount through formatNumber.
            moneyView.setText(PriceFormatter.formatPrice(item.getDiscountAmount()));
            conditionView.setText("满" + PriceFormatter.formatNumber(item.getFullReductionAmount()) + "元可用");
            nameView.setText(item.getCouponName());
            timeView.setText("有效期至" + item.getEffectiveTime());

            // An empty explanation clears the view, so a recycled row keeps no previous coupon's
            // explanation text.
            if (!TextUtils.isEmpty(item.getUseExplain())) {
                explainView.setText("使用说明：" + item.getUseExplain());
            } else {
                explainView.setText("");
            }

            // The status only matters in the third mode. Status 2 shows the used stamp and status
            // 3 the expired stamp, both on the grey background with cb9 text. Any other value is
            // treated as usable.
            int type = item.getStatus();

            // The select mode and the no-selection mode both hide the use button and the status
            // stamp and use the normal background.
            if (couponType.equals("1")) {//选择优惠券
                useView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                selectView.setVisibility(View.VISIBLE);
                layout.setBackgroundResource(R.drawable.icon_coupon_bj);
                // The selection state lives on the Coupon item, so toggling isSelect and rebinding
                // the row changes the check icon.
                if (item.isSelect()) {
                    selectView.setImageResource(R.drawable.icon_select_already);
                } else {
                    selectView.setImageResource(R.drawable.icon_select_not);
                }
            } else if (couponType.equals("2")) {
                useView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                selectView.setVisibility(View.INVISIBLE);
                layout.setBackgroundResource(R.drawable.icon_coupon_bj);
            } else {
                // All three views are hidden first, so each switch branch only turns on what it
                // needs. This also clears what a recycled row showed before.
                useView.setVisibility(View.INVISIBLE);
                statusView.setVisibility(View.INVISIBLE);
                selectView.setVisibility(View.INVISIBLE);

                switch (type) {
                    case 2:
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.coupon_used_ic);
                        layout.setBackgroundResource(R.drawable.icon_coupon_bj2);
                        moneyView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.cb9));
                        conditionView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.cb9));
                        break;
                    case 3:
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setImageResource(R.drawable.coipon_exceed_ic);
                        layout.setBackgroundResource(R.drawable.icon_coupon_bj2);
                        moneyView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.cb9));
                        conditionView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.cb9));
                        break;
                    default:
                        layout.setBackgroundResource(R.drawable.icon_coupon_bj);
                        useView.setVisibility(View.VISIBLE);
                        moneyView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.app_button_color));
                        conditionView.setTextColor(CouponAdapter.this.getResources().getColor(R.color.app_button_color));
                        break;
                }
            }

            // A new listener is set on every bind and captures this bind's position. The button is
            // INVISIBLE except in the usable case, and invisible views receive no taps, so
            // callbacks come only from usable coupons. If no listener is set, taps do nothing.
            useView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (useListener != null) {
                        useListener.onUse(position);
                    }
                }
            });
        }
    }
}
