/*
 * Bottom dialog that lists an order's usable coupons as inflated rows in a LinearLayout, and lets
 * at most one be chosen by tapping. setList copies canUseList into mData and builds one row per
 * coupon in the same order, so row i matches mData entry i. select and refresh depend on that
 * match. The choice is kept on the Coupon objects themselves through setSelect, so a coupon
 * already marked selected starts out checked. The OK button reports the chosen coupon.
 */
package com.lorlero.pm.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;

import java.util.ArrayList;
import java.util.List;

import app.shop.model.Coupon;
import app.shop.model.CouponList;
import app.util.PriceFormatter;

/**
 * 优惠券选择对话框：列出本单可用的优惠券，点一张选中（再点取消），确定后回调选中的那张（未选为 null）
 */
public final class CouponDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final LinearLayout mListView;
        private final TextView mEmptyView;
        /**
         * Coupons in row order; each index equals the child index in mListView.
         */
        private final List<Coupon> mData = new ArrayList<>();
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_coupon);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mListView = findViewById(R.id.ll_coupon_list);
            mEmptyView = findViewById(R.id.tv_coupon_null);
            setOnClickListener(findViewById(R.id.tv_coupon_ok), findViewById(R.id.img_coupon_close));
        }

        /** 可用的优惠券（canUseList），已选中的保持选中 */
        public Builder setList(CouponList list) {
            mData.clear();
            // A null list or a null canUseList leaves the dialog empty with the empty hint shown.
            if (list != null && list.getCanUseList() != null) {
                mData.addAll(list.getCanUseList());
            }
            mListView.removeAllViews();
            mEmptyView.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
            // 8dp converted to pixels for the gap under each row, for example 24px at density 3.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            for (int i = 0; i < mData.size(); i++) {
                Coupon coupon = mData.get(i);
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_coupon, mListView, false);
                ((TextView) item.findViewById(R.id.tv_coupon_money)).setText(PriceFormatter.formatPrice(coupon.getDiscountAmount()));
                ((TextView) item.findViewById(R.id.tv_coupon_name)).setText(coupon.getCouponName());
                ((TextView) item.findViewById(R.id.tv_coupon_condition)).setText(
                        "满" + PriceFormatter.formatNumber(coupon.getFullReductionAmount()) + "可用");
                item.findViewById(R.id.tv_coupon_optimal).setVisibility(coupon.isOptimal() ? View.VISIBLE : View.GONE);
                // A copy of i that the click lambda can capture.
                int position = i;
                item.setOnClickListener(v -> select(position));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = margin;
                mListView.addView(item, params);
            }
            // Sets each checkbox from its coupon's existing selected flag.
            refresh();
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /** 单选：点中已选的那张则取消 */
        private void select(int position) {
            for (int i = 0; i < mData.size(); i++) {
                // Every coupon is cleared except the tapped one, which flips. For example, tapping
                // the already selected row 2 leaves none selected, and tapping row 1 then selects
                // only row 1.
                mData.get(i).setSelect(i == position && !mData.get(i).isSelect());
            }
            refresh();
        }

        private void refresh() {
            // Walks the rows by index, relying on rows and mData matching one to one.
            for (int i = 0; i < mListView.getChildCount(); i++) {
                ((CheckBox) mListView.getChildAt(i).findViewById(R.id.cb_coupon_check))
                        .setChecked(mData.get(i).isSelect());
            }
        }

        @Override
        public void onClick(View view) {
            // Both close and OK dismiss the dialog, but only OK reports a result.
            dismiss();
            if (view.getId() == R.id.tv_coupon_ok && mListener != null) {
                Coupon chosen = null;
                // Keeps the last selected coupon. If several arrive selected through setList, the
                // last one wins; with none selected, null is reported.
                for (Coupon coupon : mData) {
                    if (coupon.isSelect()) {
                        chosen = coupon;
                    }
                }
                mListener.onChoice(getDialog(), chosen);
            }
        }
    }

    public interface OnListener {
        /** 选中的优惠券，未选为 null */
        void onChoice(BaseDialog dialog, Coupon coupon);
    }
}
