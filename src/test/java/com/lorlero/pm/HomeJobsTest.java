package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlero.pm.ui.activity.BrowserActivity;
import com.lorlero.pm.widget.BrowserView;
import com.lorlero.pm.widget.StatusLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** J55: the in-app browser loads the URL, shows it once loaded, and opens a web link in another browser page. */
    @Test
    public void browserOpensAUrl() {
        BrowserActivity.start(app, "https://kefu.example/chat");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        assertEquals("https://kefu.example/chat", shadowOf(web).getLastLoadedUrl());
        assertTrue(status.isShow());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://kefu.example/chat");
        assertFalse(status.isShow());

        assertTrue(client.shouldOverrideUrlLoading(web, "tel:95588"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "HTTPS://kefu.example/faq"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("HTTPS://kefu.example/faq", next.getStringExtra("url"));
    }

    /** A page that fails offers a retry; offline the retry only says so (@CheckNet), online it reloads. */
    @Test
    public void failedPageRetriesOnlyOnline() {
        BrowserActivity.start(app, "https://kefu.example/chat");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(app).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://kefu.example/chat");
        ShadowLooper.idleMainLooper();
        assertTrue(status.isShow());
        assertEquals("请求出错，请点击重试", status.getHintView().getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        status.getChildAt(status.getChildCount() - 1).performClick();
        assertEquals("网络连接已断开，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(online);
        status.getChildAt(status.getChildCount() - 1).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
