/*
 * Builds a dialog with one text field and a confirm button. The constructor inflates the layout,
 * sends confirm clicks to onClick, handles the keyboard's done action and registers for show
 * events. Chained setters fill in the title, hint, initial text and button label, either from text
 * or from string resources. On confirm, the current text goes to InputListener and the dialog is
 * not dismissed here, so the listener has to close it through the dialog it receives. When the
 * dialog shows, the keyboard is raised after a delay.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;

/**
 * Has no state of its own; it groups the builder and the listener type.
 */
public class InputOneDialog  {
    public InputOneDialog() {
    }

    public static final class OneInputDialogBuilder extends BaseDialog.Builder<OneInputDialogBuilder> implements BaseDialog.OnShowListener, TextView.OnEditorActionListener {
        public final TextView titleView;
        public final EditText inputView;
        public final Button confirmButton;
        public  InputOneDialog.InputListener listener;

        public OneInputDialogBuilder(Context context) {
            super(context);
            setContentView(R.layout.dialog_one_input);
            this.titleView = this.findViewById(R.id.tv_title);
            this.confirmButton = this.findViewById(R.id.bt_confirm);
            // Registering the button with the builder's click handling is what makes taps reach
            // onClick.
            this.setOnClickListener(new View[]{this.confirmButton});
            this.inputView = this.findViewById(R.id.et_input_message);
            this.inputView.setOnEditorActionListener(this);
            this.addOnShowListener(this);
            // Focus is requested at build time; the keyboard itself is shown later, in onShow.
            this.inputView.requestFocus();
        }

        public OneInputDialogBuilder setInputText(CharSequence text) {
            this.inputView.setText(text);
            return this;
        }

        public OneInputDialogBuilder setInputTextRes(@StringRes int id) {
            // The resource variants resolve the string first and then delegate, so both paths set
            // the view the same way.
            return this.setInputText(this.getString(id));
        }

        public OneInputDialogBuilder setHint(CharSequence hint) {
            this.inputView.setHint(hint);
            return this;
        }

        public OneInputDialogBuilder setHintRes(@StringRes int id) {
            return this.setHint(this.getString(id));
        }

        public OneInputDialogBuilder setTitle(CharSequence text) {
            this.titleView.setText(text);
            return this;
        }

        public OneInputDialogBuilder setTitleRes(@StringRes int id) {
            return this.setTitle(this.getString(id));
        }

        public OneInputDialogBuilder setConfirmText(CharSequence text) {
            this.confirmButton.setText(text);
            return this;
        }

        public OneInputDialogBuilder setConfirmTextRes(@StringRes int id) {
            return this.setConfirmText(this.getString(id));
        }

        public OneInputDialogBuilder setListener(InputOneDialog.InputListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // With no listener set, confirm does nothing and the dialog stays open.
            if (v == this.confirmButton && this.listener != null) {
                // The text is read at click time and may be an empty string.
                this.listener.onConfirm(this.getDialog(), this.inputView.getText().toString());
            }

        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //软键盘完成键等同于点击确认
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // findViewById returns the same view as confirmButton, so the identity check in
                // onClick passes. Returning true consumes the done action, and all other actions
                // return false and keep their default handling.
                this.onClick(this.findViewById(R.id.bt_confirm));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // The 500 ms delay gives the dialog time to attach its window before the keyboard is
            // raised for the input view.
            this.postDelayed(() -> {
                this.showKeyboard(this.inputView);
            },500L);
        }
    }

    public interface InputListener {
        void onConfirm(BaseDialog dialog, String content);
    }
}
