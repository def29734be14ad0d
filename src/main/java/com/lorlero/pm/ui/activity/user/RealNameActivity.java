/*
 * Submits a name and ID number for real-name verification, then reloads the user profile and saves
 * it locally before closing. When the stored status already shows the user as verified, initData
 * locks the form instead. The two requests are chained. The profile reload starts only from the
 * verification's success callback, and the page closes only after the profile is saved.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;

import app.api.request.AuthCustomerRequest;
import app.api.request.UserInfoRequest;
import app.net.api.HttpResult;
import app.shop.model.UserProfile2;
import app.util.LoginSession;
import app.util.UserPrefs;

/**
 * 实名认证：姓名和身份证号提交认证，成功后刷新本地用户资料（认证状态 "S"）
 */
public final class RealNameActivity extends AppActivity {

    private EditText mNameView;
    private EditText mIdCardView;
    private TextView mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNameView = findViewById(R.id.et_real_name);
        mIdCardView = findViewById(R.id.et_real_id_card);
        mCommitView = findViewById(R.id.tv_real_name_ok);
        setOnClickListener(mCommitView);
    }

    @Override
    protected void initData() {
        // 已认证时只显示认证的姓名
        if ("S".equals(UserPrefs.getAuthStatus())) {
            mNameView.setText(UserPrefs.getName());
            mNameView.setEnabled(false);
            mIdCardView.setVisibility(View.GONE);
            mCommitView.setText(R.string.real_name_done);
            mCommitView.setEnabled(false);
        }
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCommitView) {
            // Both fields are trimmed, so input made only of spaces counts as empty and is
            // rejected.
            String name = mNameView.getText().toString().trim();
            String idCard = mIdCardView.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                toast(R.string.real_name_input_error);
                return;
            }
            hideKeyboard(getCurrentFocus());
            EasyHttp.post(this)
                    .api(new AuthCustomerRequest().setName(name).setIdCardNumber(idCard))
                    .request(new HttpCallback<HttpResult<Object>>(this) {
                        @Override
                        public void onSucceed(HttpResult<Object> result) {
                            // The verification body is ignored; success only triggers a fresh
                            // profile fetch so the stored profile carries the new status.
                            refreshProfile();
                        }
                    });
        }
    }

    private void refreshProfile() {
        EasyHttp.get(this)
                .api(new UserInfoRequest())
                .request(new HttpCallback<HttpResult<UserProfile2>>(this) {
                    @Override
                    public void onSucceed(HttpResult<UserProfile2> result) {
                        // The profile is saved before finish, so it is already updated by the time
                        // this page closes.
                        LoginSession.saveProfile(getContext(), result.getData());
                        toast(R.string.real_name_succeed);
                        finish();
                    }
                });
    }
}
