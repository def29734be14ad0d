/*
 * Drives the app's order screens end to end on the JVM under Robolectric, against a local server
 * from Backend that stores orders and answers the app's API. Each test logs in a fresh phone
 * account, creates orders on that server, opens screens through ScreenTest.open with the intents
 * the app itself starts, then taps cards, buttons and dialogs. Each check reads both the text
 * shown and the order as the server holds it. Payment is settled either over HTTP by paid, or
 * through the pay SDK classes, which in these tests fail unless answerNextPaid is called first.
 * Anything loaded asynchronously is read only after Backend.until has seen it appear.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chinapay.mobilepayment.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.user.OrderDetailsActivity;
import com.lorlero.pm.ui.activity.user.OrderRefundActivity;
import com.lorlero.pm.ui.activity.user.OrderRefundDetailsActivity;
import com.lorlero.pm.ui.activity.user.OrdersActivity;
import com.lorlero.pm.ui.activity.user.ViewLogisticsActivity;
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

import app.ui.fragment.OrdersFragment;
import app.util.PriceFormatter;
import app.util.UserPrefs;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

/**
 * The Robolectric runner supplies Android framework classes, shadows and a main looper, so
 * activities, dialogs and toasts work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends ScreenTest {

    /**
     * Static because JUnit makes a new instance for every test method, so the counter keeps rising
     * across tests and no two tests share an account.
     */
    private static int accounts;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // The counter is padded to four digits, so the first test gets 13700000001 and the second
        // 13700000002; orders placed by one test never show up in another's lists.
        phone = String.format("1370000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    /** Set-up: pays an order through the backend's paths (ChinaPay pay info, then the channel's notice). */
    private void paid(String orderId) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = server.baseUrl() + "/app-api/order/";
        // The order id is pasted into the JSON text as it is, inside the one-element orderList
        // array.
        RequestBody json = RequestBody.create("{\"orderList\":[\"" + orderId + "\"],\"tradeType\":\"CHINAPAY\"}",
                MediaType.get("application/json"));
        JsonObject info;
        // The token header comes from the app's saved user, so logIn in setUp must have run first;
        // the response is closed by try-with-resources.
        try (Response r = http.newCall(new Request.Builder().url(base + "pay").header("gewu-token", UserPrefs.getToken())
                .post(json).build()).execute()) {
            // Reads data.payInfo from the reply; the merchant order number and amount in it are
            // echoed back in the notice below.
            info = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("payInfo");
        }
        RequestBody notice = new FormBody.Builder().add("MerOrderNo", info.get("MerOrderNo").getAsString())
                .add("OrderAmt", info.get("OrderAmt").getAsString()).add("OrderStatus", "0000").build();
        // The notice's reply is not read; close() only releases the connection.
        http.newCall(new Request.Builder().url(base + "permit/payNotice").post(notice).build()).execute().close();
    }

    private int status(String orderId) {
        // Reads the status from the server's copy of the order rather than the screen, so checks
        // still hold after a screen has closed.
        return server.order(orderId).get("orderStatus").getAsInt();
    }

    private OrdersActivity orders(int tab) {
        // start only fires an intent through the application; Robolectric records it,
        // getNextStartedActivity takes it off that record, and open builds the screen from it.
        OrdersActivity.Companion.start(RuntimeEnvironment.getApplication(), tab);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(OrdersActivity.class, intent);
    }

    /** The card at this place in the tab that lists orders of this type ("0" all, "1" unpaid...). */
    private static View row(OrdersActivity activity, String type, int position) {
        View page = page(activity, type);
        // findViewHolderForAdapterPosition gives null until that item is bound and laid out, so
        // row returns null while the list is still loading; tests pass that to Backend.until as
        // the wait condition.
        RecyclerView.ViewHolder holder = page == null ? null
                : ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View page(OrdersActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose view exists are considered, and the first one whose "type"
            // argument matches wins; null if no tab page of that type has been created yet.
            if (f.getView() != null && type.equals(f.getArguments().getString("type"))) return f.getView();
        }
        return null;
    }

    private OrderDetailsActivity details(String id) {
        // The second argument is passed as "0" in every call here; the third is the order id the
        // screen loads.
        OrderDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), "0", id);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(OrderDetailsActivity.class, intent);
    }

    /** Picks a pay channel in the choice dialog: 0 Alipay, 1 WeChat, 2 UnionPay. */
    private static void choose(int position) {
        // Uses the dialog opened most recently, so it must be called right after the tap that
        // opens the channel choice.
        ViewGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list);
        list.getChildAt(position).performClick();
    }

    private static void confirm(boolean yes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Taps the yes or no button of the latest dialog; the tests call it right after the tap
        // that opens the prompt.
        dialog.findViewById(yes ? R.id.bt_confirm : R.id.bt_cancel).performClick();
    }

    @Test
    public void myOrdersCancelThenDelete() {
        // An order of two goods, so the card should show a count of 2 and a total of 599 + 168.
        String id = server.placeOrder(phone, "G1002", "G1003");
        OrdersActivity activity = orders(1);
        Backend.until(() -> row(activity, "1", 0) != null);
        View card = row(activity, "1", 0);
        assertEquals("宜兴紫砂坊", text(card, R.id.tv_order_name));
        assertEquals("待付款", text(card, R.id.tv_order_status));
        assertEquals("共2件", text(card, R.id.tv_order_cont));
        assertEquals(PriceFormatter.formatPrice(599 + 168), text(card, R.id.tv_order_total_money));

        // The first tap is cancelled at the prompt, and the status staying 1 shows nothing was
        // sent; only the second, confirmed tap cancels the order, leaving status 12.
        card.findViewById(R.id.tv_order_left).performClick();
        confirm(false);
        assertEquals(1, status(id));
        card.findViewById(R.id.tv_order_left).performClick();
        confirm(true);
        Backend.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, status(id));
        // Once cancelled, the order leaves the unpaid tab, whose empty-list view then shows.
        Backend.until(() -> page(activity, "1").findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);

        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_home_tab)).getChildAt(0)).getChildAt(0).performClick();
        // After the tap on the first tab, the all-orders page lists the cancelled order, which now
        // offers delete on its left button.
        Backend.until(() -> row(activity, "0", 0) != null);
        View cancelled = row(activity, "0", 0);
        assertEquals("已取消", text(cancelled, R.id.tv_order_status));
        assertEquals("删除订单", text(cancelled, R.id.tv_order_left));
        cancelled.findViewById(R.id.tv_order_left).performClick();
        confirm(true);
        Backend.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.until(() -> page(activity, "0").findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myOrdersLoadAgainThePageThatFailed() {
        // Eleven orders, one more than the ten rows the first page shows per the assertion below,
        // so a further page holds exactly one.
        for (int i = 0; i < 11; i++) server.placeOrder(phone, "G1002");
        OrdersActivity activity = orders(0);
        Backend.until(() -> row(activity, "0", 0) != null);
        RecyclerView list = page(activity, "0").findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // Finds the fragment behind the all-orders page by matching its view, so its load-more
        // handler can be called directly.
        OrdersFragment orders = (OrdersFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() == page(activity, "0")).findFirst().get();
        SmartRefreshLayout refresh = page(activity, "0").findViewById(R.id.rl_status_refresh);
        // Hands the helper the list, a call to the fragment's load-more with the page's refresh
        // layout, and 11, the number of orders placed.
        Backend.loadMoreFailsThenLoadsAll(list, () -> orders.onLoadMore(refresh), 11);
    }

    @Test
    public void orderDetailsShowTheOrderCopyItsNumberAndCancel() {
        // The same good twice, so the detail screen shows a count of 2 and a paid-in amount of
        // 2360 formatted.
        String id = server.placeOrder(phone, "G1001", "G1001");
        OrderDetailsActivity detail = details(id);
        Backend.until(() -> "待付款".equals(text(detail, R.id.tv_order_status)));
        assertEquals(phone, text(detail, R.id.tv_order_phone));
        assertEquals("共2件", text(detail, R.id.tv_order_count));
        assertEquals(PriceFormatter.formatPrice(2360), text(detail, R.id.tv_order_paid_in_amount));
        String orderNo = server.order(id).get("orderNo").getAsString();
        assertEquals(orderNo, text(detail, R.id.tv_order_order_number));

        // Tapping the duplicate view should put the server's order number on the system clipboard
        // as the first clip item.
        detail.findViewById(R.id.tv_order_duplicate).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderNo, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals("取消订单", text(detail, R.id.tv_order_centre));
        detail.findViewById(R.id.tv_order_centre).performClick();
        confirm(true);
        Backend.until(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main looper's clock on 600 ms so work the screen posts with a delay after the
        // cancel runs before isFinishing is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(detail.isFinishing());
        assertEquals(12, status(id));
    }

    @Test
    public void logisticsOfAShippedOrderThenConfirmReceipt() throws Exception {
        String id = server.placeOrder(phone, "G1002");
        // The order must be paid before shipOrder, and shipping puts it on tab 3.
        paid(id);
        server.shipOrder(id, "顺丰速运", "SF1234567890");
        OrdersActivity activity = orders(3);
        Backend.until(() -> row(activity, "3", 0) != null);
        View card = row(activity, "3", 0);
        assertEquals("待收货", text(card, R.id.tv_order_status));

        card.findViewById(R.id.tv_order_logistics).performClick();
        // The logistics screen is built from the intent the orders screen started, so it gets the
        // order's extras as the app passes them.
        ViewLogisticsActivity logistics = open(ViewLogisticsActivity.class, shadowOf(activity).getNextStartedActivity());
        Backend.until(() -> "顺丰速运".equals(text(logistics, R.id.tv_logistics_status)));
        assertEquals("SF1234567890", text(logistics, R.id.tv_logistics_num));
        RecyclerView tracks = logistics.findViewById(R.id.recyclerView);
        // One track row is expected, and its text includes the tracking number.
        Backend.until(() -> tracks.getChildCount() == 1);
        assertTrue(text(tracks.getChildAt(0), R.id.tv_logistics_name).contains("SF1234567890"));

        // The card still belongs to the orders screen opened above, which stays alive under the
        // logistics screen.
        assertEquals("确认收货", text(card, R.id.tv_order_right));
        card.findViewById(R.id.tv_order_right).performClick();
        confirm(true);
        Backend.until(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, status(id));
        Backend.until(() -> page(activity, "3").findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refundRequestAndItsDetails() throws Exception {
        String id = server.placeOrder(phone, "G1003");
        paid(id);
        OrderDetailsActivity detail = details(id);
        Backend.until(() -> "待发货".equals(text(detail, R.id.tv_order_status)));
        assertEquals("退款", text(detail, R.id.tv_order_left));
        detail.findViewById(R.id.tv_order_left).performClick();
        OrderRefundActivity refund = open(OrderRefundActivity.class, shadowOf(detail).getNextStartedActivity());
        Backend.until(() -> "宜兴紫砂坊".equals(text(refund, R.id.tv_order_goods_name)));

        ((EditText) refund.findViewById(R.id.et_feedback)).setText("ab");
        // Two characters are rejected with a toast asking for at least three, and nothing reaches
        // the server.
        refund.findViewById(R.id.tv_refund_ok).performClick();
        assertEquals("请填写退款原因,不少于3个字", ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.et_feedback)).setText("不想要了");
        refund.findViewById(R.id.tv_refund_ok).performClick();
        // Once the server stores refund status 1, the reason given here is stored too.
        Backend.until(() -> server.order(id).get("refundStatus").getAsInt() == 1);
        // The latest dialog may still be an earlier one without a tip message view, so the wait
        // also needs that view to exist before its text is read.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message) != null);
        assertEquals("提交申请成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_message)).getText().toString());
        assertEquals("不想要了", server.order(id).get("reason").getAsString());

        OrdersActivity activity = orders(0);
        Backend.until(() -> row(activity, "0", 0) != null);
        View card = row(activity, "0", 0);
        assertEquals("退款申请中", text(card, R.id.tv_order_left));
        card.findViewById(R.id.tv_order_left).performClick();
        // The intent is kept so the same refund details screen can be opened again after the
        // server has handled the refund.
        Intent toDetails = shadowOf(activity).getNextStartedActivity();
        OrderRefundDetailsActivity pending = open(OrderRefundDetailsActivity.class, toDetails);
        Backend.until(() -> "待处理".equals(text(pending, R.id.tv_refund_status)));
        assertEquals("不想要了", text(pending, R.id.tv_refund_reason));

        server.handleRefund(id, true);
        // A fresh screen from the kept intent loads again, so it shows the refund result and
        // status 8 that handleRefund left.
        OrderRefundDetailsActivity done = open(OrderRefundDetailsActivity.class, toDetails);
        Backend.until(() -> "退款成功".equals(text(done, R.id.tv_refund_status)));
        assertEquals(8, status(id));
    }

    @Test
    public void payFromMyOrders() {
        String id = server.placeOrder(phone, "G1002");
        OrdersActivity activity = orders(1);
        Backend.until(() -> row(activity, "1", 0) != null);
        View pay = row(activity, "1", 0).findViewById(R.id.tv_order_right);

        pay.performClick();
        // Channel 1 stops at once with a toast that the app is not installed; status stays 1.
        choose(1);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        pay.performClick();
        choose(0);
        Backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(id));

        // Without this call the same tap and choice ended in failure; with it they end in success,
        // status 2 and trade type ALIPAY.
        PayTask.answerNextPaid();
        pay.performClick();
        choose(0);
        Backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, status(id));
        assertEquals("ALIPAY", server.order(id).get("tradeType").getAsString());
        // A paid order leaves the unpaid tab, so its empty-list view shows.
        Backend.until(() -> page(activity, "1").findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payFromOrderDetailsWithUnionPay() {
        String id = server.placeOrder(phone, "G1003");
        OrderDetailsActivity detail = details(id);
        Backend.until(() -> "待付款".equals(text(detail, R.id.tv_order_status)));

        // The first attempt fails and the status shown stays unpaid; after answerNextPaid the
        // second attempt succeeds and the screen refreshes to awaiting shipment.
        unionPay(detail);
        Backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(id));
        assertEquals("待付款", text(detail, R.id.tv_order_status));

        MainActivity.answerNextPaid();
        unionPay(detail);
        Backend.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.until(() -> "待发货".equals(text(detail, R.id.tv_order_status)));
        assertEquals(2, status(id));
    }

    /** Pays through the UnionPay cashier: the SDK screen answers and its result goes back to the detail screen. */
    private void unionPay(OrderDetailsActivity detail) {
        // Drains every result-expecting start recorded so far, so the peek below can only see the
        // cashier that this tap starts.
        while (shadowOf(detail).getNextStartedActivityForResult() != null) {
            // drop the screens started before, so the next one is the cashier
        }
        detail.findViewById(R.id.tv_order_right).performClick();
        choose(2);
        // The cashier may be started after an asynchronous step, so the code waits for its intent
        // before peeking at it.
        Backend.until(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        MainActivity cashier = open(MainActivity.class, request);
        // Feeds the cashier's result code and intent back to the detail screen as the system
        // would, which makes it show the pay outcome.
        shadowOf(detail).receiveResult(request, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        // Removes the cashier's request from the record, so a later call does not find it again.
        shadowOf(detail).getNextStartedActivityForResult();
    }
}
