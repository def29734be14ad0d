/*
 * Tests the order review screen against the backend server. Before each test a fresh account logs
 * in, and reviewReceivedOrder takes an order through payment, shipping and receipt (status 4)
 * before opening the review screen on it. The tests cover a review with a photo picked through the
 * album picker, two goods keeping their own text when a photo redraws the rows, and a refused
 * empty review. FakeMediaStore supplies the single picture that the picker lists, and
 * AppraisalJobsTest shares it too.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlero.pm.ui.activity.ImagePreviewActivity;
import com.lorlero.pm.ui.activity.ImageSelectActivity;
import com.lorlero.pm.ui.activity.user.AppraiseActivity;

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
public class AppraiseJobTest extends ScreenTest {

    /**
     * Static, so the number keeps rising across tests in the same JVM and each test gets a new
     * account.
     */
    private static int accounts;
    private StandInServer server;
    private String phone;
    /**
     * The order made by reviewReceivedOrder, kept so the tests can read its status from the server
     * afterwards.
     */
    private String id;

    /** The device's media store: one picture in the "Camera" album. */
    public static final class FakeMediaStore extends ContentProvider {
        /**
         * Static and read on every query, so it must be set before a picker runs. cameraPicture
         * and AppraisalJobsTest.addPhoto both set it.
         */
        static File image;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order; each query returns the same
         * single row with id 1, the file's path and the album name "Camera".
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            cursor.addRow(new Object[] {1L, image.getPath(), "Camera"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The provider is read-only: inserts return null, and deletes and updates report zero
         * rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.get();
        // The first test run gets "13800000001". The log-in below stores the token that call() and
        // the screens use.
        phone = String.format("1380000%04d", ++accounts);
        Backend.logIn(phone, "pw1234");
    }

    /** A call to the backend with the logged-in user's token, as the app makes it. */
    private JsonObject call(String path, String json) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/app-api" + path).header("gewu-token", UserPrefs.getToken())
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Set-up: an order of these goods paid (ChinaPay notice), shipped and received (status 4); the review screen on it. */
    private AppraiseActivity reviewReceivedOrder(String... goodsIds) throws Exception {
        // The server records the order for this test's phone with the given goods and returns its
        // id.
        id = server.placeOrder(phone, goodsIds);
        // Paying with tradeType CHINAPAY returns payInfo, whose merchant order number and amount
        // are sent straight back as the payment notice.
        JsonObject info = call("/order/pay", "{\"orderList\":[\"" + id + "\"],\"tradeType\":\"CHINAPAY\"}")
                .getAsJsonObject("data").getAsJsonObject("payInfo");
        call("/order/permit/payNotice", "{\"MerOrderNo\":\"" + info.get("MerOrderNo").getAsString() + "\",\"OrderAmt\":\""
                + info.get("OrderAmt").getAsString() + "\",\"OrderStatus\":\"0000\"}");
        server.shipOrder(id, "顺丰速运", "SF1");
        // Signing for a shipped order should leave it at status 4, which is checked before the
        // review screen opens.
        call("/order/signFor", "{\"id\":\"" + id + "\"}");
        assertEquals(4, server.order(id).get("orderStatus").getAsInt());
        // Started from the application context, so the intent is read back from the shadow
        // application.
        AppraiseActivity.Companion.start(RuntimeEnvironment.getApplication(), id);
        AppraiseActivity appraise = open(AppraiseActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Waits until there is one row for each goods id, so rows can be read by index.
        Backend.until(() -> ((RecyclerView) appraise.findViewById(R.id.recyclerView)).getChildCount() == goodsIds.length);
        return appraise;
    }

    private int reviews() throws Exception {
        // Counts only goods G1002's reviews, from the total field rather than the rows on one
        // page.
        return call("/goodsEvaluate/queryListPage", "{\"goodsId\":\"G1002\"}").getAsJsonObject("data").get("total").getAsInt();
    }

    private static View cell(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Returns null until the row at that position is laid out; callers wait with Backend.until
        // before using it.
        return holder == null ? null : holder.itemView;
    }

    /** Set-up: one picture (of this file name) in the device's camera album, which the app may read. */
    private static void cameraPicture(String name) throws Exception {
        // The file goes in the app's cache directory and is named per test, so the two photo tests
        // do not share a picture.
        FakeMediaStore.image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(FakeMediaStore.image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void reviewWithAPhoto() throws Exception {
        cameraPicture("camera1.png");
        AppraiseActivity appraise = reviewReceivedOrder("G1002");
        View row = ((RecyclerView) appraise.findViewById(R.id.recyclerView)).getChildAt(0);
        // Row 0 is the order's single goods, G1002, whose title is checked.
        assertEquals("紫砂石瓢壶", ((TextView) row.findViewById(R.id.tv_order_title)).getText().toString());
        ((EditText) row.findViewById(R.id.ed_appraise)).setText("壶型周正，出水很顺");

        // Cell 0 of the row's own photo list opens the picker for a result.
        cell(row.findViewById(R.id.recyclerview), 0).findViewById(R.id.rl_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(appraise).getNextStartedActivityForResult();
        ImageSelectActivity select = open(ImageSelectActivity.class, pick.intent);
        RecyclerView grid = select.findViewById(R.id.rv_image_select_list);
        Backend.until(() -> cell(grid, 0) != null);
        // The picker starts on its all-pictures album.
        assertEquals("所有图片", ((TextView) select.findViewById(R.id.tv_image_select_album)).getText().toString());

        // Tapping the cell itself, not its check box, opens the preview; "1/1" shows one picture
        // out of one.
        cell(grid, 0).performClick();
        ImagePreviewActivity preview = open(ImagePreviewActivity.class, shadowOf(select).getNextStartedActivity());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_image_preview_indicator)).getText().toString());

        select.findViewById(R.id.tv_image_select_album).performClick();
        RecyclerView albums = ShadowDialog.getLatestDialog().findViewById(R.id.rv_album_list);
        // Cell 1 of the album dialog is the "Camera" album that FakeMediaStore reports, with a
        // count of one picture.
        Backend.until(() -> cell(albums, 1) != null);
        assertEquals("1张", ((TextView) cell(albums, 1).findViewById(R.id.tv_album_remark)).getText().toString());
        cell(albums, 1).performClick();
        // Gives the dialog time to close after the tap; the album title and the dismissed dialog
        // are checked after that.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("Camera", ((TextView) select.findViewById(R.id.tv_image_select_album)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The grid is rebuilt for the chosen album, so its first cell is waited for again.
        Backend.until(() -> cell(grid, 0) != null);

        cell(grid, 0).findViewById(R.id.iv_image_select_check).performClick();
        // The confirm button shows the count chosen out of a limit of 9.
        assertEquals("确定(1/9)", ((TextView) select.findViewById(R.id.tv_image_select_confirm)).getText().toString());
        select.findViewById(R.id.tv_image_select_confirm).performClick();
        assertTrue(select.isFinishing());
        // The picker's result is handed to the review screen by hand, because the shadow does not
        // route it between the activities.
        shadowOf(appraise).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        appraise.findViewById(R.id.tv_appraise_ok).performClick();
        Backend.until(() -> { // the screen sends the review 500 ms after the upload
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "评价成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // A sent review moves the order from status 4 to 5.
        assertEquals(5, server.order(id).get("orderStatus").getAsInt());
        // Idles another 600 ms before checking that the screen has finished.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(appraise.isFinishing());
        JsonObject review = call("/goodsEvaluate/queryListPage", "{\"goodsId\":\"G1002\"}")
                .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("壶型周正，出水很顺", review.get("evaluate").getAsString());
        // The score is never set in the test, so 5 is what the screen sends when it is left alone.
        assertEquals(5f, review.get("score").getAsFloat(), 0f);
        String url = review.get("imageUrl").getAsString();
        // The review image is a URL on the server's upload path, and its download must match the
        // local file's length.
        assertTrue(url, url.startsWith(server.baseUrl() + "/upload-api/files/"));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(FakeMediaStore.image.length(), r.body().bytes().length);
        }
    }

    /** Two goods: a photo added after typing in the second row redraws the rows; each text still goes to its own goods. */
    @Test
    public void eachGoodsKeepsItsOwnTextWhenThePhotoRedrawsTheRows() throws Exception {
        cameraPicture("camera2.png");
        AppraiseActivity appraise = reviewReceivedOrder("G1001", "G1002");
        RecyclerView list = appraise.findViewById(R.id.recyclerView);
        EditText second = cell(list, 1).findViewById(R.id.ed_appraise);
        // The second row's field gets focus before typing, as it would when a user taps it.
        second.requestFocus();
        second.setText("壶型周正，出水很顺");

        // The photo goes to the first row, which redraws the rows while the second row holds typed
        // text.
        cell(cell(list, 0).findViewById(R.id.recyclerview), 0).findViewById(R.id.rl_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(appraise).getNextStartedActivityForResult();
        ImageSelectActivity select = open(ImageSelectActivity.class, pick.intent);
        RecyclerView grid = select.findViewById(R.id.rv_image_select_list);
        Backend.until(() -> cell(grid, 0) != null);
        cell(grid, 0).findViewById(R.id.iv_image_select_check).performClick();
        select.findViewById(R.id.tv_image_select_confirm).performClick();
        shadowOf(appraise).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);  // the screen redraws the rows 200 ms after the pick
        // After the redraw, the second row must still show the text typed before the photo.
        assertEquals("壶型周正，出水很顺", ((TextView) cell(list, 1).findViewById(R.id.ed_appraise)).getText().toString());
        ((EditText) cell(list, 0).findViewById(R.id.ed_appraise)).setText("玉质温润");

        appraise.findViewById(R.id.tv_appraise_ok).performClick();
        Backend.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "评价成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // Each goods id's newest review must hold the text typed in its own row.
        for (String[] goods : new String[][] {{"G1001", "玉质温润"}, {"G1002", "壶型周正，出水很顺"}}) {
            assertEquals(goods[1], call("/goodsEvaluate/queryListPage", "{\"goodsId\":\"" + goods[0] + "\"}")
                    .getAsJsonObject("data").getAsJsonArray("rows").get(0).getAsJsonObject().get("evaluate").getAsString());
        }
    }

    @Test
    public void emptyReviewIsNotSent() throws Exception {
        AppraiseActivity appraise = reviewReceivedOrder("G1002");
        // The count is read before the tap, so a review sent by the tap would show up as a change.
        int reviews = reviews();
        appraise.findViewById(R.id.tv_appraise_ok).performClick();
        assertEquals("评价内容不能为空，请填写评价", ShadowToast.getTextOfLatestToast());
        // The order stays at status 4 because nothing was sent.
        assertEquals(4, server.order(id).get("orderStatus").getAsInt());
        assertEquals(reviews, reviews());
    }
}
