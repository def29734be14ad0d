package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorlero.pm.ui.activity.user.RealNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.UserPrefs;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuctionJobsTest {

    private static int accounts;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private StandInServer server;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        phone = String.format("1391000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** J11: name and ID card number → /customer/auth; a malformed number is refused, then the profile says verified. */
    @Test
    public void realNameVerification() {
        RealNameActivity screen = open(RealNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_real_id_card)).setText("1101051949");
        screen.findViewById(R.id.tv_real_name_ok).performClick();
        Backend.until(() -> "请输入正确的身份证号码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("I", UserPrefs.getAuthStatus());

        ((EditText) screen.findViewById(R.id.et_real_id_card)).setText("11010519491231002X");
        Backend.tapAgain(screen.findViewById(R.id.tv_real_name_ok));
        Backend.until(screen::isFinishing);
        assertEquals("S", UserPrefs.getAuthStatus());
        assertEquals("张三", UserPrefs.getName());
    }
}
