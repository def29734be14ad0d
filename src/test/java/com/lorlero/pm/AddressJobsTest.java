/*
 * Robolectric tests for the shipping address screens, each run under a new account that is logged
 * in before the test. Rows are seeded and checked directly through the backend's HTTP API, with
 * the same gewu-token header the app uses. The app side is driven through the list, add and edit
 * screens: listing with the default first, swipe-to-delete with a confirmation, pick mode posting
 * the chosen address on EventBus, adding with a region picked in three steps, the order of the
 * checks, and editing in place.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.http.response.AddressListBean;
import com.lorlero.pm.ui.activity.user.AddressActivity;
import com.lorlero.pm.ui.activity.user.AddressAddActivity;
import com.lorlero.pm.utils.eventbus.EventBean;
import com.lorlero.pm.utils.eventbus.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * Phone numbers come from this counter, which is incremented before use, so the first number
     * is 13910000001.
     */
    private static final AtomicInteger PHONES = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test has its own account, logged in through the login screen. */
    @Before
    public void logIn() throws Exception {
        String phone = String.valueOf(13910000000L + PHONES.incrementAndGet());
        // Backend.logIn is expected to leave a token in UserPrefs, which call() then sends.
        Backend.logIn(phone, "pass25");
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Calls the backend with this account's token, as the app does. */
    private static JsonObject call(String method, String path, String json) throws Exception {
        // Every path sits under /app-api, and the token is read fresh from UserPrefs on each call.
        Request.Builder request = new Request.Builder().url(Backend.get().baseUrl() + "/app-api" + path)
                .header("gewu-token", UserPrefs.getToken());
        // json is null only for GET, because OkHttp rejects a body on GET and requires one on
        // POST.
        request.method(method, json == null ? null : RequestBody.create(json, MediaType.get("application/json")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The body is parsed as a JSON object; a reply that is not an object fails the test
            // here.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static void push(String name, String area, String isDefault) throws Exception {
        // Values are put into the JSON text without escaping, so names and areas must not contain
        // quotes or backslashes. The street is always "1号", so a row's full address is its area
        // followed by "1号".
        call("POST", "/shipAddress/push", "{\"linkPerson\":\"" + name + "\",\"linkPhone\":\"13800000000\",\"area\":\""
                + area + "\",\"shipAddress\":\"1号\",\"isDefault\":\"" + isDefault + "\"}");
    }

    private static JsonArray serverRows() throws Exception {
        // A page size of 50 is enough to return every row a test creates in one page.
        return call("GET", "/shipAddress/queryListPage?pageSize=50", null).getAsJsonObject("data").getAsJsonArray("rows");
    }

    private static int serverCount() {
        try {
            return serverRows().size();
        } catch (Exception e) {
            // Turns a failed request into an AssertionError, so the count can be read without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** Opens the list the way its callers do, and waits for the server's rows. */
    private AddressActivity openList(String type, int rows) {
        // Starting through the companion builds the intent the app would send; the test takes that
        // intent from the application and builds the activity with it.
        AddressActivity.Companion.start(app, type);
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits until the adapter holds exactly the expected number of rows.
        Backend.until(() -> rv.getAdapter().getItemCount() == rows);
        // Running the looper for 100 ms lets the rows be bound and laid out, since row() needs a
        // view holder at each position.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list;
    }

    private static View row(AddressActivity list, int position, int id) {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the list must first be opened with openList.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Drags the row leftwards across the list, as a finger would. */
    private static void swipeLeft(RecyclerView rv, View row) {
        long t = SystemClock.uptimeMillis();
        // The touch starts 10 px in from the list's right edge, halfway down the row.
        float y = row.getTop() + row.getHeight() / 2f, x = rv.getWidth() - 10;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short first move and a longer second one sweep 200 px to the left in total before the
        // finger lifts; all events share one down time.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 30, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 200, y, 0));
    }

    public static final class Events {
        /**
         * Collects, in order, every EventBean posted while this object is registered.
         */
        final List<EventBean<?>> got = new ArrayList<>();

        /**
         * EventBus calls only public subscriber methods, so the class and the method are public.
         */
        @Subscribe
        public void on(EventBean<?> event) {
            got.add(event);
        }
    }

    @Test
    public void listShowsTheServersRowsDefaultFirst() throws Exception {
        // The first row pushed is not the default and the second is, so finding the second row at
        // position 0 proves the list puts the default first rather than keeping insertion order.
        push("张三", "浙江省杭州市西湖区", "0");
        push("李四", "北京市北京市海淀区", "1");
        AddressActivity list = openList("0", 2);
        assertEquals("收货地址", list.getTitle().toString());
        assertEquals("李四", text(row(list, 0, R.id.tv_address_name)));
        assertEquals("北京市北京市海淀区1号", text(row(list, 0, R.id.tv_address_address)));
        // Only the default row shows its tag; the other row's tag is INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_address_default).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1, R.id.tv_address_default).getVisibility());
        // A list that is not empty sets UserPrefs.isAddress.
        assertTrue(UserPrefs.isAddress());
    }

    @Test
    public void deleteThroughTheSwipedRowOnlyWhenConfirmed() throws Exception {
        push("张三", "浙江省杭州市西湖区", "0");
        AddressActivity list = openList("0", 1);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        swipeLeft(rv, rv.getChildAt(0));
        View delete = row(list, 0, R.id.tv_delete);
        // A positive width proves the swipe laid out the delete button.
        assertTrue(delete.getWidth() > 0);
        // After the swipe, the row content has moved left by exactly the delete button's width,
        // within half a pixel.
        assertEquals(-delete.getWidth(), row(list, 0, R.id.rl_cart).getTranslationX(), 0.5f);

        delete.performClick();
        // Cancelling the confirmation dialog must leave the row on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, serverCount());

        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Confirming deletes the row on the server and reloads the list down to zero rows.
        Backend.until(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverCount());
        // Once no rows remain, the empty hint shows and isAddress is cleared.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_null).getVisibility());
        assertFalse(UserPrefs.isAddress());
    }

    @Test
    public void pickModeHandsTheAddressBackAndFinishes() throws Exception {
        push("张三", "浙江省杭州市西湖区", "1");
        // Type "1" opens the list in pick mode, with a different title from type "0".
        AddressActivity list = openList("1", 1);
        assertEquals("添加地址", list.getTitle().toString());
        Events events = new Events();
        EventBusUtil.register(events);
        // The subscriber is removed in finally, so a failing click leaves nothing registered on
        // the default bus.
        try {
            row(list, 0, R.id.rl_cart).performClick();
        } finally {
            EventBusUtil.unregister(events);
        }
        // The tapped row is posted as event 1118486, with its AddressListBean as data.
        assertEquals(1118486, events.got.get(0).getCode());
        assertEquals("张三", ((AddressListBean) events.got.get(0).getData()).getLinkPerson());
        assertTrue(list.isFinishing());
    }

    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched with equals against the name, so the adapter's items are expected
            // to be strings.
            if (name.equals(list.getAdapter().getItem(i))) {
                // performItemClick with a null view calls the list's item listener for position i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A region that is not in the list fails the test instead of being skipped silently.
        throw new AssertionError("no " + name);
    }

    @Test
    public void addWithThePickedRegionLandsOnTheServerAndTheListReloads() throws Exception {
        // A fresh account has no rows, so the empty hint is visible.
        AddressActivity list = openList("0", 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_null).getVisibility());
        list.findViewById(R.id.tv_address_ok).performClick();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("新建收货地址", add.getTitle().toString());
        type(add, R.id.et_address_name, "王五");
        type(add, R.id.et_address_phone, "13700000000");
        type(add, R.id.et_address_address, "文三路 8 号");

        add.findViewById(R.id.tv_address_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking the province, then the city, then the area fills each next list, and the area
        // pick closes the dialog.
        pick(dialog.findViewById(R.id.lv_address_province), "浙江省");
        pick(dialog.findViewById(R.id.lv_address_city), "杭州市");
        pick(dialog.findViewById(R.id.lv_address_area), "西湖区");
        assertFalse(dialog.isShowing());
        assertEquals("浙江省杭州市西湖区", text(add.findViewById(R.id.tv_address_select)));
        // Toggling the switch marks the new address as default, which the server then stores as
        // "1".
        add.findViewById(R.id.sb_address_switch).performClick();

        add.findViewById(R.id.btn_add_ok).performClick();
        Backend.until(add::isFinishing);
        // The new address is the only row, so it is at index 0.
        JsonObject saved = serverRows().get(0).getAsJsonObject();
        assertEquals("王五", saved.get("linkPerson").getAsString());
        assertEquals("浙江省杭州市西湖区", saved.get("area").getAsString());
        assertEquals("1", saved.get("isDefault").getAsString());
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Returning from the add screen must reload the list to one row and hide the empty hint.
        Backend.until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, list.findViewById(R.id.tv_null).getVisibility());
    }

    @Test
    public void addChecksConsigneePhoneAndRegionFirst() throws Exception {
        // Opens the add screen directly with type "0", with no list screen behind it.
        AddressAddActivity.Companion.start(app, "0");
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The street is filled first, so it is never the reason for a refusal.
        type(add, R.id.et_address_address, "文三路 8 号");
        add.findViewById(R.id.btn_add_ok).performClick();
        // The checks run in the order name, phone, region, and each refuses with its own toast.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_name, "王五");
        add.findViewById(R.id.btn_add_ok).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_address_phone, "13700000000");
        add.findViewById(R.id.btn_add_ok).performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Nothing reached the server and the screen stays open.
        assertEquals(0, serverCount());
    }

    @Test
    public void editUpdatesTheAddressOnTheServer() throws Exception {
        push("张三", "浙江省杭州市西湖区", "1");
        // The id is kept to prove that the edit changes this row and does not add a new one.
        String id = serverRows().get(0).getAsJsonObject().get("id").getAsString();
        AddressActivity list = openList("0", 1);
        row(list, 0, R.id.img_address_revise).performClick();
        AddressAddActivity edit = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Opening the screen from a row's edit icon gives the edit title and fills in the name and
        // region.
        assertEquals("修改收货地址", edit.getTitle().toString());
        assertEquals("张三", text(edit.findViewById(R.id.et_address_name)));
        assertEquals("浙江省杭州市西湖区", text(edit.findViewById(R.id.tv_address_select)));

        type(edit, R.id.et_address_name, "张三丰");
        edit.findViewById(R.id.btn_add_ok).performClick();
        Backend.until(edit::isFinishing);
        JsonObject saved = serverRows().get(0).getAsJsonObject();
        assertEquals(id, saved.get("id").getAsString());
        assertEquals("张三丰", saved.get("linkPerson").getAsString());
        // The default flag is kept after an edit that did not touch it.
        assertEquals("1", saved.get("isDefault").getAsString());
        Backend.until(() -> {
            // The looper runs on every check, so the list's refresh after the edit is processed
            // and the row is bound again.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "张三丰".equals(text(row(list, 0, R.id.tv_address_name)));
        });
    }
}
