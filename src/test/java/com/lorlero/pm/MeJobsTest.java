/*
 * Robolectric tests drive the account screens against the backend server returned by
 * Backend.get(): profile edits, the message centre, the user guide, after-sales refunds, the Me
 * tab and coupon-code redemption. Each test checks both what the screens show and what the server
 * holds afterwards. setUp logs in a new account for every test, so tests share one server but
 * never each other's profile or orders. The call helper reaches the app API directly with the
 * session token, either to build state the screens then read (orders, payments, refunds) or to
 * check results. The other helpers read text from activities, views and list rows.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.ui.activity.user.MessageCenterActivity;
import com.lorlero.pm.ui.activity.user.MessageDetailsActivity;
import com.lorlero.pm.ui.activity.user.ModifyNicknameActivity;
import com.lorlero.pm.ui.activity.user.OrderAfterSalesActivity;
import com.lorlero.pm.ui.activity.user.OrderRefundDetailsActivity;
import com.lorlero.pm.ui.activity.user.OrdersActivity;
import com.lorlero.pm.ui.activity.user.PersonalDataActivity;
import com.lorlero.pm.ui.activity.user.UserGuideActivity;
import com.lorlero.pm.ui.activity.user.UserGuideDetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.ui.fragment.MeFragment;
import app.util.LoginSession;
import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MeJobsTest extends ScreenTest {

    /**
     * Static so the count carries across test instances, since JUnit makes a new instance for each
     * test; setUp increments it before use, so the first account's number ends in 0001.
     */
    private static int accounts;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // Pads the counter to four digits after the prefix: the third test gets "13950000003", and
        // substring(7) of it, "0003", is the suffix the default nickname "用户" + suffix is expected
        // to carry. Past 9999 the number grows to twelve digits.
        phone = String.format("1395000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    /** A call to the backend with the logged-in user's token, as the app makes it. */
    private JsonObject call(String path, String json) throws Exception {
        // POSTs JSON to baseUrl + "/app-api" + path with the token UserPrefs holds, so it only
        // acts as the logged-in account after setUp's logIn has stored that token.
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // Try-with-resources closes the response after the body is read in full; a body that is
        // not a JSON object makes Gson throw and fails the test.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives null instead of throwing when the row has no bound view holder yet, so callers can
     * poll Backend.until(() -> row(...) != null) while the list loads.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void changeNicknameAndAvatar() throws Exception {
        PersonalDataActivity personal = open(PersonalDataActivity.class, new Intent());
        // The profile screen shows the default nickname built from the last four digits of the
        // phone, plus the full phone.
        assertEquals("用户" + phone.substring(7), text(personal, R.id.tv_personal_nickname));
        assertEquals(phone, text(personal, R.id.tv_personal_phone));

        personal.findViewById(R.id.rl_personal_nickname).performClick();
        ModifyNicknameActivity modify = next(personal, ModifyNicknameActivity.class);
        assertEquals("用户" + phone.substring(7), text(modify, R.id.et_modify_name));
        ((EditText) modify.findViewById(R.id.et_modify_name)).setText("  青瓷居士 ");
        modify.findViewById(R.id.btn_preserve).performClick();
        Backend.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("青瓷居士", server.profile(phone).get("nickname").getAsString());
        // The profile screen, still open underneath, shows the new name without being reopened.
        assertEquals("青瓷居士", text(personal, R.id.tv_personal_nickname));
        // Advances the main looper clock 600 ms. The isFinishing check below depends on the edit
        // screen closing within that time after the save.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(modify.isFinishing());

        // Writes a real 8x8 PNG into the cache directory, so the picker result points to an
        // existing file whose length can be compared with the uploaded copy.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        personal.findViewById(R.id.rl_personal_avatar).performClick();
        // Takes the picker intent the avatar row started for a result; receiveResult then answers
        // it with RESULT_OK and a "picture" string list holding the file path.
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picture", chosen));
        Backend.until(() -> !UserPrefs.getAvatar().isEmpty());
        String avatar = UserPrefs.getAvatar();
        // The avatar must be a URL under the server's /upload-api/files/; the actual value is the
        // failure message.
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/upload-api/files/"));
        assertEquals(avatar, server.profile(phone).get("avatar").getAsString());
        // Downloads the uploaded avatar and compares its byte count with the local file, so the
        // upload must keep the file's size.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(avatar).build()).execute()) {
            assertEquals(picture.length(), r.body().bytes().length);
        }
    }

    @Test
    public void blankNicknameIsNotSent() throws Exception {
        // Under Robolectric the Kotlin companion's start only records the intent on the
        // application; open then launches that recorded intent.
        ModifyNicknameActivity.Companion.start(RuntimeEnvironment.getApplication(), "用户");
        ModifyNicknameActivity modify = open(ModifyNicknameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) modify.findViewById(R.id.et_modify_name)).setText("   ");
        modify.findViewById(R.id.btn_preserve).performClick();
        // The check before sending stops the request: the stored nickname is still the default
        // one.
        assertEquals("名字不能为空哦", ShadowToast.getTextOfLatestToast());
        assertEquals("用户" + phone.substring(7), server.profile(phone).get("nickname").getAsString());
        // the backend refuses an empty nickname, and an update that changes nothing
        assertEquals("昵称不能为空", call("/customer/update", "{\"nickname\":\" \"}").get("message").getAsString());
        assertEquals("没有要修改的资料", call("/customer/update", "{}").get("message").getAsString());
    }

    @Test
    public void aFailedPageOfMessagesIsAskedForAgain() {
        JsonArray eleven = new JsonArray();
        for (int i = 0; i < 11; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("title", "消息" + i);
            m.addProperty("createTime", "2024-05-20 10:00:00");
            eleven.add(m);
        }
        // publish returns the earlier message set, which the finally block restores;
        // messagesAndUserGuide expects the default titles.
        JsonElement published = server.publish("messages", eleven);
        try {
            MessageCenterActivity messages = open(MessageCenterActivity.class, new Intent());
            RecyclerView list = messages.findViewById(R.id.recyclerView);
            Backend.until(() -> list.getAdapter().getItemCount() == 10);
            SmartRefreshLayout refresh = messages.findViewById(R.id.rl_status_refresh);
            // Calls onLoadMore directly with the screen's refresh layout and expects all 11 rows
            // once the failed page has been asked for again.
            Backend.loadMoreFailsThenLoadsAll(list, () -> messages.onLoadMore(refresh), 11);
        } finally {
            server.publish("messages", published);
        }
    }

    @Test
    public void messagesAndUserGuide() {
        MessageCenterActivity messages = open(MessageCenterActivity.class, new Intent());
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // Waits until a third row is bound, so rows 0 and 1 used below exist.
        Backend.until(() -> row(list, 2) != null);
        assertEquals("拍卖专场预告", text(row(list, 0), R.id.tv_message_title));
        assertEquals("2024-05-20 10:00:00", text(row(list, 0), R.id.tv_message_time));
        row(list, 1).performClick();
        MessageDetailsActivity message = next(messages, MessageDetailsActivity.class);
        assertEquals("发货时间调整", text(message, R.id.tv_mess_title));
        assertEquals("2024-04-28 09:30:00", text(message, R.id.tv_mess_time));
        assertTrue(text(message, R.id.tv_html).contains("5月4日起恢复正常发货"));

        UserGuideActivity guide = open(UserGuideActivity.class, new Intent());
        RecyclerView guides = guide.findViewById(R.id.recyclerView);
        Backend.until(() -> row(guides, 1) != null);
        assertEquals("如何参与竞拍", text(row(guides, 0), R.id.tv_guide_title));
        row(guides, 0).performClick();
        UserGuideDetailsActivity article = next(guide, UserGuideDetailsActivity.class);
        assertEquals("如何参与竞拍", text(article, R.id.tv_article_title));
        assertTrue(text(article, R.id.tv_html).contains("在钱包中缴纳保证金"));
        assertEquals(View.GONE, article.findViewById(R.id.pv_video_play_view).getVisibility());

        row(guides, 1).performClick();
        UserGuideDetailsActivity video = next(guide, UserGuideDetailsActivity.class);
        assertEquals("视频：拍品寄售流程", text(video, R.id.tv_article_title));
        assertEquals(View.VISIBLE, video.findViewById(R.id.pv_video_play_view).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.scrollView).getVisibility());
        // The player container's first child is a VideoView, and its shadow records the URI the
        // screen set.
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(R.id.pv_video_play_view)).getChildAt(0);
        assertEquals("https://video.example/guide/consign.mp4", shadowOf(player).getVideoURIString());
    }

    @Test
    public void afterSalesListOpensTheRefundDetail() throws Exception {
        server.placeOrder(phone, "G1003"); // no refund: not in the after-sales list
        String refunded = server.placeOrder(phone, "G1002");
        // Pays through the CHINAPAY channel; the notice then echoes the pay info's MerOrderNo and
        // OrderAmt so it matches this order.
        JsonObject info = call("/order/pay", "{\"orderList\":[\"" + refunded + "\"],\"tradeType\":\"CHINAPAY\"}")
                .getAsJsonObject("data").getAsJsonObject("payInfo");
        call("/order/permit/payNotice", "{\"MerOrderNo\":\"" + info.get("MerOrderNo").getAsString() + "\",\"OrderAmt\":\""
                + info.get("OrderAmt").getAsString() + "\",\"OrderStatus\":\"0000\"}");
        // The refund takes the orderNo from server.order(id), which is a different field from the
        // id placeOrder returned.
        call("/order/refundGoods", "{\"orderNo\":\"" + server.order(refunded).get("orderNo").getAsString()
                + "\",\"remark\":\"颜色不喜欢\"}");

        OrderAfterSalesActivity afterSales = open(OrderAfterSalesActivity.class, new Intent());
        RecyclerView list = afterSales.findViewById(R.id.recyclerView);
        Backend.until(() -> row(list, 0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("待处理", text(row(list, 0), R.id.tv_order_status));
        row(list, 0).performClick();
        OrderRefundDetailsActivity detail = next(afterSales, OrderRefundDetailsActivity.class);
        // The detail loads asynchronously; the reason is read only after the status text has
        // appeared.
        Backend.until(() -> "待处理".equals(text(detail, R.id.tv_refund_status)));
        assertEquals("颜色不喜欢", text(detail, R.id.tv_refund_reason));
    }

    /** The launcher screen on its Me tab (the fragment's view). */
    private View meTab() {
        // Records a HomeActivity start with MeFragment as its tab, opens that intent, then picks
        // MeFragment out of the added fragments; the loop throws if it was never added.
        HomeActivity.start(RuntimeEnvironment.getApplication(), MeFragment.class);
        HomeActivity home = open(HomeActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /** The screen the last tap started, which must be of this type (not opened). */
    private static Intent started(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // checks the next screen started; if nothing was started, getComponent throws
        // NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void meTabShowsTheProfileAndTheOrderBadges() throws Exception {
        server.placeOrder(phone, "G1001");
        server.placeOrder(phone, "G1003");
        // Two orders stay unpaid and this one is paid, which the badges below must show as 2 and
        // 1; badges with nothing to count stay INVISIBLE.
        String paid = server.placeOrder(phone, "G1002");
        JsonObject info = call("/order/pay", "{\"orderList\":[\"" + paid + "\"],\"tradeType\":\"CHINAPAY\"}")
                .getAsJsonObject("data").getAsJsonObject("payInfo");
        call("/order/permit/payNotice", "{\"MerOrderNo\":\"" + info.get("MerOrderNo").getAsString() + "\",\"OrderAmt\":\""
                + info.get("OrderAmt").getAsString() + "\",\"OrderStatus\":\"0000\"}");

        View me = meTab();
        // The counts load asynchronously; the paid badge turning VISIBLE is the sign they have
        // arrived.
        Backend.until(() -> me.findViewById(R.id.tv_me_paid).getVisibility() == View.VISIBLE);
        assertEquals("用户" + phone.substring(7), text(me, R.id.tv_me_name));
        assertEquals("会员等级:初始会员", text(me, R.id.tv_me_level));
        assertEquals("2", text(me, R.id.tv_me_paid));
        assertEquals("1", text(me, R.id.tv_me_shipped));
        assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_me_evaluated).getVisibility());
        assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_me_purchase).getVisibility());

        me.findViewById(R.id.rl_me_paid).performClick();
        // The order badge opens the orders list on tab index 1; the default -1 shows up if the
        // extra is missing.
        assertEquals(1, started(OrdersActivity.class).getIntExtra("index", -1));
        me.findViewById(R.id.tv_me_after_sales).performClick();
        started(OrderAfterSalesActivity.class);
        me.findViewById(R.id.tv_me_name).performClick();
        started(PersonalDataActivity.class);
        RecyclerView menu = me.findViewById(R.id.recyclerview);
        assertEquals("用户指南", text(row(menu, 0), R.id.tv_name));
        row(menu, 0).performClick();
        started(UserGuideActivity.class);
    }

    @Test
    public void loggedOutTapsGoToLogin() {
        LoginSession.clearLogin(RuntimeEnvironment.getApplication());
        View me = meTab();
        // Runs pending main-looper work so the tab has settled into its logged-out state before
        // the taps.
        ShadowLooper.idleMainLooper();
        me.findViewById(R.id.ly_wallet).performClick();
        started(LoginActivity.class);
        me.findViewById(R.id.rl_me_paid).performClick();
        started(LoginActivity.class);
        // the message centre needs no account
        me.findViewById(R.id.img_me_message).performClick();
        started(MessageCenterActivity.class);
    }

    /** The message dialog shown after the given dialog. */
    private static Dialog messageAfter(Dialog before) {
        // Compares dialogs by identity and also requires the message text view, so an input dialog
        // or the previous message dialog is never taken for the new one.
        Backend.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != before && latest.findViewById(R.id.tv_message_message) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void redeemACodeOnce() throws Exception {
        View me = meTab();
        RecyclerView menu = me.findViewById(R.id.recyclerview);
        // The coupon-code entry is the sixth menu row; the wait covers the menu being filled
        // asynchronously.
        Backend.until(() -> row(menu, 5) != null);
        assertEquals("兑换优惠券", text(row(menu, 5), R.id.tv_name));
        row(menu, 5).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertEquals("兑换优惠券", ((TextView) input.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) input.findViewById(R.id.et_input_message)).setText("PM2024SPRING");
        input.findViewById(R.id.bt_confirm).performClick();
        Dialog done = messageAfter(input);
        assertEquals("兑换成功", ((TextView) done.findViewById(R.id.tv_message_message)).getText().toString());
        assertTrue(!input.isShowing());
        // Reads the account's coupons with status 1 from the API; |= keeps got true once any row
        // has the redeemed coupon's name.
        JsonObject coupons = call("/coupon/queryListPage", "{\"status\":1}").getAsJsonObject("data");
        boolean got = false;
        for (JsonElement e : coupons.getAsJsonArray("rows")) {
            got |= "春季兑换券".equals(e.getAsJsonObject().get("couponName").getAsString());
        }
        assertTrue(got);

        // the same code again: the error, and the input stays open for another try
        Backend.tapAgain(row(menu, 5));
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_input_message)).setText("PM2024SPRING");
        again.findViewById(R.id.bt_confirm).performClick();
        // messageAfter(done) skips the success dialog still recorded from the first redemption.
        assertEquals("兑换码已被使用", ((TextView) messageAfter(done).findViewById(R.id.tv_message_message)).getText().toString());
        assertTrue(again.isShowing());
    }
}
