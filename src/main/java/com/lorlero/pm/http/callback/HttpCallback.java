/*
 * Request callback that hands start, success, failure and end to a host, but only if the host
 * implements OnHttpListener. Start and end are passed on only while the dialog flag is on, so the
 * host's dialog count stays balanced either way. With no listener host, a failure falls back to a
 * toast; success is then ignored unless a subclass overrides onSucceed.
 */
package com.lorlero.pm.http.callback;

import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import okhttp3.Call;

/**
 * 网络请求回调：把开始、失败和结束交给界面（加载对话框、失败提示），成功由子类处理
 */
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<Object> mListener;
    private final boolean mShowDialog;

    public HttpCallback(Object host) {
        this(host, true);
    }

    @SuppressWarnings("unchecked")
    public HttpCallback(Object host, boolean showDialog) {
        // Any other kind of host leaves the listener null, which turns off every pass-through.
        mListener = host instanceof OnHttpListener ? (OnHttpListener<Object>) host : null;
        mShowDialog = showDialog;
    }

    @Override
    public void onStart(Call call) {
        // With showDialog off, both onStart and onEnd are skipped, so the host's dialog count is
        // never raised or lowered.
        if (mListener != null && mShowDialog) {
            mListener.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        } else {
            // Used only when there is no listener; the failure message still reaches the user.
            showToast(e.getMessage());
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mListener != null && mShowDialog) {
            mListener.onEnd(call);
        }
    }

    /**
     * A subclass can override this to change how the fallback message is shown.
     */
    public void showToast(String text) {
        ToastUtils.show(text);
    }
}
