/*
 * Shows a dialog in which the user picks a commission value and confirms it. Tapping the increase
 * view opens a popup with the options 3, 2 and 1. A PopupSelectListener bound to this builder
 * writes the choice back through setCommission and getIncreaseView. Confirming closes the dialog
 * and passes the current commission string to the listener. The rule area opens a rich-text
 * screen.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlero.pm.R;
import com.lorlero.pm.ui.activity.RichTextActivity;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;
import app.shop.model.IdNameEntry;
import app.ui.popup.IncreasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 提佣弹窗
 */
public class CommissionFilmingDialog {
    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private final Button confirmButton;

        private final LinearLayout ruleLayout;
        private final TextView increaseView;

        private OnFilmingConfirmListener listener;
        /**
         * Stays "3" until the popup reports a choice, so confirming without picking anything sends
         * "3".
         */
        private String commission = "3";

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_commission_filming);
            setThemeStyle(BaseDialog.DEFAULT_THEME);

            increaseView = findViewById(R.id.tv_increase);
            confirmButton = findViewById(R.id.bt_confirm);
            ruleLayout = findViewById(R.id.ly_rule);
            setOnClickListener(confirmButton, increaseView, ruleLayout);
        }

        /**
         * Package-private so PopupSelectListener can store the picked entry's name, for example
         * "2".
         */
        void setCommission(String commission) {
            this.commission = commission;
        }

        /**
         * Exposed so the popup listener can show the picked value, for example "2%".
         */
        TextView getIncreaseView() {
            return increaseView;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == confirmButton) {
                // The dialog is dismissed before the listener runs, the same order BirthdayDialog
                // uses.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog(), commission);
                }
            } else if (v == increaseView) {
                // The options are rebuilt on every tap. Each id matches its name, but only the
                // name becomes the commission.
                List<IdNameEntry> items = new ArrayList<>();
                items.add(new IdNameEntry(3, "3"));
                items.add(new IdNameEntry(2, "2"));
                items.add(new IdNameEntry(1, "1"));
                // The listener holds this builder, so a selection updates this dialog's state and
                // its label.
                new IncreasePopup.IncreasePopupBuilder(getContext())
                        .setItems(items)
                        .setOnItemSelectedListener(new PopupSelectListener(this))
                        .show(v);
            } else if (v == ruleLayout) {
                RichTextActivity.Companion.start(getContext(), 8);
            }
        }

        public Builder setListener(OnFilmingConfirmListener listener) {
            this.listener = listener;
            return this;
        }

    }


    public interface OnFilmingConfirmListener {

        /**
         * 点击确定回调
         */
        void onConfirm(BaseDialog dialog, String commission);

    }
}
