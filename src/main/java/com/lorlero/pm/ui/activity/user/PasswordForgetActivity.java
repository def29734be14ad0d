/*
 * Resets a password with an SMS code. Tapping the countdown view with an 11-character phone opens
 * a captcha dialog. Its SendCodeListener calls back into sendCode, which requests the SMS code
 * and, on success, closes the dialog and starts the countdown. Tapping commit, or pressing Done in
 * the code field, checks phone, password and code, then posts the reset request.
 * ResetPasswordCallback finishes this activity on success. The views found in initView are shared
 * by the click handler, the editor-action handler and the static helpers, so initView must run
 * before any of them.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlero.pm.R;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.widget.view.CountdownView;

import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import app.api.request.PermitVerifyCodeRequest;
import app.api.request.RetrievePasswordRequest;
import com.lorlero.pm.http.callback.HttpCallback;
import app.net.api.HttpResult;
import app.ui.dialog.CodeDialog;

/**
 *  重置密码
 */
public final class PasswordForgetActivity extends AppActivity
        implements TextView.OnEditorActionListener {

    private EditText phoneInput;
    private CountdownView codeCountdown;
    private EditText codeInput;
    private EditText passwordInput;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = findViewById(R.id.et_register_phone);
        codeCountdown = findViewById(R.id.cv_register_countdown);
        codeInput = findViewById(R.id.et_register_code);
        passwordInput = findViewById(R.id.et_register_password1);
        commitButton = findViewById(R.id.btn_register_commit);

        // Both views go to onClick, which tells them apart by reference.
        setOnClickListener(codeCountdown, commitButton);

        // Lets the keyboard's Done action in the code field submit through onEditorAction.
        codeInput.setOnEditorActionListener(this);
    }

    @Override
    public void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == codeCountdown) {
            // This value is not trimmed, so spaces count toward the length check: an 11-digit
            // number with one trailing space has length 12 and is rejected. Only the length is
            // checked, not the characters.
            String phone = phoneInput.getText().toString();

            // 如果这个手机号的格式不正确
            if (phone.length() != 11) {

                // 提示不能获取验证码
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // 获取验证码
            new CodeDialog.Builder(this)
                    .setListener(new SendCodeListener(this))
                    .show();
        } else if (view == commitButton) {

            // The trimmed values are both validated and sent, so surrounding spaces are dropped.
            String phone = phoneInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();

            // 如果这个手机号的格式不正确
            if (phone.length() != 11) {

                // 提示手机号格式错误
                phoneInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // The checks run in order: phone, password, code. The first field that fails shakes
            // and shows a toast, and no request is sent.
            if (TextUtils.isEmpty(password)) {
                passwordInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("密码不能为空");
                return;
            }

            if (TextUtils.isEmpty(code)) {
                codeInput.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("验证码不能为空");
                return;
            }

            // The activity is passed twice: once as the screen to finish, once as the host for the
            // base HttpCallback.
            EasyHttp.post(this)
                    .api(new RetrievePasswordRequest().setAccount(phone).setPassword(password).setSmsCode(code))
                    .request(new ResetPasswordCallback(this, this));

        }
    }

    /**
     * Static bridge that lets SendCodeListener reach the private sender. It forwards its arguments
     * unchanged.
     */
    public static void sendCode(PasswordForgetActivity activity, BaseDialog dialog, String captchaCode) {
        activity.sendVerificationCode(dialog, captchaCode);
    }

    private void sendVerificationCode(BaseDialog dialog,String captchaCode) {
        // Reads the phone field again when the captcha is confirmed, so it sends whatever the
        // field holds then.
        EasyHttp.get(this).api(new PermitVerifyCodeRequest()
                .setPhone(phoneInput.getText().toString()).setCaptchaCode(captchaCode))
                .request(new HttpCallback<HttpResult<Void>>(this) {

                    @Override
                    public void onSucceed(HttpResult<Void> result) {
                        // Only on success is the dialog closed and the countdown started.
                        dialog.dismiss();
                        toast(R.string.common_code_send_hint);

                        getCodeCountdown(PasswordForgetActivity.this).start();

                    }
                });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Done action. Any other action, or a disabled button, returns
        // false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && commitButton.isEnabled()) {
            // 触发按钮点击事件
            onClick(commitButton);
            return true;
        }
        return false;
    }

    /**
     * Used by the anonymous success callback to start the countdown.
     */
    public static CountdownView getCodeCountdown(PasswordForgetActivity activity) {
        return activity.codeCountdown;
    }
}
