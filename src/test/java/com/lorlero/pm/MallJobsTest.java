/*
 * Drives the mall screens end to end under Robolectric against the server object that Backend
 * supplies, covering mall-tab listings, category filtering and paging, search history, goods
 * details, the cart, checkout with coupons, and cases where buying is refused. Each test starts a
 * screen through its launch helper or a tap, then picks the started intent up with next, which
 * checks the target class before opening it. Lists and texts fill from network responses, so
 * assertions follow Backend.until conditions on rows, texts or toasts. Logged-in tests seed data
 * over HTTP through post, using the saved token. Tests that change shared server data put it back
 * in finally blocks.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.mall.GoodsDetailsActivity;
import com.lorlero.pm.ui.activity.mall.GoodsSortActivity;
import com.lorlero.pm.ui.activity.mall.OrderPayActivity;
import com.lorlero.pm.ui.activity.mall.ProductSearchActivity;
import com.lorlero.pm.ui.activity.mall.ShoppingCartActivity;
import com.lorlero.pm.ui.activity.user.OrderDetailsActivity;
import com.lorlero.pm.ui.activity.user.AddressActivity;
import com.lorlero.pm.ui.activity.user.OrdersActivity;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.fragment.MallFragment;
import app.util.PriceFormatter;
import app.util.UserPrefs;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandInServer;

/**
 * The tall screen qualifier gives lists room to lay out their rows, which rows() depends on
 * because it skips positions that have no bound holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MallJobsTest extends ScreenTest {

    /**
     * Static, so it outlives the fresh instance JUnit builds for each test and every test
     * registers its own phone number.
     */
    private static int accounts;
    /**
     * Assigned in setUp before each test; post and the address lookup build their URLs from its
     * baseUrl.
     */
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() {
        server = Backend.get();
        // The counter is incremented before formatting, so the first test gets the fixed prefix
        // followed by 0001, the next one 0002, and so on up to four digits.
        phone = String.format("1360800%04d", ++accounts);
    }

    /** Opens the screen the last tap started, which must be of this type. */
    private <T extends Activity> T next(Class<T> type) {
        // Robolectric hands back the oldest start request not yet consumed and removes it, so each
        // call sees the next screen in launch order; if no activity was started the intent is null
        // and the next line fails.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Compares class names so that a tap which opened the wrong screen fails here rather than
        // later on a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The launcher screen on its Mall tab. */
    private View mallTab() {
        // The launch helper only records a start request, so the following next call is what
        // actually opens the home screen.
        HomeActivity.start(RuntimeEnvironment.getApplication(), MallFragment.class);
        HomeActivity home = next(HomeActivity.class);
        // The Mall tab is found by fragment type rather than by position, and the search stops at
        // the first match.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallFragment) return f.getView();
        }
        throw new AssertionError("no Mall tab");
    }

    private GoodsDetailsActivity details(String goodsId) {
        GoodsDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), goodsId);
        GoodsDetailsActivity detail = next(GoodsDetailsActivity.class);
        // The detail fields fill only after the goods response arrives, so a non-empty name marks
        // the screen as loaded before callers read other fields.
        Backend.until(() -> text(detail, R.id.tv_goods_name).length() > 0);
        return detail;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity overload, but searches inside a row or dialog view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row views a list shows, in order. */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Reads the adapter and its item count again on every pass, so a null adapter yields an
        // empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Positions that are not laid out have no holder and are left out, so the result can
            // be shorter than the item count.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        // Callers compare whole lists, so both order and count of the names count in assertions.
        for (View row : rows(list)) names.add(text(row, nameId));
        return names;
    }

    private static void waitToast(String text) {
        // text is the receiver of equals, so while no toast has been shown the null latest text
        // simply keeps the wait going.
        Backend.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Set-up through the backend's own paths, with the logged-in account's token. */
    private void post(String path, String json) throws Exception {
        // The path is appended to the server base plus "/app-api"; the call is synchronous, and
        // the response is closed without its body being read.
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
    }

    private void addAddress() throws Exception {
        // isDefault "1" marks this address as the default, which the detail and pay screens show
        // before any address is picked.
        post("/shipAddress/push", "{\"linkPerson\":\"王五\",\"linkPhone\":\"13900001111\",\"area\":\"浙江省杭州市西湖区\","
                + "\"shipAddress\":\"文三路1号\",\"isDefault\":\"1\"}");
    }

    @Test
    public void categoryGoodsFromTheMallTab() {
        View mall = mallTab();
        RecyclerView grid = mall.findViewById(R.id.recycler_goods);
        // The grid fills asynchronously; waiting for exactly two rows ensures the order assertion
        // sees the complete list.
        Backend.until(() -> names(grid, R.id.tv_classify_name).size() == 2);
        assertEquals(List.of("和田玉平安扣吊坠", "翡翠平安手镯"), names(grid, R.id.tv_classify_name));
        RecyclerView featured = mall.findViewById(R.id.recyclerView);
        Backend.until(() -> !names(featured, R.id.tv_classify_name).isEmpty());  // a request of its own
        assertEquals(List.of("和田玉平安扣吊坠"), names(featured, R.id.tv_classify_name));
        // The tab strip's first child holds the tab views, so counting its children counts the
        // tabs.
        assertEquals(3, ((ViewGroup) ((ViewGroup) mall.findViewById(R.id.tl_home_tab)).getChildAt(0)).getChildCount());

        // Row 1 is the second goods item; the detail intent carries the goods id under the extra
        // key "orderId".
        rows(grid).get(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("G1004", started.getStringExtra("orderId"));

        mall.findViewById(R.id.tv_classify).performClick();
        GoodsSortActivity sort = next(GoodsSortActivity.class);
        RecyclerView labels = sort.findViewById(R.id.recycle_commodity);
        RecyclerView goods = sort.findViewById(R.id.recycle_mall);
        // Waits for the labels and the unfiltered goods together, so the label tap below narrows a
        // list that is already full.
        Backend.until(() -> names(labels, R.id.tv_commodity).size() == 4 && rows(goods).size() == 5);
        assertEquals(List.of("全部", "玉石", "紫砂", "书画"), names(labels, R.id.tv_commodity));
        // Index 2 is the third label; the list must drop from five rows to that category's two.
        rows(labels).get(2).performClick();
        Backend.until(() -> rows(goods).size() == 2);
        assertEquals(List.of("紫砂石瓢壶", "紫砂茶宠"), names(goods, R.id.tv_classify_name));
        rows(goods).get(0).performClick();
        // The first filtered row opens its own goods id, which shows that row taps follow the
        // filtered data.
        assertEquals("G1002", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("orderId"));
    }

    /** A label tapped, then a load-more before its goods arrive: the list shows that category's goods alone. */
    @Test
    public void loadMoreRightAfterALabelKeepsToThatCategory() {
        // Opened directly with an explicit intent instead of from the Mall tab.
        GoodsSortActivity sort = open(GoodsSortActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsSortActivity.class));
        RecyclerView labels = sort.findViewById(R.id.recycle_commodity);
        RecyclerView goods = sort.findViewById(R.id.recycle_mall);
        Backend.until(() -> names(labels, R.id.tv_commodity).size() == 4 && rows(goods).size() == 5);
        rows(labels).get(2).performClick();
        // Called before any wait, so the paging request goes out while the label's own request is
        // still pending.
        sort.onLoadMore(sort.<SmartRefreshLayout>findViewById(R.id.rl_status_refresh));
        Backend.until(() -> names(goods, R.id.tv_classify_name).equals(List.of("紫砂石瓢壶", "紫砂茶宠")));
    }

    @Test
    public void aFailedPageOfGoodsIsAskedForAgain() {
        // Ids run from G900 to G9014; all share one price, status and tag, so only the count
        // matters.
        JsonArray fifteen = new JsonArray();
        for (int i = 0; i < 15; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("id", "G90" + i);
            g.addProperty("name", "藏品" + i);
            g.addProperty("price", 100.0);
            g.addProperty("discountPrice", 100.0);
            g.addProperty("status", "10A");
            g.addProperty("tag", "general");
            fifteen.add(g);
        }
        // publish returns the earlier goods data, which the finally block puts back so later tests
        // see the usual catalogue.
        JsonElement published = server.publish("goods", fifteen);  // with the 2 other goods: 17, a page holds 14
        try {
            GoodsSortActivity sort = open(GoodsSortActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsSortActivity.class));
            RecyclerView goods = sort.findViewById(R.id.recycle_mall);
            // Only the first page is shown before any load-more.
            Backend.until(() -> goods.getAdapter().getItemCount() == 14);
            // Given the list, a load-more action and the expected total of 17.
            Backend.loadMoreFailsThenLoadsAll(goods, () -> sort.onLoadMore(sort.<SmartRefreshLayout>findViewById(R.id.rl_status_refresh)), 17);
        } finally {
            server.publish("goods", published);
        }
    }

    @Test
    public void searchKeepsTheLastTermsAndDeletesThem() {
        mallTab().findViewById(R.id.tv_input).performClick();
        ProductSearchActivity search = next(ProductSearchActivity.class);
        EditText input = search.findViewById(R.id.et_search);
        // No text is entered yet, so the search action is refused and the toast is checked right
        // away without waiting.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("紫砂");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recycle_mall);
        Backend.until(() -> rows(results).size() == 2);
        assertEquals(List.of("紫砂石瓢壶", "紫砂茶宠"), names(results, R.id.tv_classify_name));
        input.setText("手镯");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the exact list, because the row count alone would not show that the second
        // term's results replaced the first.
        Backend.until(() -> names(results, R.id.tv_classify_name).equals(List.of("翡翠平安手镯")));

        // back on the history panel: newest first, each term once
        input.performClick();
        ViewGroup history = search.findViewById(R.id.layout_label);
        List<String> terms = new ArrayList<>();
        // The history panel holds one TextView per stored term, in display order.
        for (int i = 0; i < history.getChildCount(); i++) terms.add(((TextView) history.getChildAt(i)).getText().toString());
        assertEquals("手镯", terms.get(0));
        assertEquals("紫砂", terms.get(1));
        // Child 1 is the older term; tapping it reruns that search, which brings back its two
        // results.
        history.getChildAt(1).performClick();
        Backend.until(() -> rows(results).size() == 2);

        search.findViewById(R.id.img_search_delete).performClick();
        // The delete icon only asks first; the history is cleared after the dialog's confirm
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Moves the main looper's clock forward so delayed work scheduled by the confirm runs
        // before the panel is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(0, history.getChildCount());
    }

    @Test
    public void detailAddsTheChosenSpecToTheCart() throws Exception {
        Backend.logIn(phone, "pw1234");
        GoodsDetailsActivity detail = details("G1001");
        assertEquals("和田玉平安扣吊坠", text(detail, R.id.tv_goods_name));
        // The formatter builds the expected text, so the assertion holds whatever currency format
        // it uses.
        assertEquals(PriceFormatter.formatPrice(1180), text(detail, R.id.tv_goods_money));
        assertEquals("库存：20", text(detail, R.id.tv_goods_stock));
        assertEquals("直径20mm", text(detail, R.id.tv_specifications));

        detail.findViewById(R.id.tv_add_cart).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        ViewGroup chips = specs.findViewById(R.id.layout_specs);
        // The second chip selects the other spec, and the dialog price changes from 1180 to 1580.
        chips.getChildAt(1).performClick();
        assertEquals(PriceFormatter.formatPrice(1580), ((TextView) specs.findViewById(R.id.tv_specs_money)).getText().toString());
        // Raises the quantity from 1 to 2 before confirming; the cart row later shows that 2.
        specs.findViewById(R.id.tv_specs_add).performClick();
        specs.findViewById(R.id.tv_specs_ok).performClick();
        waitToast("添加成功");
        // After the add, the detail's spec line shows the chip that was chosen instead of the
        // first spec.
        assertEquals("直径25mm", text(detail, R.id.tv_specifications));

        detail.findViewById(R.id.tv_goods_cart).performClick();
        ShoppingCartActivity cart = next(ShoppingCartActivity.class);
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        Backend.until(() -> rows(list).size() == 1);
        View row = rows(list).get(0);
        assertEquals("和田玉平安扣吊坠", text(row, R.id.tv_cart_name));
        assertEquals("规格：直径25mm", text(row, R.id.tv_cart_specifications));
        assertEquals("2", text(row, R.id.tv_number));
    }

    @Test
    public void cartChangesCountsDeletesAndChecksOut() throws Exception {
        Backend.logIn(phone, "pw1234");
        // Seeds the cart with two items over HTTP so the test starts from a known cart without
        // going through the detail screen.
        post("/shopCart/push", "{\"goodsId\":\"G1004\",\"specsId\":\"G1004-1\",\"scoreId\":\"S1\",\"count\":1}");
        post("/shopCart/push", "{\"goodsId\":\"G1002\",\"specsId\":\"G1002-1\",\"scoreId\":\"S2\",\"count\":1}");
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        Backend.until(() -> rows(list).size() == 2);
        // The bangle appears second, so the assertion on its name confirms which row is being
        // changed.
        View bangle = rows(list).get(1);
        assertEquals("翡翠平安手镯", text(bangle, R.id.tv_cart_name));

        bangle.findViewById(R.id.btn_add).performClick();
        // Each quantity change waits for the row text, so the next tap acts on the updated count.
        Backend.until(() -> "2".equals(text(bangle, R.id.tv_number)));
        // At 2 the spec's stock is reached, so this further add is refused with a toast.
        Backend.tapAgain(bangle.findViewById(R.id.btn_add));
        assertEquals("宝贝数量不能再增加了", ShadowToast.getTextOfLatestToast());
        bangle.findViewById(R.id.btn_reduce).performClick();
        Backend.until(() -> "1".equals(text(bangle, R.id.tv_number)));
        // At 1 the count cannot go lower, so this reduce is refused.
        Backend.tapAgain(bangle.findViewById(R.id.btn_reduce));
        assertEquals("宝贝数量不能再减少了", ShadowToast.getTextOfLatestToast());

        // Nothing is checked yet, so checkout is refused with a toast and no screen starts.
        cart.findViewById(R.id.tv_cart_ok).performClick();
        assertEquals("请先勾选需要去结算的商品", ShadowToast.getTextOfLatestToast());
        rows(list).get(0).findViewById(R.id.tv_delete).performClick();
        waitToast("删除成功");
        // Waits for the deletion to reach the list, leaving only the bangle row.
        Backend.until(() -> rows(list).size() == 1);

        rows(list).get(0).findViewById(R.id.cb_cart).performClick();
        // With the only remaining item checked, the total is its price and the select-all box
        // turns on.
        assertEquals(PriceFormatter.format(2680), text(cart, R.id.tv_cart_totalPrice));
        assertTrue(((CheckBox) cart.findViewById(R.id.iv_cart_select_check)).isChecked());
        cart.findViewById(R.id.tv_cart_ok).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        RecyclerView lines = pay.findViewById(R.id.recyclerView);
        Backend.until(() -> rows(lines).size() == 1);
        assertEquals("翡翠平安手镯", text(rows(lines).get(0), R.id.tv_cart_name));
        // The pay screen lists the one checked line at its quantity of 1.
        assertEquals("x1", text(rows(lines).get(0), R.id.tv_number));
    }

    /** The last item deleted, then a refresh brings items back: select-all and the checkout bar come back too. */
    @Test
    public void anEmptiedCartShowsItsBarAgainWhenItemsReturn() throws Exception {
        Backend.logIn(phone, "pw1234");
        post("/shopCart/push", "{\"goodsId\":\"G1002\",\"specsId\":\"G1002-1\",\"scoreId\":\"S2\",\"count\":1}");
        ShoppingCartActivity cart = open(ShoppingCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        Backend.until(() -> rows(list).size() == 1);
        // Removes the only item, which empties the cart and hides the bottom bar.
        Backend.tapAgain(rows(list).get(0).findViewById(R.id.tv_delete));
        waitToast("删除成功");
        assertEquals(View.GONE, cart.findViewById(R.id.ll_bottom).getVisibility());

        // The server now holds an item again, but the screen shows nothing until it reloads.
        post("/shopCart/push", "{\"goodsId\":\"G1004\",\"specsId\":\"G1004-1\",\"scoreId\":\"S1\",\"count\":1}");
        EventBusUtil.post(new EventBean<>(1118498, ""));  // as an order placed elsewhere posts it
        Backend.until(() -> rows(list).size() == 1);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.iv_cart_select_check).getVisibility());
        // Select-all and the checkout bar were hidden while the cart was empty and must show again
        // once rows return.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_bottom).getVisibility());
    }

    /** An address picked on the detail, then deleted: the detail goes back to the default address. */
    @Test
    public void aPickedAddressThatIsDeletedGivesWayToTheDefault() throws Exception {
        Backend.logIn(phone, "pw1234");
        addAddress();
        // A second, non-default address, so picking it visibly changes the detail.
        post("/shipAddress/push", "{\"linkPerson\":\"李四\",\"linkPhone\":\"13900002222\",\"area\":\"北京市北京市海淀区\","
                + "\"shipAddress\":\"中关村2号\",\"isDefault\":\"0\"}");
        GoodsDetailsActivity detail = details("G1002");
        Backend.until(() -> text(detail, R.id.tv_goods_address).contains("文三路1号"));
        detail.findViewById(R.id.ly_address).performClick();
        AddressActivity book = next(AddressActivity.class);
        RecyclerView addresses = book.findViewById(R.id.recyclerView);
        // Waits until the second row is bound before tapping it.
        Backend.until(() -> addresses.findViewHolderForAdapterPosition(1) != null);
        // Choosing a row in the address book sends it back to the detail, whose address line
        // switches to the picked one.
        addresses.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_cart).performClick();
        Backend.until(() -> text(detail, R.id.tv_goods_address).contains("中关村2号"));

        String id = null;
        // Reads the address list from the server to get the id of the second address, which the
        // delete request and the event both need.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/app-api/shipAddress/queryListPage")
                .header("gewu-token", UserPrefs.getToken()).build()).execute()) {
            for (JsonElement row : JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("rows")) {
                if ("李四".equals(row.getAsJsonObject().get("linkPerson").getAsString())) id = row.getAsJsonObject().get("id").getAsString();
            }
        }
        // Deletes it on the server first, so when the detail reloads it finds only the default
        // address.
        post("/shipAddress/delete", "{\"ids\":\"" + id + "\"}");
        EventBusUtil.post(new EventBean<>(1118500, id));  // as the address book posts a deletion
        Backend.until(() -> text(detail, R.id.tv_goods_address).contains("文三路1号"));
    }

    @Test
    public void buyNowPlacesAnUnpaidOrderWithTheBestCoupon() throws Exception {
        Backend.logIn(phone, "pw1234");
        addAddress();
        GoodsDetailsActivity detail = details("G1002");
        // The default address must be shown before buying, or the pay screen would open without
        // one.
        Backend.until(() -> text(detail, R.id.tv_goods_address).contains("文三路1号"));
        detail.findViewById(R.id.ly_goods_buy).performClick();
        // Confirms the spec dialog with its first spec and quantity 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_specs_ok).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        assertEquals("王五", text(pay, R.id.tv_order_name));
        // 599 reaches the 100 threshold, not the 1000 one
        Backend.until(() -> pay.findViewById(R.id.tv_optimal).getVisibility() == View.VISIBLE);
        // The discount line shows the coupon amount with a leading minus sign.
        assertEquals("-" + PriceFormatter.formatPrice(10), text(pay, R.id.tv_coupons_money));
        assertEquals(PriceFormatter.formatPrice(589), text(pay, R.id.tv_order_totalPrice));

        // the coupon list: choosing none, then the coupon again
        pay.findViewById(R.id.ly_coupons).performClick();
        // The coupon dialog is built after a request, so the wait is on both the dialog and its
        // list existing.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_coupon_list) != null);
        Dialog coupons = ShadowDialog.getLatestDialog();
        ViewGroup couponList = coupons.findViewById(R.id.ll_coupon_list);
        assertEquals(1, couponList.getChildCount());
        // The best coupon comes pre-selected, which matches the discount already applied.
        assertTrue(((CheckBox) couponList.getChildAt(0).findViewById(R.id.cb_coupon_check)).isChecked());
        // Tapping the only coupon deselects it; after OK the total returns to the full price of
        // 599.
        couponList.getChildAt(0).performClick();
        coupons.findViewById(R.id.tv_coupon_ok).performClick();
        assertEquals("未选择优惠券", text(pay, R.id.tv_coupons_money));
        assertEquals(PriceFormatter.formatPrice(599), text(pay, R.id.tv_order_totalPrice));
        Backend.tapAgain(pay.findViewById(R.id.ly_coupons));
        // Waits for a new dialog instance, so the clicks below do not reach the dismissed first
        // one.
        Backend.until(() -> ShadowDialog.getLatestDialog() != coupons);
        Dialog again = ShadowDialog.getLatestDialog();
        ((ViewGroup) again.findViewById(R.id.ll_coupon_list)).getChildAt(0).performClick();
        again.findViewById(R.id.tv_coupon_ok).performClick();
        // Selecting the coupon again restores the discounted total.
        assertEquals(PriceFormatter.formatPrice(589), text(pay, R.id.tv_order_totalPrice));

        // Alipay: the stand-in answers unpaid, so the order waits in "to pay" (tab 1)
        pay.findViewById(R.id.tv_confirm_ok).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list)).getChildAt(0).performClick();
        // The payment attempt reports failure, but the order has already been placed.
        waitToast("支付失败");
        // Moving the clock forward lets delayed navigation run, which starts the orders screen and
        // finishes the pay screen.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent orders = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrdersActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        OrdersActivity tab = open(OrdersActivity.class, orders);
        // Looks for the "to pay" tab by its "type" argument rather than by position, and waits
        // until its list holds exactly the one new order.
        Backend.until(() -> {
            for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && "1".equals(f.getArguments().getString("type"))) {
                    RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                    return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
                }
            }
            return false;
        });
        // Fetches the stored order from the server, so the amounts come from the server rather
        // than from the screen.
        JsonObject order = server.order(lastOrderId(tab));
        assertEquals(1, order.get("orderStatus").getAsInt());
        assertEquals("10.00", order.get("couponPrice").getAsString());
        assertEquals(589, order.get("actualAmount").getAsDouble(), 0.001);  // the confirm page's total

        // the order with its coupon opens in its detail
        OrderDetailsActivity.Companion.start(RuntimeEnvironment.getApplication(), "0", lastOrderId(tab));
        // The detail is loaded only when its paid-in amount shows the discounted total.
        OrderDetailsActivity shown = next(OrderDetailsActivity.class);
        Backend.until(() -> text(shown, R.id.tv_order_paid_in_amount).equals(PriceFormatter.formatPrice(589)));
        // This text is a literal, unlike the others built with the formatter.
        assertEquals("-¥10.00", text(shown, R.id.tv_order_coupons));
    }

    /** The id of the first order the "to pay" tab lists. */
    private static String lastOrderId(OrdersActivity tab) {
        // Uses the same tab lookup as the wait above; it assumes the list is already loaded, since
        // getItem(0) needs at least one item.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && "1".equals(f.getArguments().getString("type"))) {
                RecyclerView rv = f.getView().findViewById(R.id.recyclerView);
                // The adapter is cast to OrderAdapter to read the id of the first order in the
                // list.
                return ((app.ui.adapter.OrderAdapter) rv.getAdapter()).getItem(0).getId();
            }
        }
        throw new AssertionError("no tab 1");
    }

    /** For a visitor, the goods detail and its reviews are public, so nothing sends them to log in. */
    @Test
    public void aVisitorOpensAGoodsDetailWithItsReviews() {
        // No login happens here, so the detail and its reviews load without a token.
        GoodsDetailsActivity detail = details("G1003");
        // The empty-reviews view shows only after the reviews request returns.
        Backend.until(() -> detail.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);  // no reviews yet
        assertFalse(detail.isFinishing());
        // No pending start request means the screen did not send the visitor anywhere, for example
        // to a login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void buyingIsRefusedOffTheShelfBeyondStockAndWithoutAddress() throws Exception {
        Backend.logIn(phone, "pw1234");
        // the spec picker stops at the spec's stock (G1004: 2)
        GoodsDetailsActivity bangle = details("G1004");
        bangle.findViewById(R.id.ly_goods_buy).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        // The picker starts at 1; this add reaches the spec's stock of 2, and the next one is
        // refused.
        specs.findViewById(R.id.tv_specs_add).performClick();
        specs.findViewById(R.id.tv_specs_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the count at the stock limit.
        assertEquals("2", ((TextView) specs.findViewById(R.id.tv_specs_num)).getText().toString());

        // no address: the order is not sent
        specs.findViewById(R.id.tv_specs_ok).performClick();
        OrderPayActivity pay = next(OrderPayActivity.class);
        // Waits for the address request to finish with no address, which shows the no-address
        // view.
        Backend.until(() -> pay.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_confirm_ok).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

        // taken off the shelf after it was listed: the detail refuses to sell it
        server.setGoodsStatus("G1003", "10B");
        try {
            GoodsDetailsActivity scroll = details("G1003");
            scroll.findViewById(R.id.tv_add_cart).performClick();
            assertEquals("该商品已下架！", ShadowToast.getTextOfLatestToast());
            // The latest dialog is still the earlier spec dialog, so the refusal opened no new
            // picker.
            assertEquals(specs, ShadowDialog.getLatestDialog());
        } finally {
            server.setGoodsStatus("G1003", "10A");
        }

        // a goods no longer there: its detail fails, and buying finds no spec to pick
        GoodsDetailsActivity.Companion.launch(RuntimeEnvironment.getApplication(), "G0000");
        GoodsDetailsActivity gone = next(GoodsDetailsActivity.class);
        // An unknown id makes the detail request fail with a toast, while the screen stays open.
        waitToast("商品不存在");
        gone.findViewById(R.id.ly_goods_buy).performClick();
        // With no goods loaded there are no specs, so buying is refused before any dialog.
        assertEquals("未获取到规格", ShadowToast.getTextOfLatestToast());
    }
}
