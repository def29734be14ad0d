/*
 * Base class for the app's fragments. It hands the wait dialog and login checks to the attached
 * AppActivity, so a fragment and its activity share one dialog count. It also acts as an
 * OnHttpListener with the same start, fail and end handling as AppActivity, plus optional
 * event-bus registration.
 */
package com.lorlero.pm.app;

import android.os.Bundle;

import androidx.annotation.StringRes;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * 业务 Fragment 基类：加载对话框和网络回调交给所在的 Activity
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A> implements OnHttpListener<Object> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only when a subclass overrides isRegisteredEventBus to return true; onDestroy
        // unregisters on the same condition.
        if (isRegisteredEventBus()) {
            EventBusUtil.register(this);
        }
    }

    public boolean isRegisteredEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceived(EventBean<?> event) {
        // Delivered on the main thread and passed to onEventBusCome.
        onEventBusCome(event);
    }

    public void onEventBusCome(EventBean<?> event) {
    }

    public boolean checkLogin() {
        // When the fragment is detached this returns false without opening the login page.
        A activity = getAttachActivity();
        return activity != null && activity.checkLogin();
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            // Goes through the activity's counter, so calls from fragments and from the activity
            // all count toward one dialog.
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onStart(Call call) {
        // Every request started through this listener adds one to the shared dialog count until
        // onEnd.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // The failure message is shown as a toast, like in AppActivity.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    public void onDestroy() {
        // Must match the registration in onCreate.
        if (isRegisteredEventBus()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }
}
