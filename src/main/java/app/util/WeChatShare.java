/*
 * Sends share requests to WeChat through its open SDK. Three methods send mini-program cards by
 * one sequence: create the API object, stop with a toast if WeChat is missing, build a page path
 * carrying the stored customer number, attach a thumbnail from compressThumbnail, and send with a
 * timestamped transaction. These run on a new thread, since the thumbnail may be fetched over the
 * network by downloadBitmap. shareWebpage sends a link card on the caller's thread with a bundled
 * image.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.hjq.toast.ToastUtils;
import com.lorlero.pm.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShare {

    /**
     * SDK scene for sending to a chat session; every request built here uses it.
     */
    public static final int SCENE_SESSION = SendMessageToWX.Req.WXSceneSession;

    /**
     * Appends the current time in milliseconds via appendTimestamp, so two shares started in the
     * same millisecond get equal transaction strings.
     */
    public static String createTransaction(String type) {
        return appendTimestamp(type);
    }

    public static void shareJoinInMiniProgram(final Context context, final String id, final String scene,
                                              final String title, final String thumbUrl) {
        // The method returns at once; nothing reports success or failure back to the caller, and a
        // missing WeChat install only shows a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show("未安装微信");
                    return;
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "https://res.example"; // 兼容低版本的网页链接

                //小程序正式版:0，测试版:1，体验版:2
                miniProgramObj.miniprogramType = 0;
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                // The path is built by string concatenation and reads the customer number from
                // UserPrefs when the thread runs, not when the method is called.
                miniProgramObj.path = "subPages/detailsPage/joinInDetails/joinInDetails?id=" + id + "&scene=" + scene + "&customerNo=" + UserPrefs.getCustomerNo(); // 小程序页面路径

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = "小程序消息Desc";
                // A 100-byte target for the thumbnail; compressThumbnail may download thumbUrl,
                // and running it on this new thread keeps that download off the caller's thread.
                msg.thumbData = compressThumbnail(context, thumbUrl, 100);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("miniProgram");
                req.message = msg;
                req.scene = SCENE_SESSION;
                api.sendReq(req);
            }
        }).start();
    }

    public static void shareRegisterMiniProgram(final Context context, final String thumbUrl) {
        // Same sequence as shareJoinInMiniProgram, with a fixed title and a registration page path
        // that carries only the customer number.
        new Thread(() -> {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                ToastUtils.show("未安装微信");
                return;
            }
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "https://res.example"; // 兼容低版本的网页链接

            //小程序正式版:0，测试版:1，体验版:2
            miniProgramObj.miniprogramType = 0;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
            miniProgramObj.path = "subPages/login/registered?customerNo=" + UserPrefs.getCustomerNo(); // 小程序页面路径

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "参与拾光 和光友共享多重收获";
            msg.description = "小程序消息Desc";
            msg.thumbData = compressThumbnail(context, thumbUrl, 100);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = createTransaction("miniProgram");
            req.message = msg;
            req.scene = SCENE_SESSION;
            api.sendReq(req);
        }).start();
    }

    public static void shareAuctionMiniProgram(final Context context, final String id, final String scene,
                                               final String title, final String thumbUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                if (!api.isWXAppInstalled()) {
                    ToastUtils.show("未安装微信");
                    return;
                }
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = "https://res.example"; // 兼容低版本的网页链接

                //小程序正式版:0，测试版:1，体验版:2
                miniProgramObj.miniprogramType = 0;
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                // Only the page path differs from shareJoinInMiniProgram; id and scene are
                // appended as given.
                miniProgramObj.path = "subPages/detailsPage/auctionDetails/auctionDetails?id=" + id + "&scene=" + scene + "&customerNo=" + UserPrefs.getCustomerNo(); // 小程序页面路径

                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = title;
                msg.description = "小程序消息Desc";
                msg.thumbData = compressThumbnail(context, thumbUrl, 100);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = createTransaction("miniProgram");
                req.message = msg;
                req.scene = SCENE_SESSION;
                api.sendReq(req);
            }
        }).start();
    }

    // 图文分享，带链接
    public static void shareWebpage(Context context, String webpageUrl, String title, String description) {
        // Runs on the caller's thread and does no network work. The thumbnail comes from a bundled
        // drawable through setThumbImage instead of compressThumbnail, and the transaction is a
        // fixed string with no timestamp.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 图片
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.test_01);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SCENE_SESSION;
        api.sendReq(req);
    }

    // 生成缩略图数据，超过 max 字节时逐步降低 JPEG 质量
    public static byte[] compressThumbnail(Context ctx, String thumbUrl, int max) {
        // An empty or null thumbUrl uses the bundled share_img; otherwise downloadBitmap supplies
        // the bitmap and falls back to share_img itself on failure.
        Resources res = ctx.getResources();
        Bitmap thumbBmp;
        if (TextUtils.isEmpty(thumbUrl)) {
            thumbBmp = BitmapFactory.decodeResource(res, R.drawable.share_img);
        } else {
            thumbBmp = downloadBitmap(ctx, thumbUrl);
        }
        int quality = 100;
        //调用compress方法压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on this first encoding; that
        // output is kept only if it already fits within max bytes.
        thumbBmp.compress(Bitmap.CompressFormat.PNG, quality, baos);
        //循环判断压缩后图片是否超过限制大小
        while (baos.toByteArray().length > max && quality != 10) {
            //重置
            baos.reset();
            // Each pass re-encodes as JPEG and then lowers quality by 10, so qualities 100, 90 and
            // on down to 20 are tried. The loop ends once the output fits or quality reaches 10,
            // and the last buffer is returned whatever its size.
            thumbBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        return baos.toByteArray();
    }

    /**
     * A null value yields only the millisecond digits; otherwise they are appended directly to the
     * value with no separator.
     */
    public static String appendTimestamp(String value) {
        if (value == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return value + System.currentTimeMillis();
    }

    // 下载网络图片
    public static Bitmap downloadBitmap(Context context, String url) {
        // A malformed URL leaves newUrl null; the openConnection call below then throws, and the
        // catch returns the bundled fallback image.
        URL newUrl = null;
        try {
            newUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) newUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, and the getWidth call then
            // throws into the same fallback.
            Bitmap bmp = BitmapFactory.decodeStream(is);

            // 图片的宽高
            int imgWidth = bmp.getWidth();
            int imageHeight = bmp.getHeight();

            // 按屏幕宽度等比缩放图片
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            double scaleImgX = 0;
            if (imgWidth != 0) {
                scaleImgX = (double) screenWidth / (double) imgWidth;
            }
            // The image is scaled to the screen width, keeping its aspect ratio: a 500 by 250
            // image on a 1080-pixel-wide screen gets scale 2.16 and height 540.
            int sImgH = (int) ((double) imageHeight * scaleImgX);
            // A scaled height of zero, from a zero width or a very wide image, makes
            // createScaledBitmap throw, which also lands in the fallback.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bmp, screenWidth, sImgH, true);
            // The stream is closed here on success; the connection, and with it the stream on an
            // exception, is released in finally.
            is.close();
            return resizeBitmap;
        } catch (Exception e) {
            // Any failure from connecting through scaling returns share_img as decoded, without
            // the screen-width scaling.
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.share_img);
        } finally {
            // conn stays null when the URL was malformed or openConnection threw, so disconnect
            // runs only for an opened connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
