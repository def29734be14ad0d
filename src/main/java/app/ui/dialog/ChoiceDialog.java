/*
 * Builds a dialog at the bottom of the screen whose options are TextViews made by setList, one per
 * list element, each labelled with String.valueOf of that element. Each row's click handler keeps
 * its own index. choose closes the dialog first and then passes that index and the element to the
 * listener. The cancel view only closes the dialog and sends no callback.
 */
package app.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择对话框：标题加一列选项（如支付方式），点一项即关闭并回调它的位置和数据
 */
public final class ChoiceDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final LinearLayout mListView;
        /**
         * Holds the elements in the same order as the rows, so a row's index is also its index
         * here.
         */
        private final List<Object> mData = new ArrayList<>();
        private OnChoiceListener<?> mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_choice);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            setGravity(Gravity.BOTTOM);
            mTitleView = findViewById(R.id.tv_choice_title);
            mListView = findViewById(R.id.ll_choice_list);
            setOnClickListener(findViewById(R.id.tv_choice_cancel));
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            // The title view is made visible whenever a title is set.
            mTitleView.setVisibility(View.VISIBLE);
            return this;
        }

        /** 选项，按 toString() 显示 */
        public Builder setList(List<?> data) {
            // Clearing both the data and the rows lets setList be called again without leftover or
            // duplicate options.
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
            mListView.removeAllViews();
            // 50dp converted to pixels for this display, for example 150 px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            for (int i = 0; i < mData.size(); i++) {
                TextView item = new TextView(getContext());
                item.setText(String.valueOf(mData.get(i)));
                item.setGravity(Gravity.CENTER);
                item.setTextColor(ContextCompat.getColor(getContext(), R.color.cb3));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // The lambda needs an effectively final copy of i.
                int position = i;
                item.setOnClickListener(v -> choose(position));
                mListView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            return this;
        }

        public Builder setListener(OnChoiceListener<?> listener) {
            mListener = listener;
            return this;
        }

        /**
         * The listener's type parameter must match the element type given to setList. This cast is
         * unchecked, so a mismatch only fails inside onSelected with a ClassCastException.
         */
        @SuppressWarnings("unchecked")
        private void choose(int position) {
            // The dialog is dismissed before the callback runs, so anything the listener shows
            // appears after this dialog has closed.
            dismiss();
            if (mListener != null) {
                ((OnChoiceListener<Object>) mListener).onSelected(getDialog(), position, mData.get(position));
            }
        }

        @Override
        public void onClick(View view) {
            // Only the cancel view is registered for clicks here; option rows have their own
            // lambdas.
            if (view.getId() == R.id.tv_choice_cancel) {
                dismiss();
            }
        }
    }

    public interface OnChoiceListener<T> {
        /** 选中第 position 项 */
        void onSelected(BaseDialog dialog, int position, T data);
    }
}
