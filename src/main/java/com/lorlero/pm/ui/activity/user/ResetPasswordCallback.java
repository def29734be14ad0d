/*
 * Handles the reset response: on success it shows a toast and closes the password screen.
 */
package com.lorlero.pm.ui.activity.user;

import android.app.Activity;

import com.lorlero.pm.http.callback.HttpCallback;
import app.net.api.HttpResult;

public class ResetPasswordCallback extends HttpCallback<HttpResult<Object>> {
    private final PasswordForgetActivity activity;

    /**
     * The activity is the screen to finish, and the host goes to the base callback.
     */
    public ResetPasswordCallback(PasswordForgetActivity activity, Activity host) {
        super(host);
        this.activity=activity;

    }

    @Override
    public void onSucceed(HttpResult<Object> result) {

        showToast("重置成功");
        activity.finish();
    }
}
