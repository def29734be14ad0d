/*
 * Fragment base that can set up its own immersive status bar, through a lazily built ImmersionBar,
 * and can fit a given title bar under it.
 */
package com.lorlero.pm.app;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 带标题栏和沉浸式状态栏的 Fragment 基类
 */
public abstract class TitleBarFragment<A extends AppActivity> extends AppFragment<A> {

    private ImmersionBar mImmersionBar;

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on every resume, so this fragment's status-bar style returns when it comes
        // back into view.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /** 是否在此 Fragment 中使用沉浸式状态栏 */
    public boolean isStatusBarEnabled() {
        // Off by default, so a fragment leaves the status bar alone unless it overrides this.
        return false;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built once, so isStatusBarDarkFont is read only on the first call.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mImmersionBar;
    }

    public void setTitleBar(View titleBar) {
        ImmersionBar.setTitleBar(this, titleBar);
    }
}
