/*
 * Base class for the app's activities. It adds a title bar found anywhere in the content view, an
 * immersive status bar, optional event-bus registration, login checks and a counted wait dialog.
 * It also serves as its own OnHttpListener: onStart and onEnd show and hide the dialog, and onFail
 * shows the error message as a toast. Subclasses implement initView(Bundle) and can override the
 * status-bar and event-bus switches.
 */
package com.lorlero.pm.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.dialog.WaitDialogs;
import app.util.UserPrefs;
import okhttp3.Call;

/**
 * 业务 Activity 基类：标题栏、状态栏、等待对话框、事件总线和网络请求回调
 */
public abstract class AppActivity extends BaseActivity implements OnTitleBarListener, OnHttpListener<Object> {

    /**
     * Bundle given to onCreate, kept so the final initView() can pass it on to the subclass's
     * initView(Bundle).
     */
    private Bundle mSavedInstanceState;
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;
    private BaseDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog; the dialog stays up while this is
     * above zero.
     */
    private int mDialogCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate, so the bundle is already in place when the base class's
        // setup reaches initView().
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        if (isRegisteredEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The first TitleBar found in a depth-first search of the content view; if there is none,
        // the title-bar steps are skipped.
        mTitleBar = findTitleBar(getContentView());
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            if (mTitleBar != null) {
                // Only done when the status bar is immersive, so that the title bar is adjusted
                // for the status bar above it.
                ImmersionBar.setTitleBar(this, mTitleBar);
            }
        }
    }

    @Override
    protected final void initView() {
        // Final, so subclasses implement only the Bundle overload and always receive the saved
        // state.
        initView(mSavedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Depth-first pre-order search: a view that is itself a TitleBar wins, then children in index
     * order; returns null if no TitleBar is found.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(@StringRes int id) {
        // Resolves the resource and goes through the CharSequence overload, so the window title
        // and the title bar stay in step.
        setTitle(getString(id));
    }

    @Override
    public void onLeftClick(View view) {
        // The title bar's left button acts as the back key.
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onRightClick(View view) {
    }

    /** 是否使用沉浸式状态栏 */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /** 状态栏字体是否深色 */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // Built lazily once; isStatusBarDarkFont is read only on this first call, so later
            // changes to it have no effect.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mImmersionBar;
    }

    /** 是否注册事件总线 */
    public boolean isRegisteredEventBus() {
        // When a subclass returns true, onCreate registers with the event bus and onDestroy
        // unregisters; the value must stay the same for the activity's whole life.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceived(EventBean<?> event) {
        // Delivered on the main thread and passed to onEventBusCome, which subclasses override.
        onEventBusCome(event);
    }

    public void onEventBusCome(EventBean<?> event) {
    }

    /** 未登录时打开登录页并返回 false */
    public boolean checkLogin() {
        // A true "toLogin" flag in UserPrefs counts as logged in.
        if (UserPrefs.isToLogin()) {
            return true;
        }
        // Opens the login page and returns false, so callers should stop the action they guarded.
        startActivity(LoginActivity.class);
        return false;
    }

    /** 给富文本加上自适应屏幕的样式，供 WebView 加载 */
    public String getHtmlData(String body) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}*{margin:0;padding:0}</style></head>";
        // The body is inserted as it is, without escaping; the added styles make images scale down
        // to the screen width.
        return "<html>" + head + "<body>" + body + "</body></html>";
    }

    /** 逐秒刷新条目（倒计时）的列表：条目变化时不做动画 */
    public void initRecyclerView(RecyclerView recyclerView) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    public OnHttpListener<Object> getHttpListener() {
        return this;
    }

    public boolean isShowDialog() {
        // Reflects the dialog itself, not the pending count, so it stays false during the 300 ms
        // delay.
        return mDialog != null && mDialog.isShowing();
    }

    /** 显示加载对话框（可叠加，与 hideDialog 成对） */
    public void showDialog() {
        // A finishing or destroyed activity does not take a count, which keeps show and hide
        // balanced.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount++;
        // The delay keeps quick requests from flashing the dialog: if hideDialog brings the count
        // back to 0 within 300 ms, the dialog never appears.
        postDelayed(() -> {
            if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
                return;
            }
            if (mDialog == null) {
                // Created once and reused, and not cancelable, so only hideDialog or onDestroy
                // closes it.
                mDialog = new WaitDialogs.WaitDialog(this).setCancelable(false).create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    public void hideDialog() {
        // The count never goes below zero, even when hideDialog is called more often than
        // showDialog.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Dismisses only when the last request ends; for example, two showDialog calls and one
        // hideDialog leave the count at 1 and the dialog open.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onStart(Call call) {
        // Each request start adds one to the dialog count, and onEnd removes it again.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
    }

    @Override
    public void onFail(Exception e) {
        // The exception's message is shown as it is; a null message gives a toast with no text.
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        if (isRegisteredEventBus()) {
            // Mirrors the registration in onCreate, so isRegisteredEventBus must return the same
            // value both times.
            EventBusUtil.unregister(this);
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Dropped here so a delayed showDialog task running after destruction finds no old dialog
        // to show.
        mDialog = null;
        super.onDestroy();
    }
}
