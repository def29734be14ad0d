/*
 * Shows a full-width dialog at the bottom of the screen for choosing one spec of a goods item and
 * a quantity. setData copies the specs, builds one tappable label per spec in a FlowLayout and
 * selects one. select highlights that label, resets the quantity to 1 and shows the spec's price,
 * stock and picture. The minus, plus and OK buttons all act on the spec at mPosition. OK checks
 * the stock, closes the dialog, and then reports the quantity, spec and position.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.shop.image.ImageLoader;
import app.shop.model.ProductDetail;
import app.util.PriceFormatter;

/**
 * 规格选择对话框：选一个规格和购买数量（不超过该规格的库存，-1 为不限），确定后回调
 */
public final class SpecsDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mImageView;
        private final TextView mMoneyView;
        private final TextView mStockView;
        private final FlowLayout mSpecsLayout;
        private final TextView mNumView;

        /**
         * Kept parallel to the FlowLayout children: the label at index i shows mData.get(i), and
         * select and onClick rely on that.
         */
        private final List<ProductDetail.SpecItem> mData = new ArrayList<>();
        /**
         * Goods image shown for specs that have no picture of their own.
         */
        private String mImageUrl;
        /**
         * Index of the selected spec; it stays 0 while the list is empty.
         */
        private int mPosition;
        /**
         * Quantity, never below 1: minus stops at 1 and select resets it to 1.
         */
        private int mNum = 1;
        private OnSpecSelectListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_specs);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mImageView = findViewById(R.id.img_specs);
            mMoneyView = findViewById(R.id.tv_specs_money);
            mStockView = findViewById(R.id.tv_specs_stock);
            mSpecsLayout = findViewById(R.id.layout_specs);
            mNumView = findViewById(R.id.tv_specs_num);
            setOnClickListener(findViewById(R.id.tv_specs_reduce), findViewById(R.id.tv_specs_add),
                    findViewById(R.id.tv_specs_ok), findViewById(R.id.img_specs_close));
        }

        /** 规格列表、默认选中的位置、规格没有图片时显示的商品图 */
        public Builder setData(List<ProductDetail.SpecItem> data, int selected, String imageUrl) {
            // Copies the list and rebuilds the labels, so setData can be called again without
            // duplicates.
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            mImageUrl = imageUrl;
            mSpecsLayout.removeAllViews();
            // The label padding is 16dp left and right and 8dp top and bottom, with 8dp gaps to
            // the right of and below each label.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
            for (int i = 0; i < mData.size(); i++) {
                TextView item = new TextView(getContext());
                item.setText(mData.get(i).getSpecName());
                item.setPadding(padding * 2, padding, padding * 2, padding);
                int position = i;
                item.setOnClickListener(v -> select(position));
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, padding, padding);
                mSpecsLayout.addView(item, params);
            }
            // An out-of-range default falls back to the first spec: -1, or 5 with three specs,
            // selects index 0. With no specs select(0) still runs but only resets the quantity.
            select(selected >= 0 && selected < mData.size() ? selected : 0);
            return this;
        }

        public Builder setListener(OnSpecSelectListener listener) {
            mListener = listener;
            return this;
        }

        /** 换一个规格时数量回到 1 */
        @SuppressLint("SetTextI18n")
        private void select(int position) {
            mPosition = position;
            // The reset matters because a quantity allowed by one spec's stock may exceed
            // another's.
            mNum = 1;
            mNumView.setText(String.valueOf(mNum));
            for (int i = 0; i < mSpecsLayout.getChildCount(); i++) {
                TextView item = (TextView) mSpecsLayout.getChildAt(i);
                // Repaints every label, so only the chosen one keeps the highlight colours.
                item.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.white : R.color.cb3));
                item.setBackgroundColor(ContextCompat.getColor(getContext(), i == position ? R.color.app_button_color : R.color.specs_normal));
            }
            // This guard stops mData.get(0) from throwing when setData received an empty or null
            // list.
            if (mData.isEmpty()) {
                return;
            }
            ProductDetail.SpecItem spec = mData.get(position);
            mMoneyView.setText(PriceFormatter.formatPrice(spec.getDiscountPrice()));
            mStockView.setText(spec.getStock() == -1 ? "库存不限" : "库存：" + spec.getStock());
            // A null or empty spec image falls back to the goods image.
            ImageLoader.load(getContext(), TextUtils.isEmpty(spec.getImageUrl()) ? mImageUrl : spec.getImageUrl(), mImageView);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Close works even with no specs; the other buttons need a selected spec.
            if (id == R.id.img_specs_close) {
                dismiss();
                return;
            }
            if (mData.isEmpty()) {
                return;
            }
            ProductDetail.SpecItem spec = mData.get(mPosition);
            if (id == R.id.tv_specs_reduce) {
                // Minus does nothing at 1.
                if (mNum > 1) {
                    mNum--;
                    mNumView.setText(String.valueOf(mNum));
                }
            } else if (id == R.id.tv_specs_add) {
                // 库存为 -1 时不限制数量
                if (spec.getStock() != -1 && mNum >= spec.getStock()) {
                    ToastUtils.show("库存不足");
                    return;
                }
                // With stock 3 the count goes 1, 2, 3, and a further press shows the toast. With
                // stock 0 even the first press shows it.
                mNum++;
                mNumView.setText(String.valueOf(mNum));
            } else if (id == R.id.tv_specs_ok) {
                // Checked again here because stock 0 still leaves the count at its minimum of 1,
                // which this test rejects (1 > 0).
                if (spec.getStock() != -1 && mNum > spec.getStock()) {
                    ToastUtils.show("库存不足");
                    return;
                }
                // The dialog closes before the listener runs.
                dismiss();
                if (mListener != null) {
                    mListener.onSelected(getDialog(), mNum, spec, mPosition);
                }
            }
        }
    }

    /**
     * position is the index into the list given to setData; buyNum is at least 1.
     */
    public interface OnSpecSelectListener {
        /** 选定 position 位置的规格 spec，购买数量 buyNum */
        void onSelected(BaseDialog dialog, int buyNum, ProductDetail.SpecItem spec, int position);
    }
}
