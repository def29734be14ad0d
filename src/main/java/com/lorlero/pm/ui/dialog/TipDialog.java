/*
 * Non-cancellable dialog with an icon above one line of message. Each time it is shown, a 2000 ms
 * timer dismisses it, so callers only set the content and show it.
 */
package com.lorlero.pm.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;

/**
 * 提示对话框：显示一句结果提示，片刻后自动关闭
 */
public final class TipDialog {

    /** 显示时长 */
    private static final long DURATION = 2000;

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mMessageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.tip_dialog);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            setCancelable(false);
            mMessageView = findViewById(R.id.tv_tip_message);
            // The timer is armed on show, so the count starts when the dialog appears.
            addOnShowListener(dialog -> postDelayed(this::dismiss, DURATION));
        }

        /** 提示上方的图标 */
        public Builder setIcon(int drawableId) {
            // The drawable goes in the top slot of the message TextView, and 0 in the other slots
            // means no drawable there.
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }
    }
}
