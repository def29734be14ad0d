/*
 * Builds a two-button prompt with a title and message. Chained setters fill in the texts, and
 * setMessage and setConfirm are aliases of setContent and setConfirmText. Each button dismisses
 * the dialog and then notifies TipsListener. Because onCancel has a default, callers can implement
 * only onConfirm.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorlero.pm.R;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;

public class TipsTwoDialog {

    public TipsTwoDialog() {
    }

    public static final class TwoTipsDialogBuilder extends BaseDialog.Builder<TipsTwoDialog.TwoTipsDialogBuilder> {
        public final TextView titleView;
        public final TextView contentView;
        public final TextView cancelView;
        public final TextView confirmView;
        public TipsTwoDialog.TipsListener listener;

        public TwoTipsDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_two_tips);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            this.titleView = this.findViewById(R.id.tv_title);
            this.contentView = this.findViewById(R.id.tv_content);
            this.cancelView = this.findViewById(R.id.bt_cancel);
            this.confirmView = this.findViewById(R.id.bt_confirm);
            // Both text views are registered for clicks and routed to onClick, which tells them
            // apart by identity.
            this.setOnClickListener(new View[]{this.cancelView, this.confirmView});
        }

        public TwoTipsDialogBuilder setTitle(CharSequence text) {
            this.titleView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setTitleRes(@StringRes int id) {
            return this.setTitle(this.getString(id));
        }

        public TwoTipsDialogBuilder setContent(CharSequence text) {
            this.contentView.setText(text);
            return this;
        }

        /**
         * Alias of setContent, so both update the same view.
         */
        public TwoTipsDialogBuilder setMessage(CharSequence text) {
            return this.setContent(text);
        }

        public TwoTipsDialogBuilder setContentRes(@StringRes int id) {
            return this.setContent(this.getString(id));
        }

        /**
         * Expects a colour value, not a colour resource id, because it goes straight to
         * setTextColor.
         */
        public TwoTipsDialogBuilder setContentColor(int color) {
            this.contentView.setTextColor(color);
            return this;
        }

        public TwoTipsDialogBuilder setCancelText(CharSequence text) {
            this.cancelView.setText(text);
            return this;
        }

        public TwoTipsDialogBuilder setCancelTextRes(@StringRes int id) {
            return this.setCancelText(this.getString(id));
        }

        public TwoTipsDialogBuilder setConfirmText(CharSequence text) {
            this.confirmView.setText(text);
            return this;
        }

        /**
         * Alias of setConfirmText.
         */
        public TwoTipsDialogBuilder setConfirm(CharSequence text) {
            return this.setConfirmText(text);
        }

        public TwoTipsDialogBuilder setConfirmTextRes(@StringRes int id) {
            return this.setConfirmText(this.getString(id));
        }

        public TwoTipsDialogBuilder setListener(TipsTwoDialog.TipsListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == this.confirmView) {
                // Dismissed before the callback, so the listener always sees a dialog that is
                // already closing.
                this.dismiss();
                if (this.listener != null) {
                    this.listener.onConfirm(this.getDialog());
                }
            } else if (v == this.cancelView) {
                // Cancel closes the dialog even when no listener is set.
                this.dismiss();
                if (this.listener != null) {
                    this.listener.onCancel(this.getDialog());
                }
            }

        }
    }

    public interface TipsListener {
        void onConfirm(BaseDialog dialog);

        /**
         * A no-op by default, so cancelling without an override only dismisses the dialog.
         */
        default void onCancel(BaseDialog dialog) {}
    }

}
