/*
 * Registers an account by phone number: the user enters a phone, SMS code and password, ticks the
 * agreement, and commits. Asking for the SMS code needs an 11-character phone and a captcha
 * dialog. The dialog's input reaches requestCode through ImageCodeListener and sendCode, and a
 * successful request dismisses the dialog and starts the countdown. Commit checks the fields in a
 * fixed order, then posts the registration; confirming the success dialog returns phone and
 * password as RESULT_OK. start() launches the screen and turns that result into OnRegisterListener
 * calls, and the login link returns the current field text the same way after a one-second delay.
 */
package com.lorlero.pm.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorlero.pm.R;
import com.lorlero.pm.aop.DebugLog;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;
import app.net.api.HttpResult;
import app.api.request.PermitVerifyCodeRequest;
import app.api.request.RegisterRequest;
import com.lorlero.pm.ui.activity.RichTextActivity;
import app.ui.dialog.CodeDialog;
import app.ui.dialog.TipsDialogs;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.widget.view.CountdownView;

public final class RegisterActivity extends AppActivity {

    /**
     * start() calls onSuccess with the phone and password extras of a RESULT_OK result, and
     * onCancel for any other result code.
     */
    public interface OnRegisterListener {
        void onSuccess(String account, String password);
        void onCancel();
    }

    @DebugLog
    public static void start(BaseActivity host, String phone, String password, OnRegisterListener listener) {
        Intent intent = new Intent(host, RegisterActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("password", password);
        host.startActivityForResult(intent, (resultCode, data) -> {
            // With no listener, or a result that carries no intent, neither callback runs.
            if (listener == null || data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                listener.onSuccess(data.getStringExtra("phone"), data.getStringExtra("password"));
            } else {
                listener.onCancel();
            }
        });
    }

    public EditText phoneEdit;

    /**
     * Tapping it starts the captcha step; requestCode starts its countdown only after the code
     * request succeeds.
     */
    public CountdownView countdownView;

    public EditText codeEdit;

    public EditText passwordEdit;

    public Button commitButton;

    public TextView loginText;

    public TextView agreeText;

    public CheckBox agreeCheckBox;

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.et_register_phone);
        countdownView = findViewById(R.id.cv_register_countdown);
        codeEdit = findViewById(R.id.et_register_code);
        passwordEdit = findViewById(R.id.et_register_password1);
        commitButton = findViewById(R.id.btn_register_commit);
        loginText = findViewById(R.id.tv_register_login);
        agreeText = findViewById(R.id.tv_register_agree);
        agreeCheckBox = findViewById(R.id.cb_register);
        // onClick tells these three views apart by reference, so another view registered here
        // would match no branch.
        setOnClickListener(countdownView, commitButton, loginText);
    }

    @Override
    public void initData() {
        // Html.fromHtml colours the two halves of the prompt separately.
        loginText.setText(Html.fromHtml("<font color='#666666'>已有账号，立即</font><font color='#B40019'>登录</font>"));
        // These keys match the extras start() puts in the launching intent.
        phoneEdit.setText(getString("phone"));
        passwordEdit.setText(getString("password"));
        initAgreementSpan();
    }

    private void initAgreementSpan() {
        SpannableString privacyString = new SpannableString("我已认真阅读并同意示例《服务协议》、《隐私协议》、《数字证书使用协议》");
        // Each span covers one bracketed agreement title and opens its text page
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RichTextActivity.Companion.start(getContext(), 1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.app_button_color));
            }
        }, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RichTextActivity.Companion.start(getContext(), 2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.app_button_color));
            }
        }, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                RichTextActivity.Companion.start(getContext(), 3);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.app_button_color));
            }
        }, 25, privacyString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.setText(privacyString);
        // A transparent highlight hides the tint a tapped span would otherwise show.
        agreeText.setHighlightColor(Color.parseColor("#00000000"));
        // LinkMovementMethod is what passes taps to the ClickableSpan handlers; without it the
        // spans only change how the text is drawn.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == countdownView) {
            // This checks the untrimmed text, so a leading or trailing space counts toward the 11
            // characters.
            if (phoneEdit.getText().toString().length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // The captcha typed here returns through ImageCodeListener to sendCode.
            new CodeDialog.Builder(this)
                    .setListener(new ImageCodeListener(RegisterActivity.this))
                    .show();
        } else if (view == commitButton) {
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            // Checks run in this order and stop at the first failure, so, for example, an unticked
            // agreement is reported before an empty password.
            if (phone.length() != 11) {
                phoneEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            if (!agreeCheckBox.isChecked()) {
                toast("请先勾选用户协议");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                passwordEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("密码不能为空");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                codeEdit.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("验证码不能为空");
                return;
            }
            hideKeyboard(getCurrentFocus());
            register(phone, password, code);
        } else if (view == loginText) {
            // After one second the typed phone and password go back as RESULT_OK, so start()'s
            // listener gets onSuccess with whatever is in the fields.
            postDelayed(() -> {
                setResult(RESULT_OK, new Intent()
                        .putExtra("phone", phoneEdit.getText().toString())
                        .putExtra("password", passwordEdit.getText().toString()));
                finish();
            }, 1000);
        }
    }

    /**
     * Public entry used by ImageCodeListener; it only forwards to the private requestCode.
     */
    public void sendCode(BaseDialog dialog, String captchaCode) {
        requestCode(dialog, captchaCode);
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    private void requestCode(BaseDialog dialog, String captchaCode) {
        // The phone is read again at request time, untrimmed, rather than reusing the value
        // checked when the dialog opened.
        PermitVerifyCodeRequest signInCodeRequest = new PermitVerifyCodeRequest()
                .setPhone(phoneEdit.getText().toString())
                .setCaptchaCode(captchaCode);
        EasyHttp.get(this)
                .api(signInCodeRequest)
                .request(new HttpCallback<HttpResult<Void>>(this) {
                    @Override
                    public void onSucceed(HttpResult<Void> result) {
                        dialog.dismiss();
                        toast(R.string.common_code_send_hint);
                        getCountdownView().start();
                    }
                });
    }

    private void register(String phone, String password, String smsCode) {
        // The phone number serves as the user name.
        RegisterRequest registerRequest = new RegisterRequest()
                .setUserName(phone).setPassword(password).setSmsCode(smsCode);
        EasyHttp.post(this)
                .api(registerRequest)
                .request(new HttpCallback<HttpResult<Object>>(RegisterActivity.this.getContext()) {
                    @Override
                    public void onSucceed(HttpResult<Object> result) {
                        // The response body is not read: success only shows this dialog, and the
                        // activity stays open until its confirm button is pressed.
                        TipsDialogs.TipsDialogBuilder tipsDialogBuilder = new TipsDialogs.TipsDialogBuilder(RegisterActivity.this.getContext())
                                .setTitleTextRes(R.string.reminder)
                                .setContentTextRes(R.string.login_was_successful_)
                                .setListener(new TipsDialogs.OnConfirmListener() {
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // The new account goes back to start()'s listener, which logs in with it.
                                        setResult(RESULT_OK, new Intent()
                                                .putExtra("phone", phone)
                                                .putExtra("password", password));
                                        RegisterActivity.this.finish();
                                    }

                                })
                                .setConfirmTextRes(R.string.affirm);
                        tipsDialogBuilder.show();
                    }
                });
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String verificationCodeStr) {
        byte[] verificationCodeBytes = Base64.decode(verificationCodeStr, Base64.DEFAULT);
        Bitmap verifyCodeImage = BitmapFactory.decodeByteArray(verificationCodeBytes, 0, verificationCodeBytes.length);
        return verifyCodeImage;
    }

}
