/*
 * Robolectric tests of the member features (invitation vouchers, the invite poster, points,
 * coupons, the team lists and the VIP tab) against the backend server from Backend.get(). Set-up
 * helpers build the membership state that the screens then read. They register friends through the
 * server's public registration endpoints under an inviter code, look up an account's code, and
 * place and pay orders through the app API. Every test account and every friend takes a new phone
 * number from one static counter. The list and pager helpers select pages and lay lists out before
 * rows are read, because Robolectric does not lay them out on its own.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.base.FragmentPagerAdapter;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.RichTextActivity;
import com.lorlero.pm.ui.activity.user.CouponActivity;
import com.lorlero.pm.ui.activity.user.InvitationVoucherActivity;
import com.lorlero.pm.ui.activity.user.InviteFriendsActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.lorlero.pm.ui.activity.user.MyPointsActivity;
import com.lorlero.pm.ui.activity.user.MyTeamActivity;
import com.lorlero.pm.widget.CornerProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.fragment.MallFragment;
import app.ui.fragment.MyTeamFragment;
import app.ui.fragment.VipFragment;
import app.util.LoginSession;
import app.util.PriceFormatter;
import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest extends ScreenTest {

    /**
     * Shared by the test account and every friend; static so numbers keep rising across tests and
     * no two registrations in a run reuse a phone.
     */
    private static int accounts;
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        phone = nextPhone();
        Backend.logIn(phone, "pw1234");
    }

    private static String nextPhone() {
        // Gives "1560000" plus a four-digit counter: the first call in a run returns
        // "15600000001", and the friends registered after it get 0002, 0003 and so on.
        return String.format("1560000%04d", ++accounts);
    }

    /** Opens a screen as its caller does; it is closed after the test. */
    private <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Set-up: a friend registers through the invitation (the mini program sends the inviter's code); returns the friend's code. */
    private String friendOf(String inviterCode) throws Exception {
        // Registers through the public endpoints, in the order their inputs need. The captcha is
        // fetched first. The SMS code request then carries the captcha code the server holds.
        // Registration last sends the SMS code the server recorded for this phone, plus
        // inviterCode. Each response is closed unchecked, so a failed registration only shows up
        // in later assertions.
        String friend = nextPhone();
        String base = server.baseUrl() + "/app-api/customer/permit/";
        OkHttpClient client = new OkHttpClient();
        client.newCall(new Request.Builder().url(base + "getShearCaptchaBase64").build()).execute().close();
        client.newCall(new Request.Builder().url(base + "getVerifyCode?phone=" + friend
                + "&captchaCode=" + server.captchaCode()).build()).execute().close();
        String json = "{\"userName\":\"" + friend + "\",\"password\":\"pw1234\",\"smsCode\":\""
                + server.lastSmsCode(friend) + "\",\"inviterNo\":\"" + inviterCode + "\"}";
        client.newCall(new Request.Builder().url(base + "register")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build()).execute().close();
        return friend;
    }

    /** An account's inviter code, as the backend's search (with this session) gives it. */
    private String codeOf(String account) throws Exception {
        // Searches with this session's token and takes customerNo from the first hit; an account
        // the search does not find makes get(0) throw.
        Request search = new Request.Builder().url(server.baseUrl() + "/app-api/customer/search?account=" + account)
                .header("gewu-token", UserPrefs.getToken()).build();
        try (Response r = new OkHttpClient().newCall(search).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("customerNo").getAsString();
        }
    }

    /** Set-up: an order of this goods placed and paid, as the ChinaPay channel's notice tells the backend. */
    private void paidOrder(String goodsId) throws Exception {
        // Places the order on the server, pays it through the CHINAPAY channel, then posts the
        // payment notice echoing the pay info's MerOrderNo and OrderAmt.
        String id = server.placeOrder(phone, goodsId);
        JsonObject info = post("/order/pay", "{\"orderList\":[\"" + id + "\"],\"tradeType\":\"CHINAPAY\"}")
                .getAsJsonObject("data").getAsJsonObject("payInfo");
        post("/order/permit/payNotice", "{\"MerOrderNo\":\"" + info.get("MerOrderNo").getAsString() + "\",\"OrderAmt\":\""
                + info.get("OrderAmt").getAsString() + "\",\"OrderStatus\":\"0000\"}");
    }

    private JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the pager's page (the page is shown first, so it loads). */
    private static RecyclerView page(Activity a, int position) {
        // Selects the page without animation and waits until its fragment has a view. This relies
        // on the adapter's getItem returning the same fragment instance the pager shows.
        ViewPager pager = a.findViewById(R.id.vp_game_pager);
        pager.setCurrentItem(position, false);
        Backend.until(() -> ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView() != null);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    /** Lays a list out and returns the view of one row. */
    private static View row(RecyclerView list, int position) {
        // A measure and a 1080x1920 layout create view holders even when nothing else has laid the
        // list out; a position outside what fits leaves no holder and throws NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String latestToast() {
        // String.valueOf turns a missing toast into "null", so callers can use equals on the
        // result without checking for null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a condition while the main looper's clock moves on (for the screens' delayed posts). */
    private static void later(java.util.function.BooleanSupplier condition) {
        Backend.until(() -> {
            // Each poll advances the main looper clock by 100 ms, so screens that post delayed
            // work make progress while the condition is awaited.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    // ---- invitation vouchers ------------------------------------------------------------------

    /** Three friends registered with this account's code raise it to 中级会员, which gives two 中级 vouchers. */
    private void reachIntermediate() throws Exception {
        // Each friend is registered with this account's own code from UserPrefs.
        for (int i = 0; i < 3; i++) friendOf(UserPrefs.getCustomerNo());
    }

    /**
     * Taps the voucher row's use button, types the phone into the input dialog and confirms; the
     * input dialog is returned so callers can tell it apart from the dialog that follows.
     */
    private static Dialog useVoucher(RecyclerView vouchers, int row, String phone) {
        row(vouchers, row).findViewById(R.id.tv_voucher_ok).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(phone);
        input.findViewById(R.id.bt_confirm).performClick();
        return input;
    }

    @Test
    public void aVoucherRaisesTheFoundUserAndIsUsedUp() throws Exception {
        reachIntermediate();
        // The invitee registers with an empty inviter code, so it is not one of this account's
        // three friends.
        String invitee = friendOf("");

        InvitationVoucherActivity screen = open(InvitationVoucherActivity.class);
        RecyclerView vouchers = screen.findViewById(R.id.recycle_voucher);
        RecyclerView records = screen.findViewById(R.id.recycle_record);
        Backend.until(() -> vouchers.getAdapter().getItemCount() == 2 && records.getAdapter().getItemCount() == 1);
        assertEquals("中级会员", text(row(vouchers, 0), R.id.tv_voucher_name));
        assertEquals("剩余张数：2张", text(row(vouchers, 0), R.id.tv_voucher_num));
        // The second voucher row's button is disabled, as the screen shows nothing usable there.
        assertFalse(row(vouchers, 1).findViewById(R.id.tv_voucher_ok).isEnabled());
        assertEquals("+2", text(row(records, 0), R.id.tv_record_num));

        Dialog input = useVoucher(vouchers, 0, invitee);
        // A found user closes the input dialog; a confirmation dialog showing the phone and the
        // target level takes its place.
        assertFalse(input.isShowing());
        Backend.until(() -> ShadowDialog.getLatestDialog() != input && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(invitee, text(confirm.findViewById(android.R.id.content), R.id.tv_phone));
        assertEquals("确定邀请TA升级为中级会员吗", text(confirm.findViewById(android.R.id.content), R.id.tv_title));
        confirm.findViewById(R.id.bt_confirm).performClick();
        // The wait covers all three effects, since the record list and the voucher count come from
        // two separate reloads: dialog closed, a second record, and the count down from 2 to 1.
        Backend.until(() -> !confirm.isShowing() && records.getAdapter().getItemCount() == 2
                && text(row(vouchers, 0), R.id.tv_voucher_num).equals("剩余张数：1张"));  // two requests reload
        assertEquals("邀请成功", latestToast());
        View used = row(records, 0);
        assertEquals(invitee, text(used, R.id.tv_record_users));
        assertEquals("-1", text(used, R.id.tv_record_num));

        // The invitee is now 中级会员 himself: a second voucher for him is refused.
        Backend.tapAgain(row(vouchers, 0).findViewById(R.id.tv_voucher_ok));
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.et_input_message)).setText(invitee);
        again.findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != again);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> latestToast().equals("该用户已是中级会员，无需邀约"));
    }

    @Test
    public void aVoucherForAnUnknownPhoneFindsNoOne() throws Exception {
        reachIntermediate();
        InvitationVoucherActivity screen = open(InvitationVoucherActivity.class);
        RecyclerView vouchers = screen.findViewById(R.id.recycle_voucher);
        Backend.until(() -> vouchers.getAdapter().getItemCount() == 2);
        Dialog input = useVoucher(vouchers, 0, "15999999999");
        Backend.until(() -> latestToast().equals("没有搜索到哦~"));
        // An unknown phone leaves the input dialog as the latest, so no confirmation dialog was
        // opened.
        assertTrue(ShadowDialog.getLatestDialog() == input);
    }

    @Test
    public void noVouchersLeftDisablesTheButtonAndTheBackendRefuses() throws Exception {
        reachIntermediate();
        // Two invitees use up both vouchers; the third is kept for the attempt after the count
        // reaches zero.
        String first = friendOf(""), second = friendOf(""), third = friendOf("");
        InvitationVoucherActivity screen = open(InvitationVoucherActivity.class);
        RecyclerView vouchers = screen.findViewById(R.id.recycle_voucher);
        Backend.until(() -> vouchers.getAdapter().getItemCount() == 2);
        for (String invitee : new String[] {first, second}) {
            // The count text before each use is kept so the wait below can detect its change; the
            // one-second idle lets the screen finish its delayed work before the next round.
            String before = text(row(vouchers, 0), R.id.tv_voucher_num);
            Dialog input = useVoucher(vouchers, 0, invitee);
            Backend.until(() -> ShadowDialog.getLatestDialog() != input);
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
            Backend.until(() -> !text(row(vouchers, 0), R.id.tv_voucher_num).equals(before));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View button = row(vouchers, 0).findViewById(R.id.tv_voucher_ok);
        assertEquals("剩余张数：0张", text(row(vouchers, 0), R.id.tv_voucher_num));
        assertFalse(button.isEnabled());

        // A screen still showing an older count sends the invite anyway: the backend refuses it.
        Backend.tapAgain(button);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(third);
        input.findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> ShadowDialog.getLatestDialog() != input);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Backend.until(() -> latestToast().equals("邀约券不足"));
    }

    // ---- invite friends -------------------------------------------------------------------------

    @Test
    public void invitePosterSharesCopiesAndSaves() throws Exception {
        InviteFriendsActivity screen = open(InviteFriendsActivity.class);
        // Waits for the downloaded background bitmap before anything else on the screen is
        // checked.
        Backend.until(() -> screen.getBitmap() != null);  // the background downloads before the poster is merged
        RecyclerView shares = screen.findViewById(R.id.rv_share_list);
        later(() -> shares.getAdapter().getItemCount() == 3);
        assertEquals("分享至微信", text(row(shares, 0), R.id.tv_share_text));

        row(shares, 2).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The third share row copies a registration link that carries this account's customerNo.
        assertEquals("https://res.example/subPages/login/registered?customerNo=" + UserPrefs.getCustomerNo(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Share: the invitation to register as a mini-program card (no WeChat on this device).
        Backend.tapAgain(row(shares, 0));
        later(() -> latestToast().equals("未安装微信"));

        // The poster: its background from the image host, the invitation code drawn on it; saved to the album.
        ShadowEnvironment.addExternalDir("sdcard");
        Robolectric.setupContentProvider(AppraiseJobTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        later(() -> screen.getBitEndMap() != null);
        ImageView poster = screen.findViewById(R.id.im_friend);
        later(() -> poster.getDrawable() != null);
        // The merged poster bitmap is expected to be 480 pixels wide.
        assertEquals(480, screen.getBitEndMap().getWidth());
        Backend.tapAgain(row(shares, 1));
        // dialogText collects every text in the latest dialog, so the success text is found
        // wherever the dialog places it.
        assertTrue(dialogText().contains("保存成功"));
    }

    // ---- my points ------------------------------------------------------------------------------

    @Test
    public void pointsBalanceRecordsAndRules() throws Exception {
        // One friend registered with this account's code produces the 100-point balance and the
        // single record checked below.
        String friend = friendOf(UserPrefs.getCustomerNo());
        MyPointsActivity screen = open(MyPointsActivity.class);
        RecyclerView records = screen.findViewById(R.id.recyclerView);
        Backend.until(() -> text(screen, R.id.tv_points_num).equals("100") && records.getAdapter().getItemCount() == 1);
        View record = row(records, 0);
        assertEquals("邀请好友", text(record, R.id.tv_record_name));
        assertEquals("+100", text(record, R.id.tv_record_num));
        assertEquals("好友 " + friend, text(record, R.id.tv_record_users));

        screen.findViewById(R.id.tv_points_rule).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RichTextActivity.class.getName(), next.getComponent().getClassName());
        // The rules link opens RichTextActivity with PROTOCOL_TYPE 7; the default 0 shows up if
        // the extra is missing.
        assertEquals(7, next.getIntExtra(RichTextActivity.PROTOCOL_TYPE, 0));
    }

    // ---- my coupons -----------------------------------------------------------------------------

    @Test
    public void couponTabsCountByStateAndUseOpensTheMallTab() throws Exception {
        // A new account holds the shop's two welcome coupons; reaching 初级会员 (one friend) adds its gift coupon.
        friendOf(UserPrefs.getCustomerNo());
        CouponActivity screen = open(CouponActivity.class);
        ViewPager pager = screen.findViewById(R.id.vp_game_pager);
        // The pager's adapter is set once the counts arrive; each tab title carries its count:
        // three usable, none used or expired.
        Backend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("可使用(3张)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("已使用(0张)", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("已过期(0张)", pager.getAdapter().getPageTitle(2).toString());

        RecyclerView usable = page(screen, 0);
        Backend.until(() -> usable.getAdapter() != null && usable.getAdapter().getItemCount() == 3);
        View gift = row(usable, 0);
        assertEquals("初级会员礼券", text(gift, R.id.tv_coupon_name));
        // The expected condition text is built with PriceFormatter.formatNumber(100), so it
        // follows whatever number format the app uses.
        assertEquals("满" + PriceFormatter.formatNumber(100) + "元可用", text(gift, R.id.tv_coupon_condition));
        page(screen, 2);
        View expired = ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(2).getView();
        // The expired tab has no coupons, so its empty placeholder tv_null becomes visible.
        Backend.until(() -> expired.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);

        // Two tabs away the pager destroyed the first page's view: it comes back with its rows.
        RecyclerView usableAgain = page(screen, 0);
        assertEquals(3, usableAgain.getAdapter().getItemCount());
        row(usableAgain, 0).findViewById(R.id.tv_coupon_use).performClick();
        // Using a coupon finishes this screen and starts HomeActivity with MallFragment as the
        // fragmentClass extra.
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MallFragment.class, next.getSerializableExtra("fragmentClass"));
    }

    // ---- my team ------------------------------------------------------------------------------

    @Test
    public void myTeamCountsAndListsDirectAndIndirectFriends() throws Exception {
        String direct1 = friendOf(UserPrefs.getCustomerNo());
        friendOf(UserPrefs.getCustomerNo());
        // Registering under the first friend's code makes an indirect friend, so the team is 3: 2
        // direct and 1 indirect.
        String indirect = friendOf(codeOf(direct1));

        MyTeamActivity team = open(MyTeamActivity.class);
        Backend.until(() -> text(team, R.id.tv_people_number).equals("3"));
        assertEquals("2", text(team, R.id.tv_direct_number));
        assertEquals("1", text(team, R.id.tv_indirect_number));
        assertEquals(phone, text(team, R.id.tv_my_team_phone));

        RecyclerView directList = page(team, 0);
        Backend.until(() -> directList.getAdapter() != null && directList.getAdapter().getItemCount() == 2);
        RecyclerView indirectList = page(team, 1);
        Backend.until(() -> indirectList.getAdapter() != null && indirectList.getAdapter().getItemCount() == 1);
        // The list masks the middle four digits: "15600000004" is shown as "156****0004".
        assertEquals(indirect.substring(0, 3) + "****" + indirect.substring(7),
                text(row(indirectList, 0), R.id.tv_team_phone));
    }

    @Test
    public void myTeamLoadsAgainThePageThatFailed() throws Exception {
        // Twelve direct friends fill one page of ten and leave two rows for load-more.
        for (int i = 0; i < 12; i++) friendOf(UserPrefs.getCustomerNo());
        MyTeamActivity team = open(MyTeamActivity.class);
        RecyclerView directList = page(team, 0);
        Backend.until(() -> directList.getAdapter() != null && directList.getAdapter().getItemCount() == 10);
        ViewPager pager = team.findViewById(R.id.vp_game_pager);
        // Takes the direct tab's fragment from the adapter to call onLoadMore with its own refresh
        // layout.
        MyTeamFragment direct = (MyTeamFragment) ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(0);
        SmartRefreshLayout refresh = direct.getView().findViewById(R.id.rl_status_refresh);
        Backend.loadMoreFailsThenLoadsAll(directList, () -> direct.onLoadMore(refresh), 12);
    }

    // ---- the VIP tab ----------------------------------------------------------------------------

    /** The launcher's home screen, its VIP tab tapped in the bar (Home, Treasure, Mall, VIP); returns the tab's view. */
    private View vipTab(HomeActivity home) {
        ViewGroup bar = home.findViewById(R.id.ll_home_tabs);
        // Clicks every bar child whose text is "会员", with no early exit; a child that is not a
        // TextView makes the cast throw.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("会员".contentEquals(((TextView) bar.getChildAt(i)).getText())) bar.getChildAt(i).performClick();
        }
        assertTrue(shownTab(home) instanceof VipFragment);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof VipFragment) return f.getView();
        }
        throw new AssertionError("no VIP tab");
    }

    /** The shown level card at a banner position. */
    private static View card(Banner banner, int position) {
        // The Banner's ViewPager2 keeps its pages in a RecyclerView as its first child; card waits
        // with later so the delayed scroll can bind the holder.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        later(() -> pages.findViewHolderForAdapterPosition(position) != null);
        return pages.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The task row (item_task_child_child) of a way of a task group. */
    private static View task(RecyclerView groups, int group, int way) {
        // Three nested lists: the group row holds the ways list, each way row holds a tasks list,
        // and the first task row is returned.
        RecyclerView ways = row(groups, group).findViewById(R.id.recycle_task_child);
        RecyclerView tasks = row(ways, way).findViewById(R.id.recycle_task_child_child);
        return row(tasks, 0);
    }

    @Test
    public void vipTabCentresTheLevelAndATasksButtonLeadsToItsTab() throws Exception {
        friendOf(UserPrefs.getCustomerNo());  // one friend: 初级会员, the second card
        HomeActivity home = open(HomeActivity.class);
        View tab = vipTab(home);
        Banner banner = tab.findViewById(R.id.banner_appreciate);
        RecyclerView tasks = tab.findViewById(R.id.recycle_upgrade);
        Backend.until(() -> banner.getItemCount() == 4);
        // One friend makes the current level the second of the four cards, so the banner starts
        // centred on index 1.
        assertEquals(1, banner.getCurrentItem());
        assertEquals("当前等级", text(card(banner, 1), R.id.tv_vip_banner_type));
        assertEquals("当前低于该等级", text(card(banner, 2), R.id.tv_vip_banner_type));

        // 初级会员's upgrade: spend 100 yuan in the shop, or one friend (done).
        assertEquals("(方式二选一)", text(row(tasks, 0), R.id.tv_task_type));
        View friends = task(tasks, 0, 1);
        assertEquals("直推好友注册", text(friends, R.id.tv_task3_title));
        assertEquals(View.VISIBLE, friends.findViewById(R.id.img_task3_completed).getVisibility());
        TextView spend = task(tasks, 0, 0).findViewById(R.id.tv_task3_ok);
        assertEquals("去完成", spend.getText().toString());
        spend.performClick();
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(MallFragment.class, mall.getSerializableExtra("fragmentClass"));
        // One home screen: the system hands the intent to the running one (singleTask), which shows the tab.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, home.getPackageManager().getActivityInfo(mall.getComponent(), 0).launchMode);
        ((ActivityController<?>) opened.get(opened.size() - 1)).newIntent(mall);
        assertTrue(shownTab(home) instanceof MallFragment);
    }

    @Test
    public void aTaskBarShowsTheShareOfATargetInThousands() throws Exception {
        paidOrder("G1003");  // 168 yuan spent in the shop: 初级会员, the second card
        View tab = vipTab(open(HomeActivity.class));
        Banner banner = tab.findViewById(R.id.banner_appreciate);
        RecyclerView tasks = tab.findViewById(R.id.recycle_upgrade);
        Backend.until(() -> banner.getItemCount() == 4);
        banner.setCurrentItem(2, true);  // 中级会员: kept by 1000 yuan spent a year
        later(() -> tasks.getAdapter().getItemCount() == 2);
        View spend = task(tasks, 1, 0);
        assertEquals("年度累计消费", text(spend, R.id.tv_task3_title));
        // 168 yuan of a 1000-yuan target is 16.8 percent; the bar is expected to show exactly 16.
        assertEquals(16, ((CornerProgressBar) spend.findViewById(R.id.pb_task3_progress)).getProgress(), 0);
    }

    @Test
    public void loggingInFromTheVipTabFillsItWithoutAPull() throws Exception {
        LoginSession.clearLogin(RuntimeEnvironment.getApplication());
        // Built directly and added to opened so it is closed after the test, because the
        // logged-out start needs its own controller.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(home);
        Banner banner = vipTab(home.get()).findViewById(R.id.banner_appreciate);
        // Logged out, the tab's levels are refused and the login screen opens.
        Intent[] login = new Intent[1];
        // Drains started intents until one for LoginActivity turns up; the one-element array lets
        // the lambda store it.
        Backend.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())) login[0] = next;
            return login[0] != null;
        });
        LoginActivity screen = open(LoginActivity.class, login[0]);
        ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("pw1234");
        screen.findViewById(R.id.btn_login_commit).performClick();
        Backend.until(screen::isFinishing);
        // Logging in does not by itself refill the banner; it stays empty until the home screen
        // resumes.
        assertEquals(0, banner.getItemCount());

        // Pausing and resuming the home screen is what reloads the levels and fills the four
        // cards.
        home.pause().resume();  // back on the home screen
        Backend.until(() -> banner.getItemCount() == 4);
    }

    @Test
    public void anEquityAboveTheLevelStaysLocked() throws Exception {
        friendOf(UserPrefs.getCustomerNo());  // 初级会员, the second card
        View tab = vipTab(open(HomeActivity.class));
        Banner banner = tab.findViewById(R.id.banner_appreciate);
        RecyclerView equities = tab.findViewById(R.id.recycle_treatment);
        Backend.until(() -> banner.getItemCount() == 4 && equities.getAdapter().getItemCount() > 0);
        row(equities, 0).performClick();
        // The equity at the current level opens without the locked message.
        assertFalse(dialogText().contains("才能查看"));

        banner.setCurrentItem(2, true);  // the next level's card
        // Lets the smooth scroll to the next level's card finish before its equities are tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Backend.tapAgain(row(equities, 0));
        assertTrue(dialogText().contains("您需要将会员等级升级到当前等级，才能查看并享受该等级所提供的会员权益。"));
    }

    /** The texts the latest dialog shows. */
    private static String dialogText() {
        // Walks the decor view's tree breadth-first and appends each TextView's text on its own
        // line; EditText and Button are TextView subclasses, so their text is included too.
        StringBuilder out = new StringBuilder();
        List<View> views = new ArrayList<>(List.of(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return out.toString();
    }

    private static Fragment shownTab(HomeActivity home) {
        // Returns the adapter's fragment for the pager's current item, which is the tab on screen.
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem());
    }
}
