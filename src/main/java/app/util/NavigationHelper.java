package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlero.pm.ui.activity.mall.GoodsDetailsActivity;

/**
 * Opens what a banner links to: linkType names the kind of target, linkUrl the target itself.
 */
public final class NavigationHelper {

    private NavigationHelper() {
    }

    public static void navigateByType(Context context, String linkType, String linkUrl) {
        if (context == null || TextUtils.isEmpty(linkUrl)) {
            // 没有链接的轮播图只展示
            return;
        }
        // "general" always opens goods details with linkUrl as the id, whatever its format. Other
        // types open only http(s) links and are otherwise ignored.
        if ("general".equals(linkType)) {
            // 商城商品（goods 的 tag），linkUrl 为商品 id
            GoodsDetailsActivity.Companion.launch(context, linkUrl);
        } else if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
            // 网页链接
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            // Android needs a new task to start an activity from a non-Activity context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
