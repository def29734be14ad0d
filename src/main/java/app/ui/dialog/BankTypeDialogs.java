/*
 * Shows a bottom-aligned dialog that lets the user pick one BankInfo from a non-cyclic wheel of
 * bank names. The wheel reads the names through BankTypeWheelAdapter, and its selection callback
 * keeps selectedIndex current. Confirm dismisses the dialog and hands the BankInfo at
 * selectedIndex to OnBankTypeSelectListener; cancel only dismisses. setItems must supply a
 * non-empty list before confirm, since the item is fetched by index without a check.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.lorlero.pm.R;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;

import app.shop.model.BankInfo;

import java.util.List;

/**
 * desc   : 银行卡类型选择对话框
 */
public class BankTypeDialogs {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public final AppCompatTextView titleView;
        public final WheelView wheelView;

        public final BankTypeWheelAdapter adapter;

        /**
         * Starts at 0 and changes only when the wheel reports a selection, so confirming without
         * scrolling returns the first item.
         */
        public int selectedIndex;

        public OnBankTypeSelectListener listener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.bank_type_dialog);

            titleView = findViewById(R.id.tv_title);
            wheelView = findViewById(R.id.choose_view);
            AppCompatTextView cancelView = findViewById(R.id.tv_cancel);
            AppCompatTextView confirmView = findViewById(R.id.tv_confirm);

            wheelView.setCyclic(false);
            adapter = new BankTypeWheelAdapter();
            wheelView.setAdapter(adapter);
            wheelView.setOnItemSelectedListener(index -> selectedIndex = index);
            setOnClickListener(cancelView, confirmView);
            setGravity(Gravity.BOTTOM);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        /**
         * No bounds check: index must lie within the list given to setItems.
         */
        public BankInfo getItemAt(int index) {
            return adapter.getItems().get(index);
        }

        public Builder setItems(List<BankInfo> data) {
            // The adapter keeps this list reference as it is.
            adapter.setItems(data);
            return this;
        }

        public Builder setOnSelectListener(OnBankTypeSelectListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_cancel) {
                dismiss();
            } else if (viewId == R.id.tv_confirm) {
                // Dismiss is called before the listener, so the callback runs after the dialog has
                // been told to close.
                dismiss();
                if (listener != null) {
                    listener.onSelect(adapter.getItems().get(getSelectedIndex()));
                }
            }
        }

        /**
         * 银行卡类型的滚轮适配器
         */
        public static final class BankTypeWheelAdapter implements WheelAdapter {

            public List<BankInfo> items;

            public void setItems(List<BankInfo> items) {
                this.items = items;
            }

            public List<BankInfo> getItems() {
                return items;
            }

            @Override
            public Object getItem(int index) {
                // The wheel displays each entry's bank name, not the BankInfo object itself.
                return items.get(index).getBankName();
            }

            @Override
            public int getItemsCount() {
                // A null list counts as empty, so the wheel can be drawn before setItems is
                // called.
                return items == null ? 0 : items.size();
            }

            @Override
            public int indexOf(Object o) {
                return 5;
            }
        }
    }

    public interface OnBankTypeSelectListener {

        /**
         * Receives the whole BankInfo that was under the wheel when confirm was tapped.
         */
        void onSelect(BankInfo item);
    }
}
