package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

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
        if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
            // 网页链接
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
