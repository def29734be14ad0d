package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.hjq.base.FragmentPagerAdapter;
import com.lorlero.pm.ui.activity.user.MyTeamActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    private static int accounts;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        phone = nextPhone();
        Backend.logIn(phone, "pw1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private static String nextPhone() {
        return String.format("1560000%04d", ++accounts);
    }

    /** Opens a screen as its caller does; it is closed after the test. */
    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type,
                new Intent(RuntimeEnvironment.getApplication(), type)).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Set-up: a friend registers through the invitation (the mini program sends the inviter's code); returns the friend's code. */
    private String friendOf(String inviterCode) throws Exception {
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
        Request search = new Request.Builder().url(server.baseUrl() + "/app-api/customer/search?account=" + account)
                .header("gewu-token", UserPrefs.getToken()).build();
        try (Response r = new OkHttpClient().newCall(search).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonArray("data")
                    .get(0).getAsJsonObject().get("customerNo").getAsString();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The list of the pager's page (the page is shown first, so it loads). */
    private static RecyclerView page(Activity a, int position) {
        ViewPager pager = a.findViewById(R.id.vp_game_pager);
        pager.setCurrentItem(position, false);
        Backend.until(() -> ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView() != null);
        return ((FragmentPagerAdapter<?>) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    // ---- J49 my team ------------------------------------------------------------------------------

    @Test
    public void myTeamCountsAndListsDirectAndIndirectFriends() throws Exception {
        String direct1 = friendOf(UserPrefs.getCustomerNo());
        friendOf(UserPrefs.getCustomerNo());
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
        indirectList.measure(0, 0);
        indirectList.layout(0, 0, 1080, 1920);
        View row = indirectList.getChildAt(0);
        assertEquals(indirect.substring(0, 3) + "****" + indirect.substring(7),
                ((TextView) row.findViewById(R.id.tv_team_phone)).getText().toString());
    }
}
