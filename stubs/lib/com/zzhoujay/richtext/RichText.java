// Stand-in for the RichText library's RichText: renders an HTML string into a TextView with Android's Html.
package com.zzhoujay.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;

public final class RichText {

    /** Logs what is rendered when set. */
    public static boolean debugMode;

    private static File sCacheDir;

    private final String mSource;
    private WeakReference<TextView> mTarget;

    private RichText(String source) {
        mSource = source;
    }

    public static void initCacheDir(Context context) {
        sCacheDir = new File(context.getCacheDir(), "richText");
        sCacheDir.mkdirs();
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    /** Shows the text in the view and returns this, so that clear() can release it. */
    public RichText into(TextView textView) {
        mTarget = new WeakReference<>(textView);
        // No image getter is passed, so img pictures are not loaded, unlike RichText, which loads
        // them.
        CharSequence text = Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(mSource, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(mSource);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (debugMode) {
            android.util.Log.d("RichText", mSource);
        }
        return this;
    }

    /** Drops the link to the view. */
    public void clear() {
        if (mTarget != null) {
            mTarget.clear();
            mTarget = null;
        }
    }
}
