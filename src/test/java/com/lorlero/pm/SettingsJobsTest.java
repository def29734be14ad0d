package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.RichTextActivity;
import com.lorlero.pm.ui.activity.user.AboutActivity;
import com.lorlero.pm.ui.activity.user.AboutAppActivity;
import com.lorlero.pm.ui.activity.user.AccountCancellationActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.UserPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static int accounts;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        phone = String.format("1360000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /** Opens a screen as the system does; it is closed after the test. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that this one started last. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A logged-in path of the backend, answered with this token: the envelope. */
    private JsonObject call(String path, String token) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", token).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return r.code() == 401 ? null : JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void aboutTheAppShowsTheNewerVersionInTheUpdateDialog() {
        AboutActivity about = open(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        about.findViewById(R.id.sb_about_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(RichTextActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("protocolType", 0));
        Backend.tapAgain(about.findViewById(R.id.sb_about_about));
        AboutAppActivity app = next(about, AboutAppActivity.class);
        assertEquals("版本号: 1.0.73", text(app.findViewById(R.id.tv_about_code)));
        Backend.until(() -> "发现新版本".equals(text(app.findViewById(R.id.tv_new_version))));

        app.findViewById(R.id.tv_new_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.1.0", text(dialog.findViewById(R.id.tv_update_name)));
        assertTrue(text(dialog.findViewById(R.id.tv_update_content)).contains("新增拍品保证金预缴"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_close).getVisibility());
        dialog.findViewById(R.id.tv_update_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingTheAccountLogsOutAndItsLoginIsRefused() throws Exception {
        String token = UserPrefs.getToken();
        AccountCancellationActivity cancel = open(AccountCancellationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountCancellationActivity.class));
        cancel.findViewById(R.id.btn_cancellation_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.bt_cancel).performClick();
        assertFalse(cancel.isFinishing());
        Backend.tapAgain(cancel.findViewById(R.id.btn_cancellation_commit));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Backend.until(cancel::isFinishing);
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isToLogin());
        assertEquals("401", call("/customer/userInfo", token).get("code").getAsString());

        LoginActivity login = next(cancel, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw1234");
        login.findViewById(R.id.btn_login_commit).performClick();
        Backend.until(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
