/*
 * Robolectric tests that drive the account screens against the backend reached through Backend:
 * registering with captcha and SMS, opening the agreement text, logging in, losing the session
 * once the server forgets the token, and resetting a password. Each test types into real views,
 * taps buttons, and waits on a condition through Backend.until before it asserts, because the
 * screens answer through network calls. Login state is read back through UserPrefs and through the
 * token header kept in EasyConfig.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.hjq.widget.view.CountdownView;
import com.lorlero.pm.ui.activity.RichTextActivity;
import com.lorlero.pm.ui.activity.user.AddressActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.ui.activity.user.PasswordForgetActivity;
import com.lorlero.pm.ui.activity.user.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // server lets the tests read what the backend holds, such as the current captcha and the
        // last SMS code sent to each phone.
        server = Backend.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Opens the captcha dialog from the countdown view, answers it and waits for the SMS code. */
    private void requestSmsCode(android.app.Activity activity, String captcha) {
        // Clicking the countdown opens the captcha dialog, which is then taken as the latest
        // dialog.
        activity.findViewById(R.id.cv_register_countdown).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.iv_code_image);
        // The captcha can only be answered after its image has loaded.
        Backend.until(() -> image.getDrawable() != null);
        ((EditText) dialog.findViewById(R.id.et_code_input)).setText(captcha == null ? server.captchaCode() : captcha);
        // The typed answer is the server's real captcha when the argument is null, and the given
        // string otherwise, which lets a test send a wrong one.
        dialog.findViewById(R.id.tv_code_confirm).performClick();
    }

    @Test
    public void registerFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        // The start intent is kept so that the register result can later be delivered back to the
        // login screen under the same request.
        Intent intent = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        String phone = "13900000001";
        type(register, R.id.et_register_phone, phone);
        // "zzzz" stands for a wrong captcha here, so the dialog must stay open and the error toast
        // must show.
        requestSmsCode(register, "zzzz");
        Backend.until(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The failed dialog is dismissed so that the retry opens and checks a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        requestSmsCode(register, null);
        CountdownView countdown = register.findViewById(R.id.cv_register_countdown);
        // A disabled countdown shows that the SMS code was sent.
        Backend.until(() -> !countdown.isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(register, R.id.et_register_password1, "secret1");
        register.findViewById(R.id.btn_register_commit).performClick();
        // With the agreement not ticked, the commit is refused before the code is even checked.
        assertEquals("请先勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        Backend.tapAgain(register.findViewById(R.id.btn_register_commit));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        // Picks a code that cannot match the real one: if the server sent "000000", the test types
        // "111111", otherwise it types "000000".
        type(register, R.id.et_register_code, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        Backend.tapAgain(register.findViewById(R.id.btn_register_commit));
        Backend.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.et_register_code, server.lastSmsCode(phone));
        Backend.tapAgain(register.findViewById(R.id.btn_register_commit));
        // Success is shown in a dialog that has a tv_content view, which tells it apart from the
        // captcha dialog.
        Backend.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.tv_content) != null;
        });
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(register.getString(R.string.login_was_successful_), ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.bt_confirm).performClick();
        assertTrue(register.isFinishing());

        // the new account goes back to the login screen, which logs in with it
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The register screen's result fills the new phone number into the login form.
        assertEquals(phone, text(login, R.id.et_login_phone));
        Backend.until(login::isFinishing);
    }

    @Test
    public void agreementLinkShowsTheServersText() {
        // Protocol type 2 is expected to open the privacy text, as the title check below shows.
        Intent intent = new Intent().putExtra(RichTextActivity.PROTOCOL_TYPE, 2);
        RichTextActivity page = Robolectric.buildActivity(RichTextActivity.class, intent).setup().get();
        // The text comes from the server, so the test waits until tv_html is not empty.
        Backend.until(() -> text(page, R.id.tv_html).length() > 0);
        assertEquals("隐私协议", page.getTitle().toString());
    }

    @Test
    public void loginSavesTheSessionAndProfile() throws Exception {
        // The account is created directly on the backend, so only the login screen is under test.
        Backend.register("13900000002", "pass22");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_commit).performClick();
        // Empty fields fail locally with login_input_error, before any request is sent.
        assertEquals(login.getString(R.string.login_input_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, "13900000002");
        type(login, R.id.et_login_password, "wrong");
        Backend.tapAgain(login.findViewById(R.id.btn_login_commit));
        Backend.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password must leave the app logged out.
        assertFalse(UserPrefs.isToLogin());

        type(login, R.id.et_login_password, "pass22");
        Backend.tapAgain(login.findViewById(R.id.btn_login_commit));
        Backend.until(login::isFinishing);
        assertTrue(UserPrefs.isToLogin());
        assertEquals("13900000002", UserPrefs.getMobile());
        // The saved token must also be the gewu-token header, so that later requests carry it.
        assertEquals(UserPrefs.getToken(), EasyConfig.getInstance().getHeaders().get("gewu-token"));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() throws Exception {
        Backend.register("13900000004", "pass44");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13900000004");
        type(login, R.id.et_login_password, "pass44");
        login.findViewById(R.id.btn_login_commit).performClick();
        Backend.until(login::isFinishing);
        // Logging out directly on the server, outside the app, leaves UserPrefs holding a token
        // that the server no longer accepts.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app-api/customer/logout")
                .header("gewu-token", UserPrefs.getToken()).build()).execute().close();

        // Opening the address list makes the app send a request with that stale token.
        Robolectric.buildActivity(AddressActivity.class).setup();
        // The app must then clear both its login flag and the header.
        Backend.until(() -> !UserPrefs.isToLogin() && EasyConfig.getInstance().getHeaders().get("gewu-token") == null);
        // The test expects the login screen to be started on the application, so the intent is
        // read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        String phone = "13900000003";
        // The old password is set on the backend first, so that the test can later prove it no
        // longer works.
        Backend.register(phone, "oldpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.et_register_phone, phone);
        requestSmsCode(forget, null);
        // Waits until the server holds an SMS code and the countdown is locked, so the code read
        // next is the one just sent.
        Backend.until(() -> server.lastSmsCode(phone) != null && !forget.findViewById(R.id.cv_register_countdown).isEnabled());
        type(forget, R.id.et_register_code, server.lastSmsCode(phone));
        type(forget, R.id.et_register_password1, "newpass");
        // The forget screen uses the same view ids as the register screen for phone, code and
        // password.
        forget.findViewById(R.id.btn_register_commit).performClick();
        Backend.until(forget::isFinishing);
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "oldpass");
        // After the reset, the old password must be refused and the new one accepted.
        login.findViewById(R.id.btn_login_commit).performClick();
        Backend.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_password, "newpass");
        Backend.tapAgain(login.findViewById(R.id.btn_login_commit));
        Backend.until(login::isFinishing);
    }
}
