/*
 * Drives the appraisal screens end to end against the server that Backend.get() returns: the hub
 * and team banners, the request form (filled, given a photo, sent and paid by Alipay) and the
 * records screen. Each log-in uses a fresh number from phone(). call() posts JSON with the current
 * token, so a test can seed data or read back what the screens sent. filledForm() and then
 * addPhoto() build a ready form step by step, and Backend.until waits for the asynchronous loads
 * before each assertion. addPhoto borrows AppraiseJobTest.FakeMediaStore, so that provider's
 * static image must be set before the provider is registered.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.CollectActivity;
import com.lorlero.pm.ui.activity.ImageSelectActivity;
import com.lorlero.pm.ui.activity.mall.AppreciateActivity;
import com.lorlero.pm.ui.activity.mall.AppreciateTeamActivity;
import com.lorlero.pm.ui.activity.user.AppreciationRecordActivity;
import com.lorlero.pm.ui.activity.user.LoginActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.util.UserPrefs;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AppraisalJobsTest extends ScreenTest {

    /**
     * Static, so the count runs on across every test of this class in the same JVM. It also names
     * addPhoto's image file, so each test writes its own picture.
     */
    private static int accounts;
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.get();
    }

    /**
     * The counter is incremented before formatting, so the first number is "15790000001" and the
     * third is "15790000003". %04d sets only a minimum width, so past 9999 the number gains a
     * twelfth digit.
     */
    private static String phone() {
        return String.format("1579000%04d", ++accounts);
    }

    /** A call to the backend with the logged-in user's token, as the app makes it. */
    private JsonObject call(String path, String json) throws Exception {
        // UserPrefs.getToken() is read when the request is built, so the header carries the token
        // of the latest Backend.logIn.
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // try-with-resources closes the response. A body that is not a JSON object makes
        // getAsJsonObject throw and fails the test.
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private JsonArray records(String path) throws Exception {
        // Posts an empty filter and expects the list under data.rows; a reply without those keys
        // fails with an exception rather than returning an empty array.
        return call(path, "{}").getAsJsonObject("data").getAsJsonArray("rows");
    }

    /** Taps the banner's page on show (its pages are the rows of the pager's list). */
    private static void tapBanner(Banner<?, ?> banner) {
        // The ViewPager2's first child is its internal RecyclerView, so each banner page is a row
        // of it, found by the adapter position of the current item.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The page's holder exists only once the pager has laid it out, so the tap waits for it.
        Backend.until(() -> pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView.performClick();
    }

    /** Picks the popup's item with this text. */
    private static void choose(String text) {
        // Takes the most recently shown popup from the shadow application. Its content view's
        // first child is cast to the group that holds the items.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every matching child is clicked, not just the first; if none matches, nothing is
            // clicked and the caller's later assertion fails. A child that is not a TextView makes
            // the cast throw.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) items.getChildAt(i).performClick();
        }
    }

    /** The hub's entries ask for a log-in first, then open the appraisers of an organisation; an appraiser opens the request form. */
    @Test
    public void hubToTeam() throws Exception {
        Intent hubIntent = new Intent(app, AppreciateActivity.class);
        AppreciateActivity hub = open(AppreciateActivity.class, hubIntent);
        Banner<?, ?> hubBanner = hub.findViewById(R.id.banner_home);
        // Waits for the hub's banner to be bound with exactly one entry, so the tap below hits a
        // fully loaded screen.
        Backend.until(() -> hubBanner.getAdapter() != null && hubBanner.getRealCount() == 1);
        hub.findViewById(R.id.img_professional).performClick();
        // With no one logged in, the entry starts LoginActivity instead of the team screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        Backend.logIn(phone(), "pw1234");
        // Backend.tapAgain repeats the tap on the same entry, now that a user is logged in.
        Backend.tapAgain(hub.findViewById(R.id.img_professional));
        AppreciateTeamActivity team = open(AppreciateTeamActivity.class, shadowOf(hub).getNextStartedActivity());
        Banner<?, ?> appraisers = team.findViewById(R.id.banner_appreciate);
        // The team banner must hold exactly two appraisers before the current page is tapped.
        Backend.until(() -> appraisers.getAdapter() != null && appraisers.getRealCount() == 2);
        tapBanner(appraisers);
        Intent form = shadowOf(team).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), form.getComponent().getClassName());
        // The form is opened with type "1" and appraiserId "T1", the appraiser on the banner's
        // current page.
        assertEquals("1", form.getStringExtra("type"));
        assertEquals("T1", form.getStringExtra("appraiserId"));
    }

    /** The appraisal form for appraiser T1, logged in, with the owner's and the item's fields filled in. */
    private CollectActivity filledForm() throws Exception {
        // Each form gets a fresh account, so the records it creates belong to that account alone.
        Backend.logIn(phone(), "pw1234");
        // The start is made from the application context, so the intent is read back from the
        // shadow application rather than an activity.
        CollectActivity.Companion.start(app, "1", "T1");
        CollectActivity form = open(CollectActivity.class, shadowOf(app).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_collect_owner_name)).setText("赵藏");
        ((EditText) form.findViewById(R.id.et_collect_phone)).setText("13600009999");
        ((EditText) form.findViewById(R.id.et_collect_address)).setText("北京市东城区东四大街1号");
        ((EditText) form.findViewById(R.id.et_collect_name)).setText("白玉佩");
        ((EditText) form.findViewById(R.id.et_collect_author)).setText("佚名");
        ((EditText) form.findViewById(R.id.et_collect_desc)).setText("清代白玉佩，包浆自然");
        form.findViewById(R.id.tv_collect_sex).performClick();
        // The sex popup is picked from at once; the paid test later expects this choice stored as
        // ownerSex "2".
        choose("女");
        form.findViewById(R.id.tv_collect_sort).performClick();
        // Unlike the sex popup, the category popup is waited for until it is showing before an
        // item is chosen.
        Backend.until(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        choose("玉器");
        assertEquals("玉器", ((TextView) form.findViewById(R.id.tv_collect_sort)).getText().toString());
        return form;
    }

    /** Adds the media store's one picture through the add tile and the image picker. */
    private File addPhoto(CollectActivity form) throws Exception {
        // The file name carries the current account number, so tests in one run do not overwrite
        // one another's picture.
        File image = new File(app.getCacheDir(), "jade" + accounts + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8×8 PNG is enough for the picker to list and for the upload to send; its byte
            // length is compared after upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // FakeMediaStore.query reads this static field, so it is set before the provider is
        // registered under the media store authority.
        AppraiseJobTest.FakeMediaStore.image = image;
        Robolectric.setupContentProvider(AppraiseJobTest.FakeMediaStore.class, MediaStore.AUTHORITY);
        // Without READ_MEDIA_IMAGES granted, the picker could not read the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView photos = form.findViewById(R.id.recyclerview);
        Backend.until(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // Position 0 of the photo list is the add tile; its rl_item view opens the image picker
        // for a result.
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ImageSelectActivity select = open(ImageSelectActivity.class, pick.intent);
        RecyclerView grid = select.findViewById(R.id.rv_image_select_list);
        Backend.until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image_select_check).performClick();
        select.findViewById(R.id.tv_image_select_confirm).performClick();
        // The picker's result code and intent are handed back to the form by hand, because the
        // shadow does not route results between the two activities.
        shadowOf(form).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Two items means the new photo plus the add tile.
        Backend.until(() -> photos.getAdapter().getItemCount() == 2);
        return image;
    }

    /** An appraisal request with a photo is uploaded, created and its fee paid by Alipay; the screen closes. */
    @Test
    public void appraisalWithAPhotoIsPaid() throws Exception {
        CollectActivity form = filledForm();
        File image = addPhoto(form);
        form.findViewById(R.id.tv_collect_ok).performClick();
        // A showing dialog marks the request as created; its first choice row is tapped below to
        // pay.
        Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The account is fresh, so the first row is the request this form has just sent.
        JsonObject record = records("/appraisal/queryListPage").get(0).getAsJsonObject();
        assertEquals("白玉佩", record.get("name").getAsString());
        assertEquals("2", record.get("ownerSex").getAsString());
        // payStatus "0" is checked before paying, so the "1" read after payment shows the payment
        // changed it.
        assertEquals("0", record.get("payStatus").getAsString());
        String url = record.get("images").getAsString();
        // The stored image is a URL on the server's upload path. Its download must match the local
        // file's length byte for byte.
        assertTrue(url, url.startsWith(server.baseUrl() + "/upload-api/files/"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(image.length(), r.body().bytes().length);
        }

        // Called before the tap, so the Alipay payment that follows is answered as paid, which the
        // toast and the record below confirm.
        PayTask.answerNextPaid();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_choice_list)).getChildAt(0).performClick();
        // The form finishes only after the payment result arrives, so the wait also orders the
        // toast and record checks after it.
        Backend.until(() -> form.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        record = records("/appraisal/queryListPage").get(0).getAsJsonObject();
        assertEquals("1", record.get("payStatus").getAsString());
        assertEquals("ALIPAY", record.get("payType").getAsString());
    }

    /** Nothing is sent while a field or the photo is missing; each gap is named. */
    @Test
    public void emptyFieldsAreNamed() throws Exception {
        CollectActivity form = filledForm();
        ((EditText) form.findViewById(R.id.et_collect_phone)).setText("");
        form.findViewById(R.id.tv_collect_ok).performClick();
        // The phone field is the only one emptied, so its message is the one shown.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_collect_phone)).setText("13600009999");
        // Backend.tapAgain sends a second tap on the same button after the phone is restored.
        Backend.tapAgain(form.findViewById(R.id.tv_collect_ok));
        // Every field is now filled but no photo was added, so the photo message follows.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        // One second of main-looper time lets any delayed send run before the server is checked
        // for records.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, records("/appraisal/queryListPage").size());
    }

    /** A photo that can no longer be read fails the upload: the screen says so and no request is created. */
    @Test
    public void failedUploadCreatesNothing() throws Exception {
        CollectActivity form = filledForm();
        // The file is deleted after it joins the form, so the later upload cannot read it;
        // assertTrue makes sure the delete really happened.
        assertTrue(addPhoto(form).delete());
        form.findViewById(R.id.tv_collect_ok).performClick();
        // Waits for the failure toast instead of asserting at once, because the upload runs
        // asynchronously.
        Backend.until(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, records("/appraisal/queryListPage").size());
        // The form stays open after the failed upload.
        assertTrue(!form.isFinishing());
    }

    /** The records screen lists the appraisal requests in its first tab and the collection items in its second. */
    @Test
    public void records() throws Exception {
        Backend.logIn(phone(), "pw1234");
        // A JSON fragment without braces holding the owner and photo fields, spliced into both
        // request bodies below.
        String item = "\"ownerName\":\"赵藏\",\"ownerSex\":\"1\",\"ownerPhone\":\"13600009999\",\"ownerAddress\":\"北京\","
                + "\"author\":\"佚名\",\"desc\":\"旧藏\",\"photos\":\"" + server.baseUrl() + "/upload-api/files/x/a.png\"";
        // Seeds one appraisal request for appraiser T2 and one collection item straight through
        // the API, without the form.
        call("/appraisal/apply", "{\"appraiserId\":\"T2\",\"name\":\"青花碗\",\"category\":\"瓷器\"," + item + "}");
        call("/treasure/apply", "{\"name\":\"山水立轴\",\"category\":\"书画\"," + item + "}");

        AppreciationRecordActivity records = open(AppreciationRecordActivity.class, new Intent(app, AppreciationRecordActivity.class));
        ViewPager pager = records.findViewById(R.id.vp_game_pager);
        assertEquals("鉴定记录", pager.getAdapter().getPageTitle(0).toString());
        // Child 0 of the pager is the first tab's page, whose list shows the appraisal request
        // seeded above.
        RecyclerView appraisals = pager.getChildAt(0).findViewById(R.id.recyclerView);
        Backend.until(() -> appraisals.findViewHolderForAdapterPosition(0) != null);
        View row = appraisals.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("青花碗", ((TextView) row.findViewById(R.id.tv_appreciation_name)).getText().toString());
        assertEquals("类别：瓷器", ((TextView) row.findViewById(R.id.tv_appreciation_category)).getText().toString());
        // Exactly one row, so the collection item does not appear in the appraisals tab.
        assertEquals(1, appraisals.getAdapter().getItemCount());

        pager.setCurrentItem(1);
        // The second tab's page is waited for after switching, so it is then read as the pager's
        // second child.
        Backend.until(() -> pager.getChildCount() == 2);
        RecyclerView collection = pager.getChildAt(1).findViewById(R.id.recyclerView);
        Backend.until(() -> collection.findViewHolderForAdapterPosition(0) != null);
        assertEquals("山水立轴", ((TextView) collection.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_appreciation_name)).getText().toString());
        // Exactly one row, so the appraisal request does not appear in the collection tab.
        assertEquals(1, collection.getAdapter().getItemCount());
    }
}
