/*
 * Builds a dialog with one text field plus confirm and cancel buttons, set up by chained setters
 * in the same way as InputOneDialog. Both buttons dismiss the dialog first and then call
 * TwoInputListener: confirm passes the current text and cancel passes nothing. The keyboard's done
 * action runs the confirm path. When the dialog shows, the keyboard is raised after a delay, and
 * setNumericInput can switch the field to a digits keypad before showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlero.pm.R;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.aop.SingleClick;

public class InputTwoDialog {
    public InputTwoDialog() {
    }

    public static final class TwoInputDialogBuilder extends BaseDialog.Builder<TwoInputDialogBuilder> implements BaseDialog.OnShowListener, TextView.OnEditorActionListener {
        public final TextView titleView;
        public final EditText inputView;
        public final Button confirmButton;
        /**
         * Registered with confirmButton for clicks, so onClick tells the two apart by identity.
         */
        public final Button cancelButton;
        public InputTwoDialog.TwoInputListener listener;

        public TwoInputDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_two_input);
            this.titleView = this.findViewById(R.id.tv_title);
            this.confirmButton = this.findViewById(R.id.bt_confirm);
            this.cancelButton = this.findViewById(R.id.bt_cancel);
            this.setOnClickListener(new View[]{this.confirmButton, this.cancelButton});
            this.inputView = this.findViewById(R.id.et_input_message);
            this.inputView.setOnEditorActionListener(this);
            this.addOnShowListener(this);
            // Focus is requested at build time, and the keyboard appears only later in onShow.
            this.inputView.requestFocus();
        }

        public TwoInputDialogBuilder setInputText(CharSequence text) {
            this.inputView.setText(text);
            return this;
        }

        public TwoInputDialogBuilder setInputTextRes(@StringRes int id) {
            // Resource-based setters look up the string and then go through the text setter.
            return this.setInputText(this.getString(id));
        }

        /**
         * Replaces the field's whole input type, so calling it before setInputText keeps the
         * keypad choice independent of the initial text.
         */
        public TwoInputDialogBuilder setNumericInput() {
            // The phone input type brings up a digits-only keypad.
            this.inputView.setInputType(InputType.TYPE_CLASS_PHONE);
            return this;
        }

        public TwoInputDialogBuilder setHint(CharSequence hint) {
            this.inputView.setHint(hint);
            return this;
        }

        public TwoInputDialogBuilder setHintRes(@StringRes int id) {
            return this.setHint(this.getString(id));
        }

        public TwoInputDialogBuilder setTitle(CharSequence text) {
            this.titleView.setText(text);
            return this;
        }

        public TwoInputDialogBuilder setTitleRes(@StringRes int id) {
            return this.setTitle(this.getString(id));
        }

        public TwoInputDialogBuilder setCancelText(CharSequence text) {
            this.cancelButton.setText(text);
            return this;
        }

        public TwoInputDialogBuilder setCancelTextRes(@StringRes int id) {
            return this.setCancelText(this.getString(id));
        }

        public TwoInputDialogBuilder setConfirmText(CharSequence text) {
            this.confirmButton.setText(text);
            return this;
        }

        public TwoInputDialogBuilder setConfirmTextRes(@StringRes int id) {
            return this.setConfirmText(this.getString(id));
        }

        public TwoInputDialogBuilder setListener(InputTwoDialog.TwoInputListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The delay lets the dialog window attach before the input view is passed to
            // showKeyboard; 500 ms matches InputOneDialog.
            this.postDelayed(() -> {
                this.showKeyboard(this.inputView);
            },500L);
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == this.confirmButton) {
                // The dialog is dismissed before the listener runs, so onConfirm receives a dialog
                // that is already closing.
                this.dismiss();
                if (this.listener != null) {
                    // The text is read after dismissal and can be empty.
                    this.listener.onConfirm(this.getDialog(), this.inputView.getText().toString());
                }
            } else if (v == this.cancelButton) {
                // The cancel path also dismisses first, and it still closes the dialog when no
                // listener is set.
                this.dismiss();
                if (this.listener != null) {
                    this.listener.onCancel(this.getDialog());
                }
            }

        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //软键盘完成键等同于点击确认
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // This goes through onClick, so pressing done both dismisses the dialog and sends
                // the text. Returning true stops the keyboard's default handling.
                this.onClick(this.findViewById(R.id.bt_confirm));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Both methods are abstract, so every implementation must provide onCancel even if it does
     * nothing.
     */
    public interface TwoInputListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }
}
