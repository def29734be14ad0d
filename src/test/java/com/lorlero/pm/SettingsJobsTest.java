/*
 * Drives the about, settings, WeChat-binding, log-out and account-cancellation screens under
 * Robolectric against the StandInServer from Backend, and checks both what the screens show and
 * what the server recorded. Before each test, setUp makes a new phone number from a static counter
 * and logs that account in, so no two tests share an account. Screens are opened with open and
 * next from ScreenTest. call sends requests straight to the backend with a token kept from before
 * the screen acted, so a test can see whether the server still honors that session after log-out
 * or cancellation.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.RichTextActivity;
import com.lorlero.pm.ui.activity.user.AboutActivity;
import com.lorlero.pm.ui.activity.user.AboutAppActivity;
import com.lorlero.pm.ui.activity.user.AccountCancellationActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.ui.activity.user.SettingActivity;
import com.lorlero.pm.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ui.fragment.MeFragment;
import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends ScreenTest {

    /**
     * Static, so it is not reset with the new instance JUnit makes for each test; setUp bumps it
     * to give each test its own account.
     */
    private static int accounts;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Pads the counter to four digits after the seven-digit prefix, so the first test gets the
        // prefix plus 0001. The log-out test relies on this shape when it takes substring(7) as
        // those last four digits.
        phone = String.format("1360000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    private static String text(View view) {
        // Casts without a check, so a view that is not a TextView fails with ClassCastException
        // rather than with an assertion.
        return ((TextView) view).getText().toString();
    }

    /** A logged-in path of the backend, answered with this token: the envelope. */
    private JsonObject call(String path, String token) throws Exception {
        // Uses the token passed in, not the current one from UserPrefs, so a token saved before
        // log-out can be tried afterwards.
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", token).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // Yields null only on an HTTP 401 status. Callers read the envelope's code field
            // straight off the result, so they expect a dead session to come back as a parsed body
            // whose code is 401.
            return r.code() == 401 ? null : JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void aboutTheAppShowsTheNewerVersionInTheUpdateDialog() {
        AboutActivity about = open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        // Only the started intent is checked: the privacy page is RichTextActivity with
        // protocolType 2, and that screen is never built.
        about.findViewById(R.id.sb_about_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(RichTextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("protocolType", 0));
        Backend.tapAgain(about.findViewById(R.id.sb_about_about));
        AboutAppActivity app = next(about, AboutAppActivity.class);
        assertEquals("版本号: 1.0.73", text(app.findViewById(R.id.tv_about_code)));
        // Polled rather than asserted at once, since the label is expected to change only after
        // the version answer comes in.
        Backend.until(() -> "发现新版本".equals(text(app.findViewById(R.id.tv_new_version))));

        app.findViewById(R.id.tv_new_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the server's newer version and its notes, and its visible close button
        // dismisses it.
        assertEquals("1.1.0", text(dialog.findViewById(R.id.tv_update_name)));
        assertTrue(text(dialog.findViewById(R.id.tv_update_content)).contains("新增拍品保证金预缴"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        dialog.findViewById(R.id.tv_update_close).performClick();
        assertFalse(dialog.isShowing());

        JsonObject longer = new JsonObject();
        longer.addProperty("androidEdition", "1.0.73.1");  // one segment more than the installed 1.0.73
        // Whatever publish returns is published again in the finally block, so the server's
        // version is put back even when the wait below fails.
        JsonElement version = server.publish("version", longer);
        try {
            // A fresh screen is opened so that it checks the version again, this time against the
            // longer value.
            AboutAppActivity again = open(AboutAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutAppActivity.class));
            Backend.until(() -> "发现新版本".equals(text(again.findViewById(R.id.tv_new_version))));
        } finally {
            server.publish("version", version);
        }
    }

    private SettingActivity settings() {
        // Creates a new SettingActivity on each call, so a call made after Backend.logIn gets a
        // screen created under that log-in.
        return open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    /** WeChat's answer to the app's SendAuth request, as WeChat starts the entry screen with it. */
    private static Intent weChatAuthAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "none";
        resp.transaction = "login";
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into extras, and those become the intent's extras,
        // so the entry screen receives them as WeChat's answer.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        String wechat = "com.tencent.mm";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", wechat);
        // content, sdkVersion and the package go both into their own extras and into the call
        // whose result is stored under _mmessage_checksum.
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, wechat));
        return intent;
    }

    private static String right(View settingBar) {
        // Reads a setting bar's right-hand value, so the bar's layout must hold a TextView at
        // child index 1.
        return text(((ViewGroup) settingBar).getChildAt(1));
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLogin() throws Exception {
        // Kept from setUp's log-in so that it can be tried against the server after logging out.
        String token = UserPrefs.getToken();
        // Posts the real name and ID number straight to the backend, so the profile the Me tab
        // loads has an ID number for the app to save and later clear.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app-api/customer/auth").header("gewu-token", token)
                .post(RequestBody.create("{\"name\":\"张三\",\"idCardNumber\":\"11010519491231002X\"}",
                        MediaType.get("application/json"))).build()).execute().close();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", 0);
        HomeActivity.start(RuntimeEnvironment.getApplication(), MeFragment.class);
        // HomeActivity.start only records the intent under Robolectric, so the test builds the
        // activity from that intent and adds it to opened itself.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        opened.add(home);
        TextView name = null;
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) name = f.getView().findViewById(R.id.tv_me_name);
        }
        // Copied into an effectively final variable so that the lambdas below can read it.
        TextView meName = name;
        // The expected name is a fixed prefix plus the phone's last four digits, for example 0001
        // for the first account.
        Backend.until(() -> text(meName).equals("用户" + phone.substring(7)));
        assertEquals("11010519491231002X", prefs.getString("idCardNumber", ""));  // saved with the Me tab's profile
        SettingActivity settings = settings();
        assertEquals(phone, right(settings.findViewById(R.id.sb_setting_phone)));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sb_setting_exit).getVisibility());
        settings.findViewById(R.id.sb_setting_exit).performClick();
        Backend.until(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserPrefs.isToLogin());
        // Read with a null default, so getting the empty string proves the keys were written empty
        // rather than removed.
        assertEquals("", prefs.getString("idCardNumber", null));  // the next account on this phone doesn't get them
        assertEquals("", prefs.getString("account", null));
        // Runs 600 ms of pending main-looper work, so the settings screen's finish has happened
        // before it is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());
        next(settings, LoginActivity.class);
        // Polls the server with the old token until the envelope's code is 401. Checked exceptions
        // from call are rethrown as AssertionError inside the condition.
        Backend.until(() -> {
            try {
                return call("/customer/userInfo", token).get("code").getAsString().equals("401");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        home.pause().resume();  // back on the Me tab: the old account is gone from it
        Backend.until(() -> text(meName).equals("您还未登录"));
    }

    @Test
    public void bindWeChatThroughItsAnswer() throws Exception {
        SettingActivity settings = settings();
        View bind = settings.findViewById(R.id.sb_setting_bind_wx);
        assertEquals("未绑定", right(bind));
        bind.performClick();
        // The answer is opened directly, as WeChat would start the entry screen, and that screen
        // is expected to be finishing right away.
        WXEntryActivity entry = open(WXEntryActivity.class, weChatAuthAnswer("wx-code-1"));
        assertTrue(entry.isFinishing());
        Backend.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已绑定", right(bind));
        // The server now holds a non-empty wxUnionid on this account's profile.
        String unionid = server.profile(phone).get("wxUnionid").getAsString();
        assertFalse(unionid.isEmpty());

        // a later visit knows the binding from the profile, and the same WeChat cannot go to another account
        Backend.logIn(phone, "pw1234");
        SettingActivity again = settings();
        assertEquals("已绑定", right(again.findViewById(R.id.sb_setting_bind_wx)));
        again.findViewById(R.id.sb_setting_bind_wx).performClick();
        // Read right after the click with no wait, so the refusal is expected to show at once.
        assertEquals("不能重复绑定哦~", ShadowToast.getTextOfLatestToast());

        // A second account: swapping the prefix keeps the last four digits but gives prefix
        // 1360001, which no setUp in these tests produces.
        Backend.logIn(phone.replace("1360000", "1360001"), "pw1234");
        SettingActivity other = settings();
        other.findViewById(R.id.sb_setting_bind_wx).performClick();
        // Uses the same code as the first account's binding.
        open(WXEntryActivity.class, weChatAuthAnswer("wx-code-1"));
        Backend.until(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", right(other.findViewById(R.id.sb_setting_bind_wx)));
    }

    @Test
    public void cancellingTheAccountLogsOutAndItsLoginIsRefused() throws Exception {
        String token = UserPrefs.getToken();
        SettingActivity settings = settings();
        settings.findViewById(R.id.sb_setting_log_off).performClick();
        AccountCancellationActivity cancel = next(settings, AccountCancellationActivity.class);
        cancel.findViewById(R.id.btn_cancellation_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_cancel).performClick();
        // Cancelling the confirm dialog leaves the cancellation screen open.
        assertFalse(cancel.isFinishing());
        Backend.tapAgain(cancel.findViewById(R.id.btn_cancellation_commit));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Backend.until(cancel::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isToLogin());
        // Asked once rather than polled, because once the screen has finished, the old token is
        // expected to be refused already.
        assertEquals("401", call("/customer/userInfo", token).get("code").getAsString());

        LoginActivity login = next(cancel, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw1234");
        login.findViewById(R.id.btn_login_commit).performClick();
        // Logging in again with the cancelled account's phone and password is refused, and the
        // login screen stays open.
        Backend.until(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
