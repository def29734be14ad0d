/*
 * Shows a payment dialog with an optional subtitle and amount, and watches its password field
 * through the Builder, which is itself the TextWatcher. Back and outside touches do not close it.
 * Tapping the close icon dismisses it and calls onCancel. Typing the sixth character dismisses it
 * and calls onCompleted with the password.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;

/**
 *    desc   : 支付密码对话框：输入六位数字支付密码，输满六位即回调
 */
public final class PasswordInputDialog {

    /** 支付密码长度 */
    private static final int PASSWORD_LENGTH = 6;

    /**
     * Implementing TextWatcher lets the Builder react to every edit of the password field without
     * a separate listener object; only afterTextChanged does any work.
     */
    public static final class Builder extends BaseDialog.Builder<Builder> implements TextWatcher {

        private final TextView mTitleView;
        private final TextView mSubTitleView;
        private final TextView mMoneyView;
        private final EditText mPasswordView;
        private final View mCloseView;

        private OnPasswordListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_password_input);
            setThemeStyle(BaseDialog.DEFAULT_THEME);
            // Because back and outside touches are blocked, every close goes through one of the
            // two callbacks.
            setCancelable(false);

            mTitleView = findViewById(R.id.tv_pay_title);
            mSubTitleView = findViewById(R.id.tv_pay_sub_title);
            mMoneyView = findViewById(R.id.tv_pay_money);
            mPasswordView = findViewById(R.id.et_pay_password);
            mCloseView = findViewById(R.id.iv_pay_close);

            mPasswordView.addTextChangedListener(this);
            setOnClickListener(mCloseView);
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            mSubTitleView.setText(subTitle);
            // TextUtils.isEmpty also covers null, so a missing subtitle hides the view instead of
            // leaving a blank line.
            mSubTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMoney(CharSequence money) {
            mMoneyView.setText(money);
            // The amount follows the same rule: null or empty text hides it.
            mMoneyView.setVisibility(TextUtils.isEmpty(money) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnPasswordListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == mCloseView) {
                // The dialog is dismissed before onCancel runs.
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing happens below six characters. At six or more only the first six are used, so
            // pasting 12345678 yields 123456.
            if (s.length() < PASSWORD_LENGTH) {
                return;
            }
            // 输满六位：关闭对话框并把密码交给回调
            String password = s.toString().substring(0, PASSWORD_LENGTH);
            dismiss();
            if (mListener != null) {
                mListener.onCompleted(getDialog(), password);
            }
        }
    }

    /**
     * onCancel has an empty default, so a listener that only needs the password implements
     * onCompleted alone.
     */
    public interface OnPasswordListener {

        /** 六位密码输入完成 */
        void onCompleted(BaseDialog dialog, String password);

        /** 点击了关闭 */
        default void onCancel(BaseDialog dialog) {}
    }
}
