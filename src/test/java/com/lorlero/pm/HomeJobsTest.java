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
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.lorlero.pm.ui.activity.ArticleActivity;
import com.lorlero.pm.ui.activity.ArticleDetailsActivity;
import com.lorlero.pm.ui.activity.BrowserActivity;
import com.youth.banner.Banner;
import com.lorlero.pm.widget.BrowserView;
import com.lorlero.pm.widget.StatusLayout;

import org.junit.After;
import org.junit.Before;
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

    private static int accounts;

    private static String phone() {
        return String.format("1578000%04d", ++accounts);
    }

    @Before
    public void setUp() {
        Backend.get();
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

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /** J44: the article categories are the tabs, each with its banner and its articles; an article opens its detail. */
    @Test
    public void articlesByCategory() throws Exception {
        Backend.logIn(phone(), "pw1234"); // the categories are a logged-in path
        ArticleActivity.Companion.start(app);
        ArticleActivity articles = open(ArticleActivity.class, shadowOf(app).getNextStartedActivity());
        ViewPager pager = articles.findViewById(R.id.vp_game_pager);
        Backend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("玉器", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("瓷器", pager.getAdapter().getPageTitle(1).toString());
        Banner<?, ?> banner = articles.findViewById(R.id.banner_home);
        Backend.until(() -> banner.getAdapter() != null && banner.getRealCount() == 1 && "banner/jade.jpg".equals(banner.getAdapter().getRealData(0)));
        RecyclerView list = pager.findViewById(R.id.recycler_goods);
        Backend.until(() -> list != null && list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        assertEquals("翡翠的种水与颜色", ((TextView) row(list, 1).itemView.findViewById(R.id.tv_article_name)).getText().toString());

        ((ViewGroup) ((XTabLayout) articles.findViewById(R.id.tl_home_tab)).getChildAt(0)).getChildAt(1).performClick();
        Backend.until(() -> banner.getRealCount() == 1 && "banner/porcelain.jpg".equals(banner.getAdapter().getRealData(0)));

        row(list, 0).itemView.performClick();
        Intent detail = shadowOf(articles).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("id"));
        assertEquals("和田玉的四种籽料怎么分", detail.getStringExtra("title"));
    }

    /** J45: an article's detail shows its title and its HTML text. */
    @Test
    public void articleDetail() {
        ArticleDetailsActivity.Companion.start(app, "A3", "青花瓷的发色");
        ArticleDetailsActivity detail = open(ArticleDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        TextView html = detail.findViewById(R.id.tv_html);
        Backend.until(() -> html.getText().toString().contains("苏麻离青发色浓艳"));
        assertEquals("青花瓷的发色", detail.getTitle().toString());
    }
}
