/*
 * Full-screen image viewer over a ViewPager2. start copies the URLs into the intent and clamps the
 * starting index. initView wires the adapter and a page callback that writes a one-based
 * "current/total" indicator, and initData loads the list and jumps to the starting page. Nothing
 * is launched for a null or empty list.
 */
package com.lorlero.pm.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lorlero.pm.R;
import com.lorlero.pm.app.AppActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.adapter.ImagePreviewAdapter;

/**
 * 查看大图：左右滑动翻页，显示“当前/总数”
 */
public final class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IMAGES = "images";
    private static final String INTENT_KEY_INDEX = "index";

    private ViewPager2 mViewPager;
    private TextView mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    public static void start(Context context, String url) {
        // A single URL becomes a one-element list opened at index 0.
        start(context, Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Copied into an ArrayList because putStringArrayListExtra needs that type.
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(INTENT_KEY_IMAGES, new ArrayList<>(urls))
                .putExtra(INTENT_KEY_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
        mAdapter = new ImagePreviewAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // One-based display: position 0 of 3 shows "1/3".
                mIndicatorView.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
    }

    @Override
    protected void initData() {
        mAdapter.setData(getStringArrayList(INTENT_KEY_IMAGES));
        int index = getInt(INTENT_KEY_INDEX);
        mViewPager.setCurrentItem(index, false);
        // The text is set here as well, so the starting page's indicator does not depend on a
        // page-selected callback arriving.
        mIndicatorView.setText((index + 1) + "/" + mAdapter.getCount());
    }
}
