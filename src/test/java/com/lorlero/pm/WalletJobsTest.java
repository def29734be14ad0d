/*
 * Drives the wallet screens against the StandInServer from Backend and checks each outcome both on
 * screen and in the server's profile: seller and deposit balances, withdrawal to Alipay, moving
 * the seller balance into the deposit, pre-paying the deposit, and payout-account settings. setUp
 * gives every test a new phone number from a static counter and logs it in. Tests that pay out
 * first call readyToWithdraw, which sets the pay password, real name and Alipay account through
 * backend paths and server helpers, and then seed money with server.credit. Screens are reached
 * the way a user taps through them: balance opens the wallet and one of its rows, withdraw walks
 * the withdrawal form, and payPassword types into whichever dialog is latest.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lorlero.pm.ui.activity.pay.CashWithdrawalActivity;
import com.lorlero.pm.ui.activity.pay.PaymentSettingsActivity;
import com.lorlero.pm.ui.activity.pay.SellerBalanceActivity;
import com.lorlero.pm.ui.activity.pay.TransferInMarginActivity;
import com.lorlero.pm.ui.activity.pay.WalletActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends ScreenTest {

    private static int accounts;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Uses a prefix of its own, unlike the 1360000 and 1350000 of the other screen tests here,
        // padded to four digits so the first test gets the prefix plus 0001.
        phone = String.format("1351000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    private <T extends Activity> T open(Class<T> type) {
        // Opens a screen from a plain intent that carries no extras.
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pick(ListView list, String name) {
        // Scans the adapter for an item equal to name and clicks that position, passing a null
        // view and the position as the id. If nothing matches, the test fails with AssertionError.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** A logged-in POST with a JSON body, as set-up: the envelope. */
    private JsonObject post(String path, String json) throws Exception {
        // Reads the token from UserPrefs at call time, so the request acts as whichever account
        // setUp or a later logIn made current.
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken()).post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // Every answer is parsed as a JSON object, whatever its status; nothing here handles
            // 401 separately.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Set-up: pay password 123456 (SMS code, then setpaypass), real name and an Alipay account bound. */
    private void readyToWithdraw() throws Exception {
        // The code is requested first, because setpaypass is sent with whatever server.lastSmsCode
        // then holds for this phone.
        post("/customer/getVerifyCode", "{\"phone\":\"" + phone + "\"}");
        post("/customer/setpaypass", "{\"password\":\"123456\",\"duplicatePassword\":\"123456\",\"smsCode\":\""
                + server.lastSmsCode(phone) + "\"}");
        server.verifyRealName(phone, "张三");
        // Only the Alipay binding's result is checked, and code "0" is what these tests treat as
        // success.
        assertEquals("0", post("/customer/bindAliPay", "{\"alipayAccount\":\"zhangsan@example.com\"}").get("code").getAsString());
    }

    /** The balance screen of this kind (0 promotion, 1 seller, 2 deposit), opened from the wallet as the user does. */
    private SellerBalanceActivity balance(int kind) {
        WalletActivity wallet = open(WalletActivity.class);
        int[] rows = {R.id.sb_promotion, R.id.sb_seller, R.id.sb_margin};
        // Waits for the deposit row to show a value before tapping any row.
        Backend.until(() -> !right(wallet.findViewById(R.id.sb_margin)).isEmpty());
        wallet.findViewById(rows[kind]).performClick();
        // The wallet only records the start intent, so the balance screen is built from it.
        return open(SellerBalanceActivity.class, shadowOf(wallet).getNextStartedActivity());
    }

    private static String right(View settingBar) {
        return text(((ViewGroup) settingBar).getChildAt(1));
    }

    /** The text of the money record at this place in the list. */
    private static String record(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null while that row is not yet bound, so record can serve directly as a
        // condition for Backend.until.
        return holder == null ? null : text(holder.itemView.findViewById(id));
    }

    private CashWithdrawalActivity withdraw(SellerBalanceActivity seller, String amount) {
        seller.findViewById(R.id.tv_withdrawal).performClick();
        CashWithdrawalActivity cash = open(CashWithdrawalActivity.class, shadowOf(seller).getNextStartedActivity());
        // Opens the channel dialog. Its first entry is expected to be Alipay, as the label check
        // below confirms.
        cash.findViewById(R.id.rl_cash).performClick();
        ViewGroup channels = ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list);
        channels.getChildAt(0).performClick();
        assertEquals("支付宝", text(cash.findViewById(R.id.tv_cash_type)));
        type(cash, R.id.et_cash_money, amount);
        return cash;
    }

    /**
     * Types into the latest dialog without waiting, so the password dialog must already be showing
     * when this is called.
     */
    private static void payPassword(String password) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
    }

    @Test
    public void withdrawTheSellerBalanceWithThePayPassword() throws Exception {
        readyToWithdraw();
        server.credit(phone, "LOOT", 500);
        SellerBalanceActivity seller = balance(1);
        assertEquals("卖家余额", seller.getTitle().toString());
        // The credited 500 shows with two decimals, and the credit's record is the newest row.
        Backend.until(() -> "500.00".equals(text(seller.findViewById(R.id.tv_seller_money))));
        Backend.until(() -> "平台入账".equals(record(seller, 0, R.id.tv_promotion_title)));

        CashWithdrawalActivity cash = withdraw(seller, "120.5");
        Backend.until(() -> cash.findViewById(R.id.rl_integral).getVisibility() == View.VISIBLE);
        cash.findViewById(R.id.btn_cash_commit).performClick();
        payPassword("123456");
        Backend.until(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Runs 600 ms of main-looper work, so the cash screen's finish after the success toast has
        // happened before it is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(cash.isFinishing());
        // 500 − 120.5 leaves 379.50 on screen and 379.5 on the server, and the newest record shows
        // the withdrawal as -¥120.50, in progress.
        Backend.until(() -> "379.50".equals(text(seller.findViewById(R.id.tv_seller_money))));
        Backend.until(() -> "提现至支付宝".equals(record(seller, 0, R.id.tv_promotion_title)));
        assertEquals("-¥120.50", record(seller, 0, R.id.tv_promotion_money));
        assertEquals("提现中", record(seller, 0, R.id.tv_promotion_time));
        assertEquals(379.5, server.profile(phone).get("lootBalance").getAsDouble(), 0.001);
    }

    @Test
    public void aFailedPageOfRecordsIsAskedForAgain() throws Exception {
        // Eleven credits of 1 make eleven records. The first page holds ten, so one record is left
        // for a second page.
        for (int i = 0; i < 11; i++) server.credit(phone, "LOOT", 1);
        SellerBalanceActivity seller = balance(1);
        RecyclerView list = seller.findViewById(R.id.recyclerView);
        Backend.until(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = seller.findViewById(R.id.rl_status_refresh);
        // Backend is handed the list, a way to ask for the next page through onLoadMore, and the
        // expected total of 11.
        Backend.loadMoreFailsThenLoadsAll(list, () -> seller.onLoadMore(refresh), 11);
    }

    @Test
    public void withdrawalRefusedForAWrongPasswordOrMoreThanTheBalance() throws Exception {
        readyToWithdraw();
        server.credit(phone, "LOOT", 300);
        SellerBalanceActivity seller = balance(1);
        Backend.until(() -> "300.00".equals(text(seller.findViewById(R.id.tv_seller_money))));
        CashWithdrawalActivity cash = withdraw(seller, "200");
        cash.findViewById(R.id.btn_cash_commit).performClick();
        payPassword("654321");
        Backend.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        server.credit(phone, "LOOT", -250);  // settled elsewhere meanwhile: the screen still offers 300
        // The same form is sent again, now with the right password; it still asks for 200 because
        // the screen has not reloaded.
        Backend.tapAgain(cash.findViewById(R.id.btn_cash_commit));
        payPassword("123456");
        Backend.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        // 300 − 250 = 50 stays on the server, because the refused withdrawal took nothing.
        assertEquals(50, server.profile(phone).get("lootBalance").getAsDouble(), 0.001);
    }

    @Test
    public void moveTheSellerBalanceIntoTheDepositThenPrePayMore() throws Exception {
        readyToWithdraw();
        server.credit(phone, "LOOT", 500);
        SellerBalanceActivity seller = balance(1);
        Backend.until(() -> "500.00".equals(text(seller.findViewById(R.id.tv_seller_money))));
        seller.findViewById(R.id.tv_bt_right).performClick();
        TransferInMarginActivity transfer = open(TransferInMarginActivity.class, shadowOf(seller).getNextStartedActivity());
        assertEquals("转入拍品保证金账户", transfer.getTitle().toString());
        // The all-money button fills in the full 500.00, and the test then replaces it with 200.
        transfer.findViewById(R.id.tv_all_money).performClick();
        assertEquals("500.00", text(transfer.findViewById(R.id.et_transferI_character)));
        type(transfer, R.id.et_transferI_character, "200");
        transfer.findViewById(R.id.btn_transfer_commit).performClick();
        payPassword("123456");
        Backend.until(() -> "转入成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(transfer.isFinishing());
        // 500 − 200 leaves 300.00 in the seller balance, and the deposit now holds the 200.
        Backend.until(() -> "300.00".equals(text(seller.findViewById(R.id.tv_seller_money))));
        assertEquals(200, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);

        SellerBalanceActivity deposit = balance(2);
        Backend.until(() -> "200.00".equals(text(deposit.findViewById(R.id.tv_seller_money))));
        // The deposit screen's right button opens the same TransferInMarginActivity, titled for
        // pre-paying instead.
        deposit.findViewById(R.id.tv_bt_right).performClick();
        TransferInMarginActivity prePay = open(TransferInMarginActivity.class, shadowOf(deposit).getNextStartedActivity());
        assertEquals("预缴拍品保证金", prePay.getTitle().toString());
        type(prePay, R.id.et_transferI_character, "50");
        prePay.findViewById(R.id.btn_transfer_commit).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list)).getChildAt(0).performClick();
        // Before PayTask.answerNextPaid is called, the payment through the first channel fails and
        // the deposit stays at 200.
        Backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);

        // Called before the second try; only after this call does the same payment succeed.
        PayTask.answerNextPaid();
        Backend.tapAgain(prePay.findViewById(R.id.btn_transfer_commit));
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list)).getChildAt(0).performClick();
        Backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 200 + 50 gives 250.00 in the deposit, and the server shows the same.
        Backend.until(() -> "250.00".equals(text(deposit.findViewById(R.id.tv_seller_money))));
        assertEquals(250, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);
        Backend.until(() -> "预缴拍品保证金".equals(record(deposit, 0, R.id.tv_promotion_title)));
    }

    /** A logged-in path of the backend (this user's session): the envelope's data. */
    private JsonObject data(String path) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken()).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // Returns only the envelope's data object, or null if the envelope has none.
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void bindABankCardWithTheSmsCode() throws Exception {
        // The real name is set on the server before logging in again, and the payment settings
        // screen then shows it.
        server.verifyRealName(phone, "张三");
        Backend.logIn(phone, "pw1234");
        WalletActivity wallet = open(WalletActivity.class);
        wallet.findViewById(R.id.sb_setting).performClick();
        PaymentSettingsActivity settings = open(PaymentSettingsActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("张三", text(settings.findViewById(R.id.tv_payment_name)));
        settings.findViewById(R.id.ly_union).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_union).getVisibility());

        settings.findViewById(R.id.tv_bank_deposit).performClick();
        // The bank picker arrives as a dialog. The test waits for it and confirms without
        // choosing, which is expected to give the bank whose code the server later stores as ICBC.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.choose_view) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("中国工商银行", text(settings.findViewById(R.id.tv_bank_deposit)));
        settings.findViewById(R.id.tv_opening_city).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        // Picks the province, then the city; the label joins the two names with no separator.
        pick(region.findViewById(R.id.lv_address_province), "浙江省");
        pick(region.findViewById(R.id.lv_address_city), "杭州市");
        assertEquals("浙江省杭州市", text(settings.findViewById(R.id.tv_opening_city)));
        type(settings, R.id.et_bank_number, "6222020200112233445");
        type(settings, R.id.et_mobile_number, "13900001111");
        // The countdown button sends the code to the card's mobile number, not to the account's
        // phone.
        settings.findViewById(R.id.cv_pay_countdown).performClick();
        Backend.until(() -> server.lastSmsCode("13900001111") != null);

        // Types whichever of 000000 and 111111 differs from the real code, so the first try is
        // always wrong: if the server sent 000000, then 111111 goes in.
        type(settings, R.id.et_character, "000000".equals(server.lastSmsCode("13900001111")) ? "111111" : "000000");
        settings.findViewById(R.id.btn_payment_ok).performClick();
        Backend.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(settings, R.id.et_character, server.lastSmsCode("13900001111"));
        Backend.tapAgain(settings.findViewById(R.id.btn_payment_ok));
        Backend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message) != null);
        assertEquals("设置成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(settings.isFinishing());

        // The server keeps the card number, the bank code and the city alone, yet the new settings
        // screen below shows the province and city again along with the mobile number.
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
        // setUp's account has no real name, so the name label shows the unverified text.
        assertEquals("您还未通过实名认证", text(settings.findViewById(R.id.tv_payment_name)));
        type(settings, R.id.et_payment_zfb, "zhangsan@example.com");
        settings.findViewById(R.id.btn_payment_ok).performClick();
        // The refusal is read at once and the screen stays open, and the server's Alipay account
        // is still empty.
        assertEquals("您还未完成实名认证哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals("", data("/customer/queryBindInfo").get("alipayAccount").getAsString());
    }
}
