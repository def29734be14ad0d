package app.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlero.pm.R;

import app.aop.SingleClick;

public class InputOneDialog  {
    public InputOneDialog() {
    }

    /**
     * Single-button input dialog; confirming does not dismiss it, so the listener has to close it.
     */
    public static final class OneInputDialogBuilder extends d.m.b.f_2.b_2<OneInputDialogBuilder> implements d.m.b.f_2.m, TextView.OnEditorActionListener {
        public final TextView titleView;
        public final EditText inputView;
        public final Button confirmButton;
        public  InputOneDialog.InputListener listener;

        public OneInputDialogBuilder(Context context) {
            super(context);
            d(R.layout.dialog_one_input);
            this.titleView = (TextView)this.findViewById(R.id.tv_title);
            this.confirmButton = (Button)this.findViewById(R.id.bt_confirm);
            // Registers the confirm button for clicks; input events are routed through this
            // builder.
            this.a(new View[]{this.confirmButton});
            this.inputView = (EditText)this.findViewById(R.id.et_input_message);
            this.inputView.setOnEditorActionListener(this);
            this.a(this);
            // Focus is requested at build time; the keyboard itself is shown later, in b.
            this.inputView.requestFocus();
        }

        public OneInputDialogBuilder setInputText(CharSequence text) {
            this.inputView.setText(text);
            return this;
        }

        public OneInputDialogBuilder setInputTextRes(@b.b.t0 int id) {
            return this.setInputText(this.f(id));
        }

        public OneInputDialogBuilder setHint(CharSequence hint) {
            this.inputView.setHint(hint);
            return this;
        }

        public OneInputDialogBuilder setHintRes(@b.b.t0 int id) {
            return this.setHint(this.f(id));
        }

        public OneInputDialogBuilder setTitle(CharSequence text) {
            this.titleView.setText(text);
            return this;
        }

        public OneInputDialogBuilder setTitleRes(@b.b.t0 int id) {
            return this.setTitle(this.f(id));
        }

        public OneInputDialogBuilder setConfirmText(CharSequence text) {
            this.confirmButton.setText(text);
            return this;
        }

        public OneInputDialogBuilder setConfirmTextRes(@b.b.t0 int id) {
            return this.setConfirmText(this.f(id));
        }

        public OneInputDialogBuilder setListener(InputOneDialog.InputListener listener) {
            this.listener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Unlike InputTwoDialog, the dialog stays open here; the listener receives it and
            // decides.
            if (v == this.confirmButton && this.listener != null) {
                this.listener.onConfirm(this.g(), this.inputView.getText().toString());
            }

        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            //软键盘完成键等同于点击确认
            if (actionId == 6) {
                this.onClick(this.findViewById(R.id.bt_confirm));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void b(d.m.b.f_2 dialog) {
            // The 500 ms delay gives the dialog time to attach its window before the input view is
            // passed to a(), which presumably raises the keyboard.
            this.b(() -> {
                this.a(this.inputView);
            },500L);
        }
    }

    public interface InputListener {
        void onConfirm(d.m.b.f_2 dialog, String content);
    }
}
