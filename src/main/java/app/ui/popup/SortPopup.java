/*
 * Creates a new plain PopupWindow on each showAsDropDown call: a ScrollView around a white
 * vertical list, with one 40dp row per string stored by setItems. The popup is focusable and
 * closes on outside touches. Tapping a row closes it and passes the row's text to the listener.
 */
package app.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlero.pm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表弹窗：在控件下方列出文字选项，点一项即关闭并回调这项文字
 */
public final class SortPopup {

    public static final class Builder {

        private final Context mContext;
        /**
         * A copy, so changes to the caller's list after setItems do not alter the options. The
         * rows are built from it only when showAsDropDown runs.
         */
        private final List<String> mItems = new ArrayList<>();
        private OnSortSelectListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setItems(List<String> items) {
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            return this;
        }

        public Builder setOnSortSelectListener(OnSortSelectListener listener) {
            mListener = listener;
            return this;
        }

        /** 在 anchor 下方弹出，与它同宽 */
        public PopupWindow showAsDropDown(View anchor) {
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            // The ScrollView lets a long list scroll inside the popup.
            ScrollView scroll = new ScrollView(mContext);
            scroll.addView(list);
            // anchor.getWidth() is never negative and WRAP_CONTENT is -2, so the width is the
            // anchor's width. The last argument makes the popup focusable.
            PopupWindow popup = new PopupWindow(scroll, Math.max(anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background leaves the list's own white visible while outside touches
            // dismiss the popup.
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());
            for (String item : mItems) {
                TextView view = new TextView(mContext);
                view.setText(item);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(ContextCompat.getColor(mContext, R.color.cb3));
                // Each lambda captures its own string and this popup.
                view.setOnClickListener(v -> {
                    popup.dismiss();
                    if (mListener != null) {
                        mListener.onSelected(popup, item);
                    }
                });
                list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            // All rows are added before the popup is shown under the anchor.
            popup.showAsDropDown(anchor);
            // Returned so the caller can keep a reference to it and dismiss it later.
            return popup;
        }
    }

    public interface OnSortSelectListener {
        /** 选中了 data 这一项 */
        void onSelected(PopupWindow popup, String data);
    }
}
