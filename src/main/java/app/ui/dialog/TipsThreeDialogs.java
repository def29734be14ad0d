/*
 * Builds a tip dialog with a title and two buttons, cancel and confirm. Its builder inflates the
 * layout, finds the views and registers both buttons for clicks in the constructor, so the
 * chainable setters, including hideCancel, can change text and visibility in any order before
 * showing. A tap on either button dismisses the dialog and then calls the matching listener method
 * if a listener is set. Because the listener's cancel method has an empty default, callers that
 * only care about confirm can pass a lambda.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlero.pm.R;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;

/**
 *    desc   : 提示对话框-有取消确定
 */
public class TipsThreeDialogs {

    public static final class TipsThreeDialogBuilder
            extends BaseDialog.Builder<TipsThreeDialogBuilder> {

        public final TextView titleView;

        public final TextView cancelView;

        public final TextView confirmView;

        /**
         * May stay null; onClick checks it before either callback.
         */
        public OnThreeButtonListener listener;

        public TipsThreeDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_three_tips);
            setThemeStyle(BaseDialog.DEFAULT_THEME);

            titleView = findViewById(R.id.tv_title);
            cancelView = findViewById(R.id.bt_cancel);
            confirmView = findViewById(R.id.bt_confirm);

            // Both buttons share one click handler, which tells them apart by identity.
            setOnClickListener(cancelView, confirmView);
        }

        public TipsThreeDialogBuilder setTitleText(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        public TipsThreeDialogBuilder setTitleTextRes(@StringRes int id) {
            return setTitleText(getString(id));
        }

        public TipsThreeDialogBuilder setCancelText(CharSequence text) {
            cancelView.setText(text);
            return this;
        }

        public TipsThreeDialogBuilder setCancelTextRes(@StringRes int id) {
            return setCancelText(getString(id));
        }

        /**
         * GONE removes the cancel button from layout entirely, so it takes no space and cannot be
         * tapped, leaving confirm as the only exit button.
         */
        public TipsThreeDialogBuilder hideCancel() {
            cancelView.setVisibility(View.GONE);
            return this;
        }

        public TipsThreeDialogBuilder setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public TipsThreeDialogBuilder setConfirmTextRes(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        public TipsThreeDialogBuilder setListener(OnThreeButtonListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Views are compared by reference, so only these two registered buttons trigger
            // anything.
            if (view == confirmView) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            } else if (view == cancelView) {
                // Cancel also closes the dialog first; the listener sees the same dialog for both
                // outcomes.
                dismiss();
                if (listener != null) {
                    listener.onCancel(getDialog());
                }
            }
        }

    }

    /**
     * Has exactly one abstract method, so a lambda can implement it and supplies only onConfirm.
     */
    public interface OnThreeButtonListener {
        void onConfirm(BaseDialog dialog);
        /**
         * No-op by default, so cancelling with a lambda listener just dismisses the dialog.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
