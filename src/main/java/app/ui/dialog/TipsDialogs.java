/*
 * Builds a one-button tip dialog with a title, a content message and a confirm button. The
 * builder's constructor inflates the layout, looks up the three text views and registers the
 * confirm button for clicks, so every chainable setter can write straight into a view in any order
 * afterwards. The resource-id setters resolve their strings and hand off to the text setters. A
 * confirm tap dismisses the dialog, then reports it to the optional listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorlero.pm.R;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;

/**
 *    desc   : 提示对话框
 */
public class TipsDialogs {

    public static final class TipsDialogBuilder
            extends BaseDialog.Builder<TipsDialogBuilder> {

        public final TextView titleView;
        public final TextView contentView;

        public final TextView confirmView;

        /**
         * Optional; left null, a confirm tap still dismisses the dialog but notifies nobody.
         */
        public OnConfirmListener listener;

        public TipsDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_tips);
            setThemeStyle(BaseDialog.DEFAULT_THEME);

            titleView = findViewById(R.id.tv_title);
            contentView = findViewById(R.id.tv_content);

            confirmView = findViewById(R.id.bt_confirm);

            // Without this registration, taps on the confirm button would never reach onClick
            // below.
            setOnClickListener(confirmView);
        }

        public TipsDialogBuilder setTitleText(CharSequence text) {
            titleView.setText(text);
            return this;
        }

        /**
         * Resolves the id through getString and reuses setTitleText, so both routes end in the
         * same view.
         */
        public TipsDialogBuilder setTitleTextRes(@StringRes int id) {
            return setTitleText(getString(id));
        }

        public TipsDialogBuilder setContentText(CharSequence text) {
            contentView.setText(text);
            return this;
        }

        public TipsDialogBuilder setContentTextRes(@StringRes int id) {
            return setContentText(getString(id));
        }

        /**
         * Overwrites the gravity the layout gave the content text with left alignment; call it
         * before show to affect the first display.
         */
        public TipsDialogBuilder alignContentLeft() {
            contentView.setGravity(Gravity.LEFT);
            return this;
        }

        public TipsDialogBuilder setConfirmText(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public TipsDialogBuilder setConfirmTextRes(@StringRes int id) {
            return setConfirmText(getString(id));
        }

        public TipsDialogBuilder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the confirm button is handled; clicks from any other view fall through with no
            // effect.
            if (view == confirmView) {
                // Dismissal is requested before the callback, so the listener runs with the dialog
                // already closing.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(getDialog());
                }
            }
        }

    }

    /**
     * Receives the builder's dialog when the confirm button is tapped.
     */
    public interface OnConfirmListener {
        void onConfirm(BaseDialog dialog);
    }

}
