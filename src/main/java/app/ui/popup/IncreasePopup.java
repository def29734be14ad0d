/*
 * Builds a popup list of percentage options from IdNameEntry items, each labelled with the entry's
 * name followed by a percent sign. Tapping a row closes the popup and gives the listener the whole
 * entry, not just its label. show places the popup under the anchor view.
 */
package app.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.base.BasePopupWindow;
import com.lorlero.pm.R;

import java.util.List;

import app.shop.model.IdNameEntry;

/**
 *    desc   : 加价比例选择弹窗：一行一个比例，点选即回调并关闭
 */
public final class IncreasePopup {

    public static final class IncreasePopupBuilder extends BasePopupWindow.Builder<IncreasePopupBuilder> {

        /**
         * Row container, emptied and refilled on each setItems call.
         */
        private final LinearLayout mItemsLayout;
        private OnItemSelectedListener mListener;

        public IncreasePopupBuilder(Context context) {
            super(context);
            setContentView(R.layout.popup_increase);
            mItemsLayout = findViewById(R.id.ll_increase_items);
        }

        @SuppressLint("SetTextI18n")
        public IncreasePopupBuilder setItems(List<IdNameEntry> items) {
            // Removing the old rows lets setItems be called again without duplicates. items must
            // be non-null, since the loop iterates it directly.
            mItemsLayout.removeAllViews();
            // 40dp in pixels; the cast drops the fraction, so density 2.75 gives 110 px and
            // density 1.33 gives 53.
            int height = (int) (40 * getResources().getDisplayMetrics().density);
            for (IdNameEntry item : items) {
                TextView view = new TextView(getContext());
                // An entry named 5 shows as "5%".
                view.setText(item.getName() + "%");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(getResources().getColor(R.color.cb3));
                view.setOnClickListener(v -> {
                    // Each lambda captures its own entry. The popup is dismissed before the
                    // listener sees that entry.
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemSelected(getPopupWindow(), item);
                    }
                });
                mItemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }
            return this;
        }

        public IncreasePopupBuilder setOnItemSelectedListener(OnItemSelectedListener listener) {
            mListener = listener;
            return this;
        }

        /** 在 anchor 下方弹出 */
        public void show(View anchor) {
            showAsDropDown(anchor);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(BasePopupWindow popup, IdNameEntry item);
    }
}
