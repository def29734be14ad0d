/*
 * Drives the account settings screen: initView binds the setting rows and a WeChat API handle,
 * initData fills them from stored user preferences, and onClick routes each row to its action,
 * most of them gated by checkLogin. Binding WeChat is a chain of calls. A tap sends a SendAuth
 * request, the auth code comes back through onEventBusCome, requestWxToken trades it for a token,
 * and bindWxAccount posts the union id to the backend and marks the row as bound. Cache clearing
 * splits work between the UI thread and the thread pool, and logout clears the local session and
 * returns to the login screen.
 */
package com.lorlero.pm.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.lorlero.pm.R;
import com.lorlero.pm.aop.SingleClick;
import com.lorlero.pm.app.AppActivity;
import app.shop.model.WechatToken;
import com.lorlero.pm.http.callback.HttpCallback;
import com.lorlero.pm.http.glide.GlideApp;
import app.api.request.CustomerBindWechat;
import app.api.request.LogoutRequest;
import app.net.api.HttpResult;
import com.lorlero.pm.manager.SizeFormatter;
import com.lorlero.pm.manager.ThreadPool;
import com.blankj.utilcode.util.AppUtils;
import com.lorlero.pm.ui.activity.pay.PasswordHasBeenSetActivity;
import com.lorlero.pm.ui.activity.pay.PaymentPasswordSettingActivity;
import com.lorlero.pm.ui.activity.pay.PaymentSettingsActivity;
import com.lorlero.pm.ui.dialog.UpdateDialog;
import app.util.LoginSession;
import app.util.UserPrefs;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.hjq.http.EasyHttp;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.Call;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener {

    /**
     * Rows that are updated after load or after async work; they are assigned in initView, so
     * initData and every click handler rely on initView having run first.
     */
    private SettingBar phoneBar;
    private SettingBar cacheBar;
    private SettingBar bindWxBar;
    private SettingBar exitBar;
    /**
     * Handle used only to send the WeChat auth request; the answer does not come back through this
     * object but through the event bus.
     */
    private IWXAPI wxApi;

    /**
     * Setting (a system property) that points WeChat's sign-in service at another host, such as
     * the local stand-in backend, as pm.api.host does for the API. Unset, WeChat's own host stays.
     */
    public static final String WX_HOST_SETTING = "pm.wx.host";

    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        phoneBar = findViewById(R.id.sb_setting_phone);
        cacheBar = findViewById(R.id.sb_setting_cache);

        bindWxBar = findViewById(R.id.sb_setting_bind_wx);
        exitBar = findViewById(R.id.sb_setting_exit);


        // 通过WXAPIFactory工厂，获取IWXAPI的实例

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // One listener serves all nine rows and onClick tells them apart by view id, so a row
        // added here also needs a branch there, or its taps do nothing.
        setOnClickListener(R.id.sb_setting_update, R.id.sb_setting_phone,
                R.id.sb_setting_cache, R.id.sb_setting_exit,R.id.sb_setting_log_off,
                R.id.sb_setting_address,R.id.sb_setting_payment_settings,
                R.id.sb_setting_withdrawal_password,R.id.sb_setting_bind_wx);

    }

    @Override
    public void initData() {
        // The size is read here once on load; clearCacheAndRefresh reads it again after clearing
        // so the row shows the new total.
        cacheBar.setRightText(SizeFormatter.getCacheSize(this));
        // 检查用户的登录状态
        if (UserPrefs.isToLogin()) {
            // 如果处于登录状态，则显示注销按钮
            exitBar.setVisibility(View.VISIBLE);
        } else {
            // 如果处于未登录状态，则隐藏注销按钮
            exitBar.setVisibility(View.INVISIBLE);
        }

      
        // A non-empty union id in preferences means the account is already bound, so the row reads
        // 已绑定 and loses its arrow, the same change bindWxAccount makes after a fresh bind.
        phoneBar.setRightText(UserPrefs.getMobile());
        if (!TextUtils.isEmpty(UserPrefs.getUnionId())) {
            bindWxBar.setRightText("已绑定");
            bindWxBar.setRightDrawable(null);


        }


    }

    /**
     * Runs on a pool thread: Glide's disk clear must run off the main thread, while the cache bar
     * may only be touched on it, hence the post back for the refresh.
     */
    public void clearCacheAndRefresh() {
        SizeFormatter.clearCache(SettingActivity.this);
        GlideApp.get((Context) getActivity()).clearDiskCache();
        post(() -> {
            // 重新设置 缓存大小
            cacheBar.setRightText(SizeFormatter.getCacheSize(getActivity()));
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each branch returns after handling its id, so at most one action runs per tap; an id
        // with no branch falls through and does nothing.
        int id = view.getId();
        if (id == R.id.sb_setting_log_off) {
            if (checkLogin()) {
                startActivity(AccountCancellationActivity.class);
            }
            return;
        }

        if (id == R.id.sb_setting_address) {
            if (checkLogin()) {
                AddressActivity.Companion.start(getActivity(), "0");
            }
            return;
        }

        if (id == R.id.sb_setting_payment_settings) {
            if (checkLogin()) {
                startActivity(PaymentSettingsActivity.class);
            }
            return;
        }


        if (id == R.id.sb_setting_withdrawal_password) {
            if (checkLogin()) {

                //                1、用户设置过提现密码，则需用户密码进行身份复核（用户输入原密码对比，进行身份校验）
                //                2、验证成功，可以进行修改支付密码
                //
                //                3、用户没有设置新密码，则直接去设置新密码
                if (UserPrefs.hasPayPassword()) {
                    startActivity(PasswordHasBeenSetActivity.class);
                } else {
                    startActivity(PaymentPasswordSettingActivity.class);
                }
            }
            return;
        }


        if (id == R.id.sb_setting_bind_wx) {
            if (checkLogin()) {
                // Only an unbound account sends the request; the result does not return here but
                // arrives later in onEventBusCome once WeChat hands back the code.
                if (TextUtils.isEmpty(UserPrefs.getUnionId())) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";//这里不用官方文档的snsapi_login
                    req.state = "none";

                    req.transaction = "login";//自定义字符串
                    wxApi.sendReq(req);
                }else {
                    toast("不能重复绑定哦~");
                }

            }
            return;
        }

        if (id == R.id.sb_setting_update) {
            int appVcode = AppUtils.getAppVersionCode();
            // Compares the installed version code with a fixed threshold: a code below 20, for
            // example 18, opens the update dialog with fixed release details, while 20 or more
            // shows the no-update toast.
            if (20 > appVcode) {
                new UpdateDialog.Builder(this)
                        // 版本名
                        .setVersionName("2.0")
                        // 是否强制更新
                        .setForceUpdate(false)
                        // 更新日志
                        .setUpdateLog("修复Bug\n优化用户体验")
                        // 下载 url
                        .setDownloadUrl("https://down.qq.com/qqweb/QQ_1/android_apk/Android_8.5.0.5025_537066738.apk")
                        // MD5
                        .setMd5("560017dc94e8f9b65f4ca997c7feb326")
                        .show();
            } else {
                toast(R.string.update_no_update);
            }
            return;
        }



        // The phone row has no action; it only displays the stored mobile number.
        if (id == R.id.sb_setting_phone) {
            return;
        }

        // Memory is cleared here on the UI thread, as Glide requires, before the disk work is
        // handed off.
        if (id == R.id.sb_setting_cache) {
            // 清除内存缓存
            GlideApp.get((Context) getActivity()).clearMemory();
            // 在子线程清除磁盘缓存
            ThreadPool.getExecutor().execute(() -> clearCacheAndRefresh());
            return;
        }

        if (id == R.id.sb_setting_exit) {

            if (checkLogin()) {
                logout();
            }
            return;
        }
    }

    @Override
    public void onEventBusCome(EventBean event) {
        // The base call runs first so shared event handling still happens; only the event matching
        // this id is handled here, with its payload cast to the code string.
        super.onEventBusCome(event);
        // 微信授权回调 code 的事件
        if (event.getId() == 1118497) {
            // 拿到了微信返回的code,立马再去请求access_token
            String code = (String) event.getData();
            LogUtils.d("dddddddddddd  微信code received");
            requestWxToken(code);
        }
    }


    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Shows the new checked state as the text true or false in a toast.
        toast(String.valueOf(checked));
    }

    @Override
    public boolean isRegisteredEventBus() {
        // Returning true subscribes the activity to the event bus, which onEventBusCome needs in
        // order to receive the WeChat code.
        return true;
    }

    // 请求退出登录
    private void logout() {
        // Repeats the caller's gate, so logout does nothing for a signed-out user wherever it is
        // called from.
        if (!checkLogin()) {
            return;
        }
        EasyHttp.get(this)
                .api(new LogoutRequest())
                .request(new HttpCallback<HttpResult<Object>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The session is cleared and the screen closed as soon as the request
                        // starts, not when it succeeds, so the user is signed out locally whatever
                        // the server answers; the 500 ms delay lets the toast show before the
                        // activity finishes and the login screen opens.
                        super.onStart(call);
                        // 将注销按钮隐藏掉
                        exitBar.setVisibility(View.INVISIBLE);
                        LoginSession.clearLogin(getActivity());
                        toast("退出成功");
                        postDelayed(() -> {
                            finish();
                            startActivity(LoginActivity.class);
                        }, 500);
                    }

                    @Override
                    public void onSucceed(HttpResult<Object> info) {
                        super.onSucceed(info);
                    }
                });
    }

    private void requestWxToken(String code) {

        // The auth code is appended unencoded as the final query value, and this relative path is
        // resolved against the server set below.
        String  WX_ACCESS_TOKEN_URL="access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code";

        // The base is the pm.wx.host property when set, else WeChat's own host, with /sns/oauth2/
        // appended, so the full call is that base followed by access_token and the query.
        EasyHttp.get(this)
                .server(System.getProperty(WX_HOST_SETTING, "https://api.weixin.qq.com") + "/sns/oauth2/")
                .api(WX_ACCESS_TOKEN_URL)
                .request(new HttpCallback<WechatToken>(this) {
                    @Override
                    public void onSucceed(WechatToken bean) {
                        // If the token bean is null, getUnionid throws, and the catch turns that
                        // into a failure toast instead of letting the callback fail.
                        try {
                            bindWxAccount(bean.getUnionid());
                        } catch (Exception e) {
                            toast("获取数据失败");
                        }

                    }
                });
    }

    /**
     * 绑定微信
     *
     * @param unionid
     */
    private void bindWxAccount(String unionid) {
        // Sends the union id to the backend; only on success does the row switch to its bound
        // look.
        EasyHttp.post(this)
                .api(new CustomerBindWechat().setUnionid(unionid))
                .request(new HttpCallback<HttpResult<Object>>(this) {
                    @Override
                    public void onSucceed(HttpResult<Object> result) {
                        toast("绑定成功");
                        bindWxBar.setRightText("已绑定");
                        bindWxBar.setRightDrawable(null);
                    }
                });
    }
}
