/*
 * Robolectric tests that drive the auction screens against the local backend from Backend.get().
 * In each test, setUp registers a new phone number. The test then logs in through the login screen
 * and prepares the account over plain HTTP with call(): address, real-name check, pay password and
 * deposit. After that it clicks through the real activities and dialogs. Screens are opened from
 * the intents that the shadow application or activity records. Backend.until runs the main looper
 * while network answers arrive on other threads. The assertions check both the text on screen and
 * the server's profile and order state.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.auction.ConfirmOrderAuctionActivity;
import com.lorlero.pm.ui.activity.auction.OrderPayAuctionActivity;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsAuctionActivity;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsAuctionLimitActivity;
import com.lorlero.pm.ui.activity.mall.SnatchAuctionActivity;
import com.lorlero.pm.ui.activity.mall.TodayAuctionActivity;
import com.lorlero.pm.ui.activity.user.AddressActivity;
import com.lorlero.pm.ui.activity.user.RealNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import app.shop.model.Activity2;
import app.shop.model.GroupBuy;
import app.ui.adapter.AuctionAdapter2;
import app.ui.fragment.TreasureFragment;
import app.util.PriceFormatter;
import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest extends ScreenTest {

    /**
     * Static counter shared by the tests of this class; setUp increments it before formatting, so
     * the first number is 13300000001, and endedLots increments it again to make a second account.
     */
    private static int accounts;
    /**
     * Started once per sandbox by Backend.get(); tests also use it directly to read SMS codes, add
     * deposits, end auctions and read profiles.
     */
    private StandInServer server;
    /**
     * The current test's account number; endedLots reassigns it partway through, so later
     * setPayPassword and addDeposit calls act on the second account.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // %04d pads the counter to four digits: a counter of 12 gives 13300000012, so every number
        // has eleven digits while the counter stays below 10000.
        phone = String.format("1330000%04d", ++accounts);
        // Only registers; each test logs in itself, because some tests first need an address or a
        // real-name check.
        Backend.register(phone, "pw1234");
    }

    /** Set-up through the backend's own paths, as the logged-in user (answers the envelope's data). */
    private String call(String path, String json) throws Exception {
        // Sends the token the app stored at its last log-in, so this only works after
        // Backend.logIn, and it acts as whichever account logged in most recently; the whole
        // response body is returned, and callers read its data field themselves.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute()) {
            // Try-with-resources closes the response once the body has been read into a string.
            return r.body().string();
        }
    }

    /**
     * The order matters: the first call makes the server issue an SMS code for this phone, and
     * lastSmsCode then reads that code for the setpaypass request.
     */
    private void setPayPassword(String password) throws Exception {
        call("/customer/getVerifyCode", "{\"phone\":\"" + phone + "\"}");
        call("/customer/setpaypass", "{\"password\":\"" + password + "\",\"duplicatePassword\":\"" + password
                + "\",\"smsCode\":\"" + server.lastSmsCode(phone) + "\"}");
    }

    /** Bids through the lot's screen: deposit notice, the raise in percent, then the pay password. */
    private static void bid(GoodsDetailsAuctionActivity lot, int scale, String password) {
        // tapAgain moves the clock a second ahead so that @SingleClick does not swallow this tap
        // when bid runs twice on the same lot.
        Backend.tapAgain(lot.findViewById(R.id.tv_auction_ok));
        // The first dialog is the deposit notice; confirming it brings up the raise picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Dialog ratios = ShadowDialog.getLatestDialog();
        RecyclerView grid = ratios.findViewById(R.id.rv_menu_list);
        // The row for a raise of scale percent is at adapter position scale − 2, so 10 gives row 8
        // and 5 gives row 3; the wait covers the grid laying out its rows after the dialog opens.
        Backend.until(() -> row(grid, scale - 2) != null);
        row(grid, scale - 2).performClick();
        // Closing the picker after choosing a row brings up the pay-password dialog, which is why
        // the latest dialog is read again next.
        ratios.findViewById(R.id.tv_menu_cancel).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password)).setText(password);
    }

    /**
     * Starts the lot through its companion starter, then opens the intent the application
     * recorded; a price starting with ¥ means the lot's details have loaded.
     */
    private GoodsDetailsAuctionActivity timedLot(String id) {
        GoodsDetailsAuctionActivity.Companion.start(RuntimeEnvironment.getApplication(), id);
        GoodsDetailsAuctionActivity lot = open(GoodsDetailsAuctionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Backend.until(() -> text(lot, R.id.tv_goods_money).startsWith("¥"));
        return lot;
    }

    /**
     * Returns an empty string when no dialog exists or it has no content view, so until()
     * conditions can compare it with equals without null checks.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    /** Logs in with a saved address (and verified when asked), as the auction lists require. */
    private void logInReady(boolean verified) throws Exception {
        // The first log-in supplies the token that the address and auth calls need; those calls
        // change only the server's profile.
        Backend.logIn(phone, "pw1234");
        call("/shipAddress/push", "{\"linkPerson\":\"张三\",\"linkPhone\":\"" + phone
                + "\",\"area\":\"浙江省杭州市西湖区\",\"shipAddress\":\"文三路1号\",\"isDefault\":\"1\"}");
        // Skipped for grabNeedsVerification, which relies on the account being unverified.
        if (verified) call("/customer/auth", "{\"name\":\"张三\",\"idCardNumber\":\"11010519491231002X\"}");
        // A second log-in reloads the profile into UserPrefs, so the app sees the address and auth
        // state.
        Backend.logIn(phone, "pw1234"); // the profile now says so
    }

    /** The launcher's home screen on the Treasure tab, as HomeActivity.start(TreasureFragment) opens it. */
    private TreasureFragment treasureTab() {
        // The tab becomes usable only once its fragment has a view and its adapter holds at least
        // one session, so the loop searches the fragment manager on every poll.
        HomeActivity.start(RuntimeEnvironment.getApplication(), TreasureFragment.class);
        HomeActivity home = open(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A one-element array lets the lambda store the found fragment, because a lambda can
        // capture only effectively final locals.
        TreasureFragment[] tab = new TreasureFragment[1];
        Backend.until(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof TreasureFragment && f.getView() != null) tab[0] = (TreasureFragment) f;
            }
            return tab[0] != null && tab[0].adapter != null && tab[0].adapter.getCount() > 0;
        });
        return tab[0];
    }

    /**
     * Returns null while the row is not laid out, which the until() conditions use to wait for the
     * list to fill.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so any view in the activity's window can be found.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Robolectric's queue of started intents hands each intent out once, so a second call returns
     * the next intent or null.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Name and ID card number → /customer/auth; a malformed number is refused, then the profile says verified. */
    @Test
    public void realNameVerification() throws Exception {
        // Plain log-in, so the profile starts unverified with auth status "I".
        Backend.logIn(phone, "pw1234");
        RealNameActivity screen = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_real_id_card)).setText("1101051949");
        // A ten-digit number is refused locally with a toast, and the auth status stays "I".
        screen.findViewById(R.id.tv_real_name_ok).performClick();
        Backend.until(() -> "请输入正确的身份证号码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("I", UserPrefs.getAuthStatus());

        ((EditText) screen.findViewById(R.id.et_real_id_card)).setText("11010519491231002X");
        // tapAgain, because the same button was clicked moments earlier and @SingleClick would
        // ignore a second immediate tap.
        Backend.tapAgain(screen.findViewById(R.id.tv_real_name_ok));
        // The screen finishes only after the server accepts the check; only then are the status
        // "S" and the name stored.
        Backend.until(screen::isFinishing);
        assertEquals("S", UserPrefs.getAuthStatus());
        assertEquals("张三", UserPrefs.getName());
    }

    /** The Treasure tab lists the sessions with their state; a session opens its snatch list. */
    @Test
    public void treasureTabOpensSessionLots() throws Exception {
        logInReady(false);
        TreasureFragment tab = treasureTab();
        RecyclerView sessions = tab.getView().findViewById(R.id.recycle_mall);
        // The backend holds three sessions; the first row is the session opened next.
        assertEquals(3, tab.adapter.getCount());
        assertEquals("翡翠专场.午间抢拍", text(row(sessions, 0), R.id.tv_auction_name));
        // The header shows the main lot once its countdown text starts with the end prefix.
        Backend.until(() -> text(tab.getView(), R.id.tv_auction_time).startsWith("距结束："));
        assertEquals("清代青花缠枝莲纹瓶", text(tab.getView(), R.id.tv_auction_name));

        row(sessions, 0).performClick();
        // The adapter starts the session through the fragment's activity, so the intent is read
        // from that activity's queue.
        Intent intent = next(tab.getActivity());
        assertEquals(SnatchAuctionActivity.class.getName(), intent.getComponent().getClassName());
        SnatchAuctionActivity snatch = open(SnatchAuctionActivity.class, intent);
        RecyclerView lots = snatch.findViewById(R.id.recycle_mall);
        // The first session has four lots; the title comes from the session's name.
        Backend.until(() -> lots.getAdapter().getItemCount() == 4 && row(lots, 0) != null);
        assertEquals("午间抢拍", snatch.getTitle().toString());
        assertEquals("翡翠平安扣", text(row(lots, 0), R.id.tv_limited_name));
    }

    /** The main lot keeps its own countdown when the sessions reload (as they do when one reaches its time). */
    @Test
    public void theMainLotKeepsItsCountdownWhenTheSessionsReload() throws Exception {
        Backend.logIn(phone, "pw1234");
        TreasureFragment tab = treasureTab();
        Backend.until(() -> text(tab.getView(), R.id.tv_auction_time).startsWith("距结束："));
        // A snapshot of the main lot's countdown, used to check that the reload does not disturb
        // it.
        long left = tab.remainingMillis;
        assertTrue(left <= 90 * 60);  // seconds: the main lot AL1 ends within 90 minutes
        Activity2 session = tab.adapter.getItem(0);
        // A countdown of 1 followed by one run of the list task makes the session reach its time;
        // the task then posts a reload one second later, so the looper is idled by that second.
        session.setDjsTime(1);
        tab.listCountdownTask.run();  // the session reaches its time: the list reloads a second later
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A new item object at position 0 shows that the list was reloaded from the server.
        Backend.until(() -> tab.adapter.getItem(0) != session);
        // Exactly one tick went by over the idled second, so the main countdown must read one less
        // than the snapshot.
        assertEquals(left - 1, tab.remainingMillis);
    }

    /** Without a saved address the auction lists do not open: a dialog leads to the address book. */
    @Test
    public void auctionListsNeedAnAddress() throws Exception {
        // Plain log-in with no saved address, which is what makes the dialog appear.
        Backend.logIn(phone, "pw1234");
        TreasureFragment tab = treasureTab();
        // The main lot's view is shown only after its data arrives; tapping before that would do
        // nothing useful.
        Backend.until(() -> tab.getView().findViewById(R.id.ll_auction).getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.img_treasure_auction).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请完善您的收货地址，再来进行抢拍", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals(AddressActivity.class.getName(), next(tab.getActivity()).getComponent().getClassName());
    }

    /** The Treasure tab's main lot opens the timed lots with their countdowns; a row opens the lot. */
    @Test
    public void timedLotsListOpensALot() throws Exception {
        logInReady(false);
        TreasureFragment tab = treasureTab();
        Backend.until(() -> tab.getView().findViewById(R.id.ll_auction).getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.img_treasure_auction).performClick();
        TodayAuctionActivity today = open(TodayAuctionActivity.class, next(tab.getActivity()));
        RecyclerView list = today.findViewById(R.id.recyclerView);
        // Five timed lots are listed; the wait also covers the first row's countdown starting.
        Backend.until(() -> list.getAdapter().getItemCount() == 5 && row(list, 0) != null
                && text(row(list, 0), R.id.tv_auction_time).startsWith("距结束："));
        GroupBuy later = ((AuctionAdapter2) list.getAdapter()).getItem(2);
        assertEquals("10C", later.getStatus()); // AL3 starts later: it counts down to its start
        assertTrue(later.getDjsTime() > 0);
        // Spaces are removed so that spacing in the layout does not matter; row 0 is AL1.
        assertEquals("起拍价¥1000.00", text(row(list, 0), R.id.tv_auction_money2).replace(" ", ""));

        // Row 1 is AL2, which is the id expected in the started intent.
        row(list, 1).performClick();
        Intent intent = next(today);
        assertEquals(GoodsDetailsAuctionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("AL2", intent.getStringExtra(GoodsDetailsAuctionActivity.EXTRA_ID));
    }

    /** Grabbing a flash lot needs real-name verification; unverified, the dialog leads to it. */
    @Test
    public void grabNeedsVerification() throws Exception {
        logInReady(false);
        // flashLot maps "AF3" to the third row of the snatch grid.
        GoodsDetailsAuctionLimitActivity lot = flashLot("AF3");
        // Without a real-name check the grab button shows the dialog instead of starting an order.
        lot.findViewById(R.id.tv_auction_ok).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先到认证中心进行身份认证", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals(RealNameActivity.class.getName(), next(lot).getComponent().getClassName());
    }

    /** Snatch list → lot → grab (one-use token) → confirm order → the won lot's payment. */
    @Test
    public void grabAndConfirmAFlashLot() throws Exception {
        // Verified, so the grab goes through.
        logInReady(true);
        GoodsDetailsAuctionLimitActivity lot = flashLot("AF1");
        lot.findViewById(R.id.tv_auction_ok).performClick();
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first non-null intent, because next()
        // hands each started intent out only once.
        Backend.until(() -> started[0] != null || (started[0] = next(lot)) != null);
        ConfirmOrderAuctionActivity confirm = open(ConfirmOrderAuctionActivity.class, started[0]);
        // The contact name comes from the address saved in logInReady, so it appears only once the
        // confirm screen has loaded.
        Backend.until(() -> text(confirm, R.id.tv_order_name).equals("张三"));
        assertEquals("翡翠平安扣", text(confirm, R.id.tv_order_goods_name));

        // Confirming finishes the screen and starts the payment screen, which carries the goods
        // id.
        confirm.findViewById(R.id.tv_order_ok).performClick();
        Backend.until(confirm::isFinishing);
        Intent pay = next(confirm);
        assertEquals(OrderPayAuctionActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("AF1", pay.getStringExtra("goodsId"));
        // The order now appears in this account's auction order list on the server.
        assertTrue(call("/goodsAuctionOrder/queryListPage", "{}").contains("\"goodsId\":\"AF1\""));
        // the lot is now held for this buyer: its detail offers the payment
        GoodsDetailsAuctionLimitActivity again = open(GoodsDetailsAuctionLimitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsAuctionLimitActivity.class).putExtra("id", "AF1"));
        // Opening the same lot again shows the payment label in place of the grab label.
        Backend.until(() -> text(again, R.id.tv_auction_ok).equals("去付款"));
    }

    /** A session's flash lot through the Treasure tab's first session and the snatch grid. */
    private GoodsDetailsAuctionLimitActivity flashLot(String id) {
        TreasureFragment tab = treasureTab();
        RecyclerView sessions = tab.getView().findViewById(R.id.recycle_mall);
        Backend.until(() -> row(sessions, 0) != null);
        row(sessions, 0).performClick();
        SnatchAuctionActivity snatch = open(SnatchAuctionActivity.class, next(tab.getActivity()));
        RecyclerView lots = snatch.findViewById(R.id.recycle_mall);
        // The lot number is read from the id: "AF3" becomes "3" and then position 2, which holds
        // only while the grid lists AF1 to AF4 in order.
        int position = Integer.parseInt(id.substring(2)) - 1;
        Backend.until(() -> lots.getAdapter().getItemCount() == 4 && row(lots, position) != null);
        row(lots, position).performClick();
        GoodsDetailsAuctionLimitActivity lot = open(GoodsDetailsAuctionLimitActivity.class, next(snatch));
        // The lot is ready to grab once its button shows the grab label.
        Backend.until(() -> text(lot, R.id.tv_auction_ok).equals("立即抢拍"));
        return lot;
    }

    /** Deposit notice → raise 10 % → pay password → bid; a wrong password is refused, the right one moves price and records. */
    @Test
    public void bidWithThePayPassword() throws Exception {
        logInReady(false);
        setPayPassword("123456");
        // Deposit of 500, of which the bid freezes part for the lot.
        server.addDeposit(phone, 500);
        GoodsDetailsAuctionActivity lot = timedLot("AL2");
        // substring(1) drops the ¥ sign before parsing.
        double before = Double.parseDouble(text(lot, R.id.tv_goods_money).substring(1));

        // A wrong password is refused with a dialog, and the price stays unchanged.
        bid(lot, 10, "654321");
        Backend.until(() -> dialogText().equals("支付密码错误"));
        bid(lot, 10, "123456");
        // The expected price is the old price times 1.1, rounded half-up to two places and then
        // formatted as the screen does: 1234.56 becomes 1358.016, which rounds to 1358.02.
        String after = PriceFormatter.formatPrice(new BigDecimal(before).multiply(new BigDecimal("1.1"))
                .setScale(2, RoundingMode.HALF_UP).doubleValue());
        Backend.until(() -> text(lot, R.id.tv_goods_money).equals(after));
        RecyclerView records = lot.findViewById(R.id.recycle_mall);
        // The newest bid record is at row 0 and shows the new price.
        Backend.until(() -> row(records, 0) != null && text(row(records, 0), R.id.tv_offer_money).equals(after));
        // substring(7) of the eleven-digit number keeps its last four digits: 13300000001 gives
        // 0001.
        assertEquals("用户" + phone.substring(7), text(row(records, 0), R.id.tv_offer_name));
        assertEquals(400.0, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001); // AL2's deposit is frozen
    }

    /** An ended lot takes no bid; a lot that ends makes an auction order for its highest bidder and thaws the others' deposits. */
    @Test
    public void endedLots() throws Exception {
        logInReady(false);
        setPayPassword("123456");
        server.addDeposit(phone, 500);
        GoodsDetailsAuctionActivity ended = timedLot("AL4");
        // AL4 has already ended, so its countdown shows the ended label and a bid is refused.
        assertEquals("已结束", text(ended, R.id.tv_goods_down_time));
        bid(ended, 5, "123456");
        Backend.until(() -> dialogText().equals("拍卖已结束"));

        // The first account is kept as the later winner, and a second account is made from the
        // same counter.
        String winner = phone;
        phone = String.format("1330000%04d", ++accounts);
        Backend.register(phone, "pw1234");
        logInReady(false);
        setPayPassword("123456");
        server.addDeposit(phone, 500);
        // The second account bids first; the first account then logs in again and bids after it,
        // so it becomes the highest bidder.
        call("/goodsBidOnRecords/bidOn", "{\"goodsId\":\"AL5\",\"scale\":5,\"password\":\"123456\"}");
        Backend.logIn(winner, "pw1234");
        call("/goodsBidOnRecords/bidOn", "{\"goodsId\":\"AL5\",\"scale\":5,\"password\":\"123456\"}");
        // Ending AL5 on the server creates the order for the highest bidder and releases the other
        // bidders' deposits.
        server.endAuction("AL5");
        // The call runs as the winner, because the winner logged in last.
        assertTrue(call("/goodsAuctionOrder/queryListPage", "{}").contains("\"goodsId\":\"AL5\""));
        // 400 of 500 left means 100 is still frozen for the won lot, while the outbid account is
        // back to its full 500.
        assertEquals(400.0, server.profile(winner).get("promiseAmount").getAsDouble(), 0.001);
        assertEquals(500.0, server.profile(phone).get("promiseAmount").getAsDouble(), 0.001);

        // paying the won lot from the deposit thaws the deposit frozen for it
        JsonObject won = JsonParser.parseString(call("/goodsAuctionOrder/queryListPage", "{}")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        // The extra 300 is added before paying the order from the deposit.
        server.addDeposit(winner, 300);
        String payOrderNo = JsonParser.parseString(call("/goodsAuctionOrder/payOrder", "{\"orderNo\":\""
                + won.get("orderNo").getAsString() + "\",\"tradeType\":\"PROMISE\"}")).getAsJsonObject()
                .getAsJsonObject("data").get("payOrderNo").getAsString();
        // After payOrder the 100 is still frozen; the payment notice, which carries the pay
        // password, then releases it.
        assertEquals(100.0, server.profile(winner).get("frozenPromiseAmount").getAsDouble(), 0.001);
        call("/goodsAuctionOrder/promisepaynotify", "{\"orderNo\":\"" + payOrderNo + "\",\"password\":\"123456\"}");
        assertEquals(0.0, server.profile(winner).get("frozenPromiseAmount").getAsDouble(), 0.001);
    }
}
