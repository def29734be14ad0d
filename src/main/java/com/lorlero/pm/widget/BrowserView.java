/*
 * WebView that turns on JavaScript, DOM storage and wide-viewport overview scaling when it is
 * built, takes page callbacks through its nested client type, and tears itself down in onDestroy.
 */
package com.lorlero.pm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页控件：开启网页常用的设置，页面事件交给 {@link BrowserViewClient}
 */
public final class BrowserView extends WebView {

    public BrowserView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode makes a page that declares a wider layout zoom
        // out to fit the view's width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    /** 随页面销毁：停止加载、移出父布局并释放 */
    public void onDestroy() {
        // Teardown order matters: loading stops and the view leaves its parent before destroy(),
        // since a destroyed WebView should already be out of the view tree and must not be used
        // again.
        stopLoading();
        clearHistory();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /** 页面事件 */
    public static class BrowserViewClient extends WebViewClient {
    }
}
