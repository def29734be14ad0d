package com.lorlero.pm;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestServer;
import com.lorlero.pm.ui.activity.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.VipFragment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

/** The stand-in backend for the tests, and waiting for the app's answers on the main looper. */
final class Backend {

    /**
     * One per loaded copy of this class, shared by all tests in it. Accounts must differ between
     * tests.
     */
    private static StandInServer server;

    /** Starts the stand-in once per sandbox and points the app at it (before its first request). */
    static synchronized StandInServer get() {
        // synchronized so two callers cannot start two servers.
        if (server == null) {
            // Port 0 takes any free port, so the base URL is known only after start.
            server = StandInServer.start(0);
            // The app reads these hosts at its first request. Setting them later has no effect on
            // it.
            System.setProperty("pm.api.host", server.baseUrl());
            System.setProperty("pm.wx.host", server.baseUrl() + "/wechat");
            System.setProperty("pm.image.host", server.baseUrl() + StandInServer.IMAGES_PREFIX);
        }
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    static void until(BooleanSupplier condition) {
        // At most 1000 rounds of 20 ms, about 20 s, before the timeout. The condition is checked
        // before each round.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last run of the main looper, so a callback posted during the final sleep still
        // counts.
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A load-more whose request fails (HTTP 404 shown), then the next one: the list then holds all its rows. */
    static void loadMoreFailsThenLoadsAll(RecyclerView list, Runnable loadMore, int all) {
        // The failing step must show its 404 toast before the retry, or the retry could race the
        // failure.
        failing(loadMore);
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("responseCode：404"));
        loadMore.run();
        until(() -> list.getAdapter().getItemCount() == all);
    }

    /** Runs a step whose requests fail: meanwhile the app asks a path the backend lacks (HTTP 404). */
    private static void failing(Runnable step) {
        // The current server is kept so the finally block can put it back.
        IRequestServer server = EasyConfig.getInstance().getServer();
        EasyConfig.getInstance().setServer(new IRequestServer() {
            @Override public String getHost() { return server.getHost(); }
            // "/offline" is a path the backend does not serve, so every request gets 404 while the
            // step runs.
            @Override public String getPath() { return "/offline"; }
        });
        try {
            step.run();
        } finally {
            // Restored even if the step throws. Otherwise every later request would fail.
            EasyConfig.getInstance().setServer(server);
        }
    }

    /** Taps a control again once @SingleClick's interval has passed (Robolectric's clock only moves when told). */
    static void tapAgain(View view) {
        // One second is over the click interval. Without this the second tap is dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Registers an account, then logs in with it through the login screen (closed afterwards). */
    static void logIn(String phone, String password) throws Exception {
        // Registers first, so a login never meets an unknown number.
        register(phone, password);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_commit).performClick();
        // The login screen closes itself once the login succeeds; that is the success signal.
        until(login::isFinishing);
        // The controller is fully torn down so the login screen is not left in the activity
        // records.
        controller.pause().stop().destroy();
        // A set-up log-in comes before any home screen, whose tabs load as they are made: no reload is due.
        VipFragment.needRefresh = false;
        HomeFragment.needsRefresh = false;
    }

    /** Registers an account through the backend's own paths, as a test's set-up. */
    static void register(String phone, String password) throws Exception {
        String base = get().baseUrl() + "/app-api/customer/permit/";
        OkHttpClient client = new OkHttpClient();
        // Fetched first, so the backend has a captcha for the code request below.
        client.newCall(new Request.Builder().url(base + "getShearCaptchaBase64").build()).execute().close();
        client.newCall(new Request.Builder().url(base + "getVerifyCode?phone=" + phone
                + "&captchaCode=" + server.captchaCode()).build()).execute().close();
        String json = "{\"userName\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"smsCode\":\"" + server.lastSmsCode(phone) + "\"}";
        client.newCall(new Request.Builder().url(base + "register")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
    }
}
