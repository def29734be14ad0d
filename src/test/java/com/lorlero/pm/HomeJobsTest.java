/*
 * Robolectric tests for the home tab, the article pages, the in-app browser, the popups shown at
 * start and the birthday greeting, run against the local backend from Backend.get(). Screens open
 * from intents that the shadow application or activity records. Backend.until, settle() or a fixed
 * looper idle lets network answers arrive and timed UI steps run. Some tests change server data:
 * articlesWithoutCategories passes the value that publish returned back to publish in a finally
 * block, so later tests get their article categories back. Phone numbers come from a static
 * counter so that every registration is new.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.app.Dialog;
import android.widget.CheckBox;

import com.lorlero.pm.ui.activity.ArticleActivity;
import com.lorlero.pm.ui.activity.HomeActivity;
import com.lorlero.pm.ui.activity.mall.AppreciateActivity;
import com.lorlero.pm.ui.activity.mall.GoodsSortActivity;
import com.lorlero.pm.ui.activity.mall.TodayAuctionActivity;
import com.lorlero.pm.ui.activity.user.BirthdayGreetingsActivity;
import org.robolectric.shadows.ShadowDialog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import com.lorlero.pm.ui.activity.ArticleDetailsActivity;
import com.lorlero.pm.ui.activity.BrowserActivity;
import com.youth.banner.Banner;
import com.lorlero.pm.widget.BrowserView;
import com.lorlero.pm.widget.StatusLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ScreenTest {

    /**
     * Used to start screens and to read the intents that fragments start through the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static int accounts;

    /**
     * Increments before formatting, so the first call gives 15780000001.
     */
    private static String phone() {
        return String.format("1578000%04d", ++accounts);
    }

    @Before
    public void setUp() {
        // Only starts the backend and points the app at it; no account is made here, because
        // several tests run logged out.
        Backend.get();
    }

    /** A back office with no article categories gives a page with no tabs. */
    @Test
    public void articlesWithoutCategories() throws Exception {
        Backend.logIn(phone(), "pw1234");
        JsonObject dicts = new JsonObject();
        dicts.add("文章分类", new JsonArray());
        // The value returned here is what the finally block publishes again, so the empty category
        // list lasts only for this test.
        JsonElement published = Backend.get().publish("dicts", dicts);
        try {
            ArticleActivity.Companion.start(app);
            ViewPager pager = open(ArticleActivity.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.vp_game_pager);
            Backend.until(() -> pager.getAdapter() != null);
            // With no categories the pager gets an adapter with zero pages rather than no adapter.
            assertEquals(0, pager.getAdapter().getCount());
        } finally {
            Backend.get().publish("dicts", published);
        }
    }

    /** The in-app browser loads the URL, shows it once loaded, and opens a web link in another browser page. */
    @Test
    public void browserOpensAUrl() {
        BrowserActivity.start(app, "https://kefu.example/chat");
        BrowserActivity browser = open(BrowserActivity.class, shadowOf(app).getNextStartedActivity());
        // Idling lets the activity start its load before the shadow WebView is read.
        ShadowLooper.idleMainLooper();
        BrowserView web = browser.findViewById(R.id.wv_browser_view);
        StatusLayout status = browser.findViewById(R.id.hl_browser_hint);
        assertEquals("https://kefu.example/chat", shadowOf(web).getLastLoadedUrl());
        // The status layout covers the page while it loads, and finishing the page hides it.
        assertTrue(status.isShow());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, "https://kefu.example/chat");
        assertFalse(status.isShow());

        // A tel: link is handled, since true is returned, but no screen is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:95588"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The check of the scheme ignores case: the upper-case link still opens a new browser page
        // and keeps the URL exactly as given.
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
        // Reporting a load error makes the status layout show the retry hint.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://kefu.example/chat");
        ShadowLooper.idleMainLooper();
        assertTrue(status.isShow());
        assertEquals("请求出错，请点击重试", status.getHintView().getText().toString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so it can be restored for the online retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the shadow reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The retry control is the status layout's last child.
        status.getChildAt(status.getChildCount() - 1).performClick();
        assertEquals("网络连接已断开，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Offline, the click shows only the toast and does not reload.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(online);
        status.getChildAt(status.getChildCount() - 1).performClick();
        // Once online, the same click reloads the page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    /**
     * Returns null while the row is not laid out yet.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The article categories are the tabs, each with its banner and its articles; an article opens its detail. */
    @Test
    public void articlesByCategory() throws Exception {
        Backend.logIn(phone(), "pw1234"); // the categories are a logged-in path
        ArticleActivity.Companion.start(app);
        ArticleActivity articles = open(ArticleActivity.class, shadowOf(app).getNextStartedActivity());
        ViewPager pager = articles.findViewById(R.id.vp_game_pager);
        // The backend's dictionary has two article categories, and each becomes a tab.
        Backend.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("玉器", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("瓷器", pager.getAdapter().getPageTitle(1).toString());
        Banner<?, ?> banner = articles.findViewById(R.id.banner_home);
        // The banner shows the image of the current category, so its first item identifies which
        // tab is active.
        Backend.until(() -> banner.getAdapter() != null && banner.getRealCount() == 1 && "banner/jade.jpg".equals(banner.getAdapter().getRealData(0)));
        RecyclerView list = pager.findViewById(R.id.recycler_goods);
        // The list found from the pager belongs to the first page; its second row holds the second
        // article.
        Backend.until(() -> list != null && list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        assertEquals("翡翠的种水与颜色", ((TextView) row(list, 1).itemView.findViewById(R.id.tv_article_name)).getText().toString());

        ((ViewGroup) ((XTabLayout) articles.findViewById(R.id.tl_home_tab)).getChildAt(0)).getChildAt(1).performClick();
        Backend.until(() -> banner.getRealCount() == 1 && "banner/porcelain.jpg".equals(banner.getAdapter().getRealData(0)));

        // The first row is article A1, whose id and title are passed to the detail screen.
        row(list, 0).itemView.performClick();
        Intent detail = shadowOf(articles).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A1", detail.getStringExtra("id"));
        assertEquals("和田玉的四种籽料怎么分", detail.getStringExtra("title"));
    }

    /** An article's detail shows its title and its HTML text. */
    @Test
    public void articleDetail() {
        ArticleDetailsActivity.Companion.start(app, "A3", "青花瓷的发色");
        ArticleDetailsActivity detail = open(ArticleDetailsActivity.class, shadowOf(app).getNextStartedActivity());
        TextView html = detail.findViewById(R.id.tv_html);
        // The HTML text arrives from the server, so the test waits for part of it to appear.
        Backend.until(() -> html.getText().toString().contains("苏麻离青发色浓艳"));
        assertEquals("青花瓷的发色", detail.getTitle().toString());
    }

    /** The launcher's first tab, the Home page, after its three loads. */
    private HomeActivity home() {
        // The launcher intent resolves to HomeActivity, the same way the app starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = open(HomeActivity.class, launch);
        Banner<?, ?> banner = home.findViewById(R.id.banner_home);
        // The home page is treated as loaded once the banner holds two items.
        Backend.until(() -> banner != null && banner.getAdapter() != null && banner.getRealCount() == 2);
        return home;
    }

    /** The screen just started, from the page (a fragment starts through the application's records) or the activity. */
    private String started(Activity activity) {
        // The application's queue is checked first because fragments start screens through it;
        // each read uses up the intent it returns.
        Intent next = shadowOf(app).getNextStartedActivity();
        return (next != null ? next : shadowOf(activity).getNextStartedActivity()).getComponent().getClassName();
    }

    /** Closes the start popups (the update and the notice), each bringing up the next. */
    private static void dismissPopups() {
        // Three rounds, each one second of looper time, dismissing whatever is showing; every
        // dismissal can bring up the next popup.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) d.dismiss();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets the requests under way answer (the main looper runs meanwhile). */
    private static void settle() {
        // Thirty rounds of 50 ms, about 1.5 s in all, with no exit condition, so answers that show
        // no visible sign can still arrive.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The dialog on show, once it is there. */
    private static Dialog showing() {
        // Waits until a dialog is actually showing, not merely created.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The Home tab shows the banner, the knowledge teaser, the featured goods and the timed lot; its parts open their screens. */
    @Test
    public void homePage() {
        HomeActivity home = home();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_home_pager)).getCurrentItem());
        // The teaser joins the latest article's title with a suffix.
        assertEquals("和田玉的四种籽料怎么分更新文章", ((TextView) home.findViewById(R.id.tv_knowledge_time)).getText().toString());
        RecyclerView featured = home.findViewById(R.id.recyclerView);
        Backend.until(() -> featured.getAdapter().getItemCount() > 0);
        Backend.until(() -> home.findViewById(R.id.ll_auction).getVisibility() == View.VISIBLE);
        assertFalse(((TextView) home.findViewById(R.id.tv_home_auction_title)).getText().toString().isEmpty());
        // The start popups are cleared before the taps below.
        dismissPopups();

        home.findViewById(R.id.rl_knowledge).performClick();
        assertEquals(ArticleActivity.class.getName(), started(home));
        // tapAgain moves the clock forward between taps so that @SingleClick accepts each one.
        Backend.tapAgain(home.findViewById(R.id.img_appreciate));
        assertEquals(AppreciateActivity.class.getName(), started(home));
        Backend.tapAgain(home.findViewById(R.id.tv_all_items));
        assertEquals(GoodsSortActivity.class.getName(), started(home));
        // Without this flag the tap would show the address dialog, as auctionListsNeedAnAddress
        // tests.
        UserPrefs.setAddress(true); // the auction lists want an address on file
        Backend.tapAgain(home.findViewById(R.id.rl_home_auction));
        assertEquals(TodayAuctionActivity.class.getName(), started(home));
    }

    /** A banner with a web link opens the link. */
    @Test
    public void bannerLink() {
        HomeActivity home = home();
        dismissPopups();
        Banner<?, ?> banner = home.findViewById(R.id.banner_home);
        // Autoplay is stopped so the banner stays on the chosen page.
        banner.stop();
        banner.setCurrentItem(1, false); // the first row, C1
        // Child 0 of the banner's ViewPager2 is its inner RecyclerView, whose adapter position 1
        // matches the page selected above.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        Backend.until(() -> pages.findViewHolderForAdapterPosition(1) != null);
        pages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/spring", link.getDataString());
    }

    /** At start the update, then the birthday wish, then the system notice, one after another; "not today" keeps the notice away until tomorrow. */
    @Test
    public void popupsInOrderAndTheNoticeOnceADay() throws Exception {
        String phone = phone();
        Backend.logIn(phone, "pw1234");
        // The birthday is set to today's month and day so that the birthday popup is due.
        Backend.get().setBirthday(phone, "1990-" + new SimpleDateFormat("MM-dd").format(new Date()));
        HomeActivity home = home();
        Dialog update = showing();
        settle(); // the birthday and notice answers come in behind the update
        // The later answers wait behind the update dialog, so only one dialog has been shown so
        // far.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(((TextView) update.findViewById(R.id.tv_update_name)).getText().toString().contains("1.1.0"));
        // Closing the update brings up the birthday wish.
        update.findViewById(R.id.tv_update_close).performClick();

        Dialog birthday = showing();
        assertTrue(birthday.findViewById(R.id.tv_birthday_ok) != null);
        birthday.findViewById(R.id.tv_birthday_ok).performClick();
        // Confirming the wish opens the greeting screen with the image path from the server.
        Intent greetings = shadowOf(home).getNextStartedActivity();
        assertEquals(BirthdayGreetingsActivity.class.getName(), greetings.getComponent().getClassName());
        assertEquals("birthday/greeting.jpg", greetings.getStringExtra("img"));

        Dialog notice = showing();
        TextView affirm = notice.findViewById(R.id.tv_notice_affirm);
        // After 200 ms the confirm button on the notice is still disabled; three more seconds
        // enable it.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("五一期间平台发货顺延，拍卖照常进行。", ((TextView) notice.findViewById(R.id.text)).getText().toString().trim());
        assertFalse(affirm.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(affirm.isEnabled());
        ((CheckBox) notice.findViewById(R.id.iv_notice_check)).setChecked(true);
        affirm.performClick();
        assertFalse(notice.isShowing());

        // Resetting ShadowDialog makes getLatestDialog refer only to dialogs from the second
        // start.
        ShadowDialog.reset();
        HomeActivity again = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        Dialog update2 = showing();
        settle();
        update2.findViewById(R.id.tv_update_close).performClick();
        showing().findViewById(R.id.tv_birthday_ok).performClick();
        settle();
        // On the second start the update and the birthday wish appear again, but the notice does
        // not.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no notice today
        assertTrue(again.findViewById(R.id.banner_home) != null);
    }

    /** Saving the greeting asks for all-files access first (its settings page); with access granted the picture is saved. */
    @Test
    public void greetingIsSavedOnceAccessIsGranted() {
        int uid = app.getApplicationInfo().uid;
        // Mapping the app's uid to its package lets the AppOps mode set below apply to it.
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(app.getCacheDir().getPath());
        android.app.AppOpsManager ops = app.getSystemService(android.app.AppOpsManager.class);
        // MODE_ERRORED denies all-files access, so the first save attempt must ask for it.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        // The media store provider from AppraiseJobTest takes the saved picture.
        Robolectric.setupContentProvider(AppraiseJobTest.FakeMediaStore.class, android.provider.MediaStore.AUTHORITY);
        BirthdayGreetingsActivity.Companion.start(app, "birthday/greeting.jpg");
        BirthdayGreetingsActivity greetings = open(BirthdayGreetingsActivity.class, shadowOf(app).getNextStartedActivity());
        // While access is denied, the tap opens the settings page and shows no dialog.
        greetings.findViewById(R.id.tv_birthday_ok).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(greetings).getNextStartedActivity().getAction());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        // With access allowed, the second tap, delayed past @SingleClick, saves the picture and
        // shows a dialog.
        Backend.tapAgain(greetings.findViewById(R.id.tv_birthday_ok));
        assertTrue(showing().isShowing());
    }
}
