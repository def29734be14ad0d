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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.pay.PaymentSettingsActivity;

import org.junit.After;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.UserPrefs;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private static int accounts;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        phone = String.format("1351000%04d", ++accounts);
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

    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** A logged-in path of the backend (this user's session): the envelope's data. */
    private JsonObject data(String path) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void bindABankCardWithTheSmsCode() throws Exception {
        server.verifyRealName(phone, "张三");
        Backend.logIn(phone, "pw1234");
        PaymentSettingsActivity settings = open(PaymentSettingsActivity.class);
        assertEquals("张三", text(settings.findViewById(R.id.tv_payment_name)));
        settings.findViewById(R.id.ly_union).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_union).getVisibility());

        settings.findViewById(R.id.tv_bank_deposit).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.choose_view) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("中国工商银行", text(settings.findViewById(R.id.tv_bank_deposit)));
        settings.findViewById(R.id.tv_opening_city).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        pick(region.findViewById(R.id.lv_address_province), "浙江省");
        pick(region.findViewById(R.id.lv_address_city), "杭州市");
        assertEquals("浙江省杭州市", text(settings.findViewById(R.id.tv_opening_city)));
        type(settings, R.id.et_bank_number, "6222020200112233445");
        type(settings, R.id.et_mobile_number, "13900001111");
        settings.findViewById(R.id.cv_pay_countdown).performClick();
        Backend.until(() -> server.lastSmsCode("13900001111") != null);

        type(settings, R.id.et_character, "000000".equals(server.lastSmsCode("13900001111")) ? "111111" : "000000");
        settings.findViewById(R.id.btn_payment_ok).performClick();
        Backend.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(settings, R.id.et_character, server.lastSmsCode("13900001111"));
        Backend.tapAgain(settings.findViewById(R.id.btn_payment_ok));
        Backend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message) != null);
        assertEquals("设置成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());

        JsonObject bound = data("/customer/queryBindInfo");
        assertEquals("6222020200112233445", bound.get("cardNo").getAsString());
        assertEquals("ICBC", bound.get("bankCode").getAsString());
        assertEquals("杭州市", bound.get("bankCardCity").getAsString());
        PaymentSettingsActivity again = open(PaymentSettingsActivity.class);
        Backend.until(() -> "中国工商银行".equals(text(again.findViewById(R.id.tv_bank_deposit))));
        assertEquals("浙江省杭州市", text(again.findViewById(R.id.tv_opening_city)));
        assertEquals("13900001111", text(again.findViewById(R.id.et_mobile_number)));
    }

    @Test
    public void payoutAccountsNeedTheRealName() throws Exception {
        PaymentSettingsActivity settings = open(PaymentSettingsActivity.class);
        assertEquals("您还未通过实名认证", text(settings.findViewById(R.id.tv_payment_name)));
        type(settings, R.id.et_payment_zfb, "zhangsan@example.com");
        settings.findViewById(R.id.btn_payment_ok).performClick();
        assertEquals("您还未完成实名认证哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals("", data("/customer/queryBindInfo").get("alipayAccount").getAsString());
    }
}
