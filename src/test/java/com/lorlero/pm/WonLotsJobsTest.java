/*
 * Drives the won-lot screens against the StandInServer from Backend: my auctions with its tabs and
 * search, paying from the deposit, setting the pay password, order detail, picking up and
 * receiving, consigning with a signed contract, paying the transfer fee, and my consignments.
 * Set-up helpers build each lot's state through the backend's own paths, each on top of the last:
 * won creates the lot, paid adds a deposit and a pay password and pays from it, and consigned
 * signs a consignment at rate 3. The screens are then driven through row, page, choose, confirm
 * and typePassword, while status and the server's profile confirm what the server recorded. Static
 * counters keep phone numbers and lot names apart across tests.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.auction.ContractActivity;
import com.lorlero.pm.ui.activity.auction.DelegatedPaymentActivity;
import com.lorlero.pm.ui.activity.auction.MyAuctionActivity;
import com.lorlero.pm.ui.activity.auction.OrderDetailsAuctionActivity;
import com.lorlero.pm.ui.activity.auction.OrderDetailsEntrustActivity;
import com.lorlero.pm.ui.activity.auction.OrderPayAuctionActivity;
import com.lorlero.pm.ui.activity.auction.PickUpGoodsActivity;
import com.lorlero.pm.ui.activity.auction.SignContractActivity;
import com.lorlero.pm.ui.activity.pay.PasswordHasBeenSetActivity;
import com.lorlero.pm.ui.activity.pay.PaymentPasswordSettingActivity;
import com.lorlero.pm.ui.activity.user.MyEntrustActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.util.PriceFormatter;
import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WonLotsJobsTest extends ScreenTest {

    /**
     * Both counters are static, so they keep counting across the per-test instances. lots must
     * equal the last lot's number, since tests rebuild its expected name from it.
     */
    private static int accounts;
    private static int lots;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Pads the counter to four digits after this class's own prefix, so the first test's
        // account is the prefix plus 0001.
        phone = String.format("1350000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    // ---- set-up through the backend's own paths ----------------------------------------------------

    /** Calls a backend path as the logged-in user (JSON body); returns the whole answer. */
    private JsonObject api(String path, String json) throws Exception {
        // Sends the current token from UserPrefs, so each call acts as the account setUp logged
        // in.
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** The pay password is set (as the pay-password screen does); the app learns it with the next profile, as after a log-in. */
    private void payPassword(String password) throws Exception {
        // The code is requested first, because setpaypass is sent with whatever server.lastSmsCode
        // then holds for this phone.
        api("/customer/getVerifyCode", "{\"phone\":\"" + phone + "\"}");
        api("/customer/setpaypass", "{\"password\":\"" + password + "\",\"duplicatePassword\":\"" + password
                + "\",\"smsCode\":\"" + server.lastSmsCode(phone) + "\"}");
        UserPrefs.setPayPassword(true);
    }

    /** A won flash lot ("auction", so it may be consigned); returns the auction order id. */
    private String won(double price) {
        // Incremented before use, so the first lot is number 1. Its code joins LOT, the number and
        // the phone, so it differs between accounts, while its name ends in the number alone.
        lots++;
        return server.wonLot(phone, "LOT" + lots + phone, "青花缠枝莲纹瓶" + lots, "", price, "auction");
    }

    /** A won lot paid from the deposit through the backend's paths. */
    private String paid(double price) throws Exception {
        String id = won(price);
        // The deposit added equals the price, so paying uses it all up. A later addDeposit(100)
        // therefore shows as 100.0 in the channel dialog, as payTheTransferFee checks.
        server.addDeposit(phone, price);
        payPassword("135790");
        JsonObject order = server.auctionOrder(phone, id);
        // payOrder with tradeType PROMISE gives a payOrderNo, and promisepaynotify with that
        // number and the pay password completes the payment.
        String payOrderNo = api("/goodsAuctionOrder/payOrder", "{\"orderNo\":\"" + order.get("orderNo").getAsString()
                + "\",\"tradeType\":\"PROMISE\"}").getAsJsonObject("data").get("payOrderNo").getAsString();
        api("/goodsAuctionOrder/promisepaynotify", "{\"orderNo\":\"" + payOrderNo + "\",\"password\":\"135790\"}");
        return id;
    }

    /** A paid lot consigned at 3 % through the backend's paths: status Z, transfer fee unpaid. */
    private String consigned(double price) throws Exception {
        String id = paid(price);
        String goodsId = server.auctionOrder(phone, id).get("goodsId").getAsString();
        // The contract is created at rate 3, and its SMS is sent so that lastSmsCode has a code.
        // transfer then takes the contract id in its contactId field along with that code.
        String contractId = api("/bestsign/doUploadCreate", "{\"goodsId\":\"" + goodsId + "\",\"incrRate\":\"3\"}")
                .getAsJsonObject("data").get("contractId").getAsString();
        api("/bestsign/sendSms", "{\"contractId\":\"" + contractId + "\"}");
        api("/auction/transfer", "{\"goodsId\":\"" + goodsId + "\",\"incrRate\":\"3\",\"contactId\":\"" + contractId
                + "\",\"verifyCode\":\"" + server.lastSmsCode(phone) + "\"}");
        return id;
    }

    private String status(String id) {
        // The tests below expect these status letters: W for a new won lot, P after a wrong pay
        // password, S once paid, C when cancelled, E when picked up, E2 when received, Z when
        // consigned and signed, and X once the transfer fee is paid.
        return server.auctionOrder(phone, id).get("status").getAsString();
    }

    // ---- driving the screens -----------------------------------------------------------------------

    private MyAuctionActivity myAuctions(int tab) {
        // start only records the intent under Robolectric, and open builds the screen from it. In
        // the tests below, tab 1 lists W,P,Z,N, tab 2 lists S and tab 5 lists E1.
        MyAuctionActivity.Companion.start(RuntimeEnvironment.getApplication(), tab);
        return open(MyAuctionActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The row at this place in the tab that lists this type ("0" all, "W,P,Z,N" unpaid...). */
    private static View row(FragmentActivity activity, String key, String type, int position) {
        // Returns null until the page's fragment has a view and the row is bound, so row can serve
        // as a condition for Backend.until.
        View page = page(activity, key, type);
        RecyclerView.ViewHolder holder = page == null ? null
                : ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static View page(FragmentActivity activity, String key, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches the fragment whose argument under key equals type and skips fragments
            // without a view. It assumes every fragment with a view has arguments.
            if (f.getView() != null && type.equals(f.getArguments().getString(key))) return f.getView();
        }
        return null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void confirm(boolean yes) {
        // Acts on the latest dialog, so that dialog must already be showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(yes ? R.id.bt_confirm : R.id.bt_cancel).performClick();
    }

    /** Picks a pay channel in the choice dialog: 0 Alipay, 1 WeChat, 2 UnionPay, 3 deposit. */
    private static String choose(int position) {
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list);
        View item = list.getChildAt(position);
        // An item that is not a TextView gives an empty label, so the label checks only hold for
        // text rows.
        String label = item instanceof TextView ? ((TextView) item).getText().toString() : "";
        item.performClick();
        return label;
    }

    /** Types the pay password into the password dialog (it answers once six digits are in). */
    private static void typePassword(String password) {
        // Waits, since the password dialog comes after the channel choice.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
    }

    // ---- the jobs ------------------------------------------------------------------------------------

    /** The unpaid tab lists the won lot; cancelling it moves it to "已取消", where it can be deleted; search. */
    @Test
    public void myAuctionsCancelThenDeleteAndSearch() throws Exception {
        // Two won lots: row 1 of the unpaid tab must be the first one, the 880 lot named lots − 1,
        // so the list is expected newest first.
        String id = won(880);
        won(120);
        MyAuctionActivity activity = myAuctions(1);
        Backend.until(() -> row(activity, "type", "W,P,Z,N", 1) != null);
        View card = row(activity, "type", "W,P,Z,N", 1);
        assertEquals("青花缠枝莲纹瓶" + (lots - 1), text(card, R.id.tv_auction_name));
        assertEquals("待付款", text(card, R.id.tv_auction_status));
        // Formatted through PriceFormatter, so the check follows whatever price format the app
        // uses.
        assertEquals(PriceFormatter.formatPrice(880), text(card, R.id.tv_auction_money));
        assertEquals("立即支付", text(card, R.id.tv_order_right));
        assertEquals("取消订单", text(card, R.id.tv_order_left));

        card.findViewById(R.id.tv_order_left).performClick();
        confirm(true);
        Backend.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The left button cancels after confirmation, and the server records C.
        assertEquals("C", status(id));

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_home_tab)).getChildAt(0)).getChildAt(0).performClick();
        // Switches to the all tab by clicking the first tab's first child. The cancelled lot is
        // again row 1, now offering delete.
        Backend.until(() -> row(activity, "type", "0", 1) != null
                && "已取消".equals(text(row(activity, "type", "0", 1), R.id.tv_auction_status)));
        View cancelled = row(activity, "type", "0", 1);
        assertEquals("删除订单", text(cancelled, R.id.tv_order_left));
        cancelled.findViewById(R.id.tv_order_left).performClick();
        confirm(true);
        Backend.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 1 goes away once the deleted lot has left the all list.
        Backend.until(() -> row(activity, "type", "0", 1) == null);

        // the keyword reaches every tab: nothing matches, so the list empties
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("没有这件");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backend.until(() -> page(activity, "type", "0").findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    /** Paying a won lot from the deposit with the pay password; a wrong password first, then the right one. */
    @Test
    public void payAWonLotFromTheDeposit() throws Exception {
        String id = won(500);
        server.addDeposit(phone, 800);
        payPassword("246810");
        MyAuctionActivity list = myAuctions(1);
        Backend.until(() -> row(list, "type", "W,P,Z,N", 0) != null);
        row(list, "type", "W,P,Z,N", 0).findViewById(R.id.tv_order_right).performClick();
        OrderPayAuctionActivity pay = next(list, OrderPayAuctionActivity.class);
        Backend.until(() -> "青花缠枝莲纹瓶" .concat(String.valueOf(lots)).equals(text(pay, R.id.tv_order_name)));
        assertEquals(server.auctionOrder(phone, id).get("orderNo").getAsString(), text(pay, R.id.tv_order_number));

        pay.findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list) != null);
        // Channel 3 is the deposit, labelled with its 800 printed as a double, 800.0.
        assertEquals("保证金支付(800.0)", choose(3));
        typePassword("111111");
        Backend.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the order at P and the deposit untouched at 800.
        assertEquals("P", status(id));
        assertEquals(800, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);

        // tapAgain resends after the refused try, and the channel and password are chosen again.
        Backend.tapAgain(pay.findViewById(R.id.bt_confirm));
        Backend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list) != null);
        choose(3);
        typePassword("246810");
        Backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("S", status(id));
        assertEquals("PROMISE", server.auctionOrder(phone, id).get("tradeType").getAsString());
        // 800 − 500 leaves 300 in the deposit, paid with tradeType PROMISE.
        assertEquals(300, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);
        // Runs 600 ms of main-looper work, so the pay screen's finish has happened before it is
        // checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(pay.isFinishing());
    }

    /** Paying from the deposit: without a pay password it leads to setting one; with too little deposit it is refused. */
    @Test
    public void depositNeedsAPayPasswordAndEnoughBalance() throws Exception {
        String id = won(500);
        // No pay password is set yet, and the deposit of 100 is below the 500 price, so both
        // refusals can be met in turn.
        server.addDeposit(phone, 100);
        OrderPayAuctionActivity pay = open(OrderPayAuctionActivity.class, payIntent(id));
        Backend.until(() -> !text(pay, R.id.tv_order_number).isEmpty());

        pay.findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list) != null);
        choose(3);
        // Without a pay password, picking the deposit shows a dialog, and confirming it starts
        // PaymentPasswordSettingActivity.
        assertEquals("请先设置支付/提现密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        confirm(true);
        assertEquals(PaymentPasswordSettingActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        payPassword("246810");
        Backend.tapAgain(pay.findViewById(R.id.bt_confirm));
        Backend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list) != null);
        choose(3);
        // With the password set, 100 < 500 is refused at once with a toast, and the order stays W,
        // unlike the P after a wrong password.
        assertEquals("保证金不足，请选择其他支付方式哦", ShadowToast.getTextOfLatestToast());
        assertEquals("W", status(id));
    }

    private Intent payIntent(String id) {
        // Builds the pay screen's start intent from the lot's goodsId. start only records it, and
        // the recorded intent is returned.
        OrderPayAuctionActivity.Companion.start(RuntimeEnvironment.getApplication(),
                server.auctionOrder(phone, id).get("goodsId").getAsString(), "1", "");
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Setting the pay password with the SMS code; mismatch and a wrong code are refused; then "change". */
    @Test
    public void setThePayPassword() {
        PaymentPasswordSettingActivity set = open(PaymentPasswordSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentPasswordSettingActivity.class));
        assertEquals(phone, text(set, R.id.tv_pay_password_phone));
        set.findViewById(R.id.cv_pay_countdown).performClick();
        // Waits for the code that the countdown button asked the server to send.
        Backend.until(() -> server.lastSmsCode(phone) != null);
        String code = server.lastSmsCode(phone);

        ((EditText) set.findViewById(R.id.et_pay_password_code)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) set.findViewById(R.id.et_pay_password_new)).setText("123456");
        ((EditText) set.findViewById(R.id.et_pay_password_again)).setText("123465");
        // 123456 against 123465 is refused, and the toast is read with no wait.
        set.findViewById(R.id.btn_pay_password_ok).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_pay_password_again)).setText("123456");
        // With the passwords matching, the server refuses the wrong code, and the profile still
        // has no pay password.
        Backend.tapAgain(set.findViewById(R.id.btn_pay_password_ok));
        Backend.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.profile(phone).get("payPasswordSet").getAsBoolean());

        ((EditText) set.findViewById(R.id.et_pay_password_code)).setText(code);
        Backend.tapAgain(set.findViewById(R.id.btn_pay_password_ok));
        Backend.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.profile(phone).get("payPasswordSet").getAsBoolean());
        // Both the server and the app's UserPrefs now know that a pay password is set.
        assertTrue(UserPrefs.hasPayPassword());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(set.isFinishing());

        PasswordHasBeenSetActivity done = open(PasswordHasBeenSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PasswordHasBeenSetActivity.class));
        // The done screen's change button opens the setting screen under the change title.
        done.findViewById(R.id.btn_pay_password_change).performClick();
        PaymentPasswordSettingActivity change = next(done, PaymentPasswordSettingActivity.class);
        assertEquals("修改支付/提现密码", change.getTitle().toString());
    }

    /** A row opens the order's detail, with the row's status and buttons. */
    @Test
    public void auctionOrderDetails() throws Exception {
        // Paid lots are in tab 2, which lists S.
        String id = paid(1200);
        MyAuctionActivity list = myAuctions(2);
        Backend.until(() -> row(list, "type", "S", 0) != null);
        row(list, "type", "S", 0).performClick();
        OrderDetailsAuctionActivity detail = next(list, OrderDetailsAuctionActivity.class);
        Backend.until(() -> "已付款".equals(text(detail, R.id.tv_auction_status)));
        assertEquals("订单号：" + server.auctionOrder(phone, id).get("orderNo").getAsString(), text(detail, R.id.tv_auction_num));
        assertEquals(PriceFormatter.formatPrice(1200), text(detail, R.id.tv_auction_money));
        assertEquals("平台", text(detail, R.id.tv_auction_seller));
        assertEquals("提取拍品", text(detail, R.id.tv_order_left));
        // The right label is compared with its two spaces of padding on each side.
        assertEquals("  委拍  ", text(detail, R.id.tv_order_right));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_order_right).getVisibility());
    }

    /** Picking up a paid lot to the default address, then the shop ships it and the buyer confirms receipt. */
    @Test
    public void pickUpThenConfirmReceipt() throws Exception {
        // A default address is stored first, so the pickup screen has one to fill in.
        api("/shipAddress/push", "{\"linkPerson\":\"张三\",\"linkPhone\":\"" + phone
                + "\",\"area\":\"浙江省杭州市西湖区\",\"shipAddress\":\"文三路1号\",\"isDefault\":\"1\"}");
        String id = paid(660);
        MyAuctionActivity list = myAuctions(2);
        Backend.until(() -> row(list, "type", "S", 0) != null);
        row(list, "type", "S", 0).findViewById(R.id.tv_order_left).performClick();
        PickUpGoodsActivity pick = next(list, PickUpGoodsActivity.class);
        Backend.until(() -> "张三".equals(text(pick, R.id.tv_order_name)));
        assertEquals("浙江省杭州市西湖区文三路1号", text(pick, R.id.tv_order_address));
        assertEquals("共1件", text(pick, R.id.tv_pick_num2));

        // Picking up moves the order to E and creates a shipping order, found through orderPayId,
        // at orderStatus 2.
        pick.findViewById(R.id.bt_pick_ok).performClick();
        confirm(true);
        Backend.until(() -> "提取拍品成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("E", status(id));
        String shipping = server.auctionOrder(phone, id).get("orderPayId").getAsString();
        assertEquals(2, server.order(shipping).get("orderStatus").getAsInt());

        // The server ships that order, after which the lot is listed in tab 5 under E1.
        server.shipOrder(shipping, "顺丰速运", "SF0000000001");
        MyAuctionActivity received = myAuctions(5);
        Backend.until(() -> row(received, "type", "E1", 0) != null);
        View card = row(received, "type", "E1", 0);
        assertEquals("待收货", text(card, R.id.tv_auction_status));
        card.findViewById(R.id.tv_order_right).performClick();
        confirm(true);
        Backend.until(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("E2", status(id));
    }

    /** Consigning a paid lot: raise rate, contract, then signing with the SMS code (a wrong code first). */
    @Test
    public void consignSignTheContract() throws Exception {
        String id = paid(1000);
        MyAuctionActivity list = myAuctions(2);
        Backend.until(() -> row(list, "type", "S", 0) != null);
        // The right button opens the raise-rate dialog at 3%, before the contract screen.
        row(list, "type", "S", 0).findViewById(R.id.tv_order_right).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("3%", ((TextView) rate.findViewById(R.id.tv_increase)).getText().toString());
        rate.findViewById(R.id.bt_confirm).performClick();

        ContractActivity contract = next(list, ContractActivity.class);
        Backend.until(() -> "青花缠枝莲纹瓶".concat(String.valueOf(lots)).equals(text(contract, R.id.tv_contract_goods)));
        assertEquals(phone, text(contract, R.id.tv_contract_account));
        assertEquals("3%", text(contract, R.id.tv_contract_rate));
        // The raise price is 1000 × 1.03 = 1030.00.
        assertEquals("1030.00", text(contract, R.id.tv_contract_raise_price));
        contract.findViewById(R.id.btn_contract_sign).performClick();

        // peekNextStartedActivity leaves the intent in place for next to take.
        Backend.until(() -> shadowOf(contract).peekNextStartedActivity() != null);
        SignContractActivity sign = next(contract, SignContractActivity.class);
        Backend.until(() -> server.lastSmsCode(phone) != null);
        // The wrong code is whichever of 000000 and 111111 is not the real one, and with it the
        // order stays S.
        String code = server.lastSmsCode(phone);
        ((EditText) sign.findViewById(R.id.et_register_code)).setText(code.equals("000000") ? "111111" : "000000");
        sign.findViewById(R.id.btn_sign_ok).performClick();
        Backend.until(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("S", status(id));

        ((EditText) sign.findViewById(R.id.et_register_code)).setText(code);
        Backend.tapAgain(sign.findViewById(R.id.btn_sign_ok));
        Backend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message) != null);
        assertEquals("已调用您的数字证书签署成功，页面即将跳转。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message)).getText().toString());
        assertEquals("Z", status(id));
        assertEquals("3", server.auctionOrder(phone, id).get("incrRate").getAsString());

        // 1600 ms of main-looper work lets both screens finish and lets the detail screen be
        // started with the order id.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertTrue(sign.isFinishing());
        assertTrue(contract.isFinishing());
        Intent detail = shadowOf(sign).getNextStartedActivity();
        assertEquals(OrderDetailsAuctionActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
    }

    /** Paying the consignment's transfer fee from the deposit; the lot is then on offer (my consignments). */
    @Test
    public void payTheTransferFee() throws Exception {
        // consigned spends its own deposit on the lot, so the 100 added here is all the deposit
        // holds.
        String id = consigned(1000);
        server.addDeposit(phone, 100);
        MyAuctionActivity list = myAuctions(1);
        Backend.until(() -> row(list, "type", "W,P,Z,N", 0) != null);
        View card = row(list, "type", "W,P,Z,N", 0);
        assertEquals("转拍未付款", text(card, R.id.tv_auction_status));
        card.findViewById(R.id.tv_order_right).performClick();
        DelegatedPaymentActivity pay = next(list, DelegatedPaymentActivity.class);
        // 51.5 is 5% of the 1030 quoted price, which is the lot's 1000 raised by 3%.
        Backend.until(() -> PriceFormatter.formatPrice(51.5).equals(text(pay, R.id.tv_delegated_service_charge)));
        assertEquals(PriceFormatter.formatPrice(1030), text(pay, R.id.tv_delegated_quoted_price));
        assertEquals(PriceFormatter.formatPrice(1000), text(pay, R.id.tv_delegated_money));

        pay.findViewById(R.id.tv_confirm_ok).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list) != null);
        assertEquals("保证金支付(100.0)", choose(3));
        typePassword("135790");
        Backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("X", status(id));
        // 100 − 51.5 leaves 48.5 in the deposit.
        assertEquals(48.5, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(pay.isFinishing());
        Intent entrusts = shadowOf(pay).getNextStartedActivity();
        assertEquals(MyEntrustActivity.class.getName(), entrusts.getComponent().getClassName());
        // After paying, the pay screen starts my consignments at index 1.
        assertEquals(1, entrusts.getIntExtra("index", -1));
    }

    /** My consignments list the lot on offer at its raise price; a row opens its detail with the consignor. */
    @Test
    public void myConsignments() throws Exception {
        String id = consigned(2000);
        // The transfer fee is paid through the backend: transferPay with PROMISE returns a
        // payOrderNo, the deposit is topped up, and promisepaynotify with the pay password
        // completes the payment.
        String orderNo = api("/auction/transferPay", "{\"orderNo\":\"" + server.auctionOrder(phone, id)
                .get("transferOrderNo").getAsString() + "\",\"payType\":\"PROMISE\"}").getAsJsonObject("data")
                .get("payOrderNo").getAsString();
        server.addDeposit(phone, 200);
        api("/goodsAuctionOrder/promisepaynotify", "{\"orderNo\":\"" + orderNo + "\",\"password\":\"135790\"}");
        assertEquals("X", status(id));

        MyEntrustActivity.Companion.start(RuntimeEnvironment.getApplication(), 1);
        MyEntrustActivity activity = open(MyEntrustActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("我的委托", activity.getTitle().toString());
        // My consignments pages are keyed by orders rather than type, and W is the page that holds
        // this lot.
        Backend.until(() -> row(activity, "orders", "W", 0) != null);
        View card = row(activity, "orders", "W", 0);
        assertEquals("委拍中", text(card, R.id.tv_entrust_status));
        // 2000 raised by 3% gives the 2060 listed.
        assertEquals(PriceFormatter.formatPrice(2060), text(card, R.id.tv_entrust_money));
        assertEquals("已委拍0次", text(card, R.id.tv_auction_number));
        // Only the one lot is listed.
        assertNull(row(activity, "orders", "W", 1));

        card.performClick();
        OrderDetailsEntrustActivity detail = next(activity, OrderDetailsEntrustActivity.class);
        // The detail shows the account's phone as the consignor once it has loaded.
        Backend.until(() -> phone.equals(text(detail, R.id.tv_entrust_seller_phone)));
        assertEquals("委拍中", text(detail, R.id.tv_entrust_status));
        assertEquals("青花缠枝莲纹瓶" + lots, text(detail, R.id.tv_entrust_name));
    }
}
