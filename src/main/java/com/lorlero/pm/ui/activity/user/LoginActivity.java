/*
 * Logs in with phone and password, then loads the user profile before closing. login posts the
 * credentials and, on success, saves the returned AuthToken through LoginSession and chains
 * requestUserInfo. That call saves the profile, flags the VIP and Home fragments to refresh, and
 * finishes. The page closes only after both requests succeed; if the profile request fails, the
 * token is already saved but the screen stays open. Registration reuses this path by filling in
 * the fields and replaying the commit click.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;

import app.api.request.LoginRequest;
import app.api.request.UserInfoRequest;
import app.net.api.HttpResult;
import app.shop.model.AuthToken;
import app.shop.model.UserProfile2;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.VipFragment;
import app.util.LoginSession;

/**
 * 登录：手机号和密码登录，保存登录信息和用户资料后返回
 */
public final class LoginActivity extends AppActivity {

    private EditText mPhoneView;
    private EditText mPasswordView;
    private Button mCommitView;
    private TextView mRegisterView;
    private TextView mForgetView;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        mCommitView = findViewById(R.id.btn_login_commit);
        mRegisterView = findViewById(R.id.tv_login_register);
        mForgetView = findViewById(R.id.tv_login_forget);
        setOnClickListener(mCommitView, mRegisterView, mForgetView);
    }

    @Override
    protected void initData() {
        setTitle(R.string.login_title);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCommitView) {
            String phone = mPhoneView.getText().toString().trim();
            String password = mPasswordView.getText().toString().trim();
            // Both fields are trimmed before the empty check, so input made only of spaces is
            // rejected.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                toast(R.string.login_input_error);
                return;
            }
            hideKeyboard(getCurrentFocus());
            login(phone, password);
        } else if (view == mRegisterView) {
            // The current field text, untrimmed, is handed to the register screen.
            RegisterActivity.start(this, mPhoneView.getText().toString(), mPasswordView.getText().toString(),
                    new RegisterActivity.OnRegisterListener() {
                        @Override
                        public void onSuccess(String account, String password) {
                            mPhoneView.setText(account);
                            mPasswordView.setText(password);
                            // Calling onClick with the commit button runs the same validation and
                            // login as a tap, so a fresh registration logs in straight away.
                            onClick(mCommitView);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (view == mForgetView) {
            startActivity(PasswordForgetActivity.class);
        }
    }

    private void login(String phone, String password) {
        EasyHttp.post(this)
                .api(new LoginRequest().setUserName(phone).setPassword(password))
                .request(new HttpCallback<HttpResult<AuthToken>>(this) {
                    @Override
                    public void onSucceed(HttpResult<AuthToken> result) {
                        LoginSession.saveLoginUser(getContext(), result.getData());
                        // The profile is requested only after the token is stored, which makes the
                        // two requests strictly sequential.
                        requestUserInfo();
                    }
                });
    }

    private void requestUserInfo() {
        EasyHttp.get(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<HttpResult<UserProfile2>>(this) {
                    @Override
                    public void onSucceed(HttpResult<UserProfile2> result) {
                        LoginSession.saveProfile(getContext(), result.getData());
                        // Another account: the VIP tab reloads its levels, the Home tab asks for its greeting
                        VipFragment.needRefresh = true;
                        HomeFragment.needsRefresh = true;
                        toast(R.string.login_succeed);
                        // Closing here returns to the screen that opened login.
                        finish();
                    }
                });
    }
}
