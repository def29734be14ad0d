/*
 * Hosts a BrowserFragment for the URL passed to start, inside a container below the title bar. The
 * fragment is added only when the container is empty.
 */
package com.lorlero.pm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;

import app.ui.fragment.BrowserFragment;

/**
 * 浏览器页：标题栏下放网页 {@link BrowserFragment}
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // After recreation the fragment manager restores the earlier fragment, and this check
        // keeps a second copy from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_browser_fragment) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_browser_fragment, BrowserFragment.newInstance(getString(INTENT_KEY_IN_URL)))
                    .commit();
        }
    }
}
