/*
 * Deletes the user's account after a confirmation dialog. The commit button opens
 * TipsThreeDialogs, whose listener calls cancelAccount to post CancelCustomerRequest. Only when
 * that request succeeds does the code clear the saved login, open LoginActivity and finish this
 * page; it takes no step of its own when the request fails.
 */
package com.lorlero.pm.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import com.lorlero.pm.http.callback.HttpCallback;

import app.api.request.CancelCustomerRequest;
import app.net.api.HttpResult;
import app.ui.dialog.TipsThreeDialogs;
import app.util.LoginSession;

/**
 *    desc   : 注销账号：说明注销的后果，确认后注销，清除登录信息并回到登录页
 */
public final class AccountCancellationActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setOnClickListener(R.id.btn_cancellation_commit);
    }

    @Override
    public void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancellation_commit) {
            new TipsThreeDialogs.TipsThreeDialogBuilder(this)
                    .setTitleText(getString(R.string.cancellation_confirm))
                    .setConfirmText(getString(R.string.cancellation_commit))
                    .setListener(dialog -> cancelAccount())
                    .show();
        }
    }

    // 注销账号
    private void cancelAccount() {
        EasyHttp.post(this)
                .api(new CancelCustomerRequest())
                .request(new HttpCallback<HttpResult<Object>>(this) {
                    @Override
                    public void onSucceed(HttpResult<Object> result) {
                        // The session is cleared before LoginActivity starts, so the login screen
                        // opens with the deleted account's saved login already removed.
                        LoginSession.clearLogin(getActivity());
                        toast(R.string.cancellation_succeed);
                        startActivity(LoginActivity.class);
                        finish();
                    }
                });
    }
}
