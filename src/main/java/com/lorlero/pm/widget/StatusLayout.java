/*
 * Overlay that builds a full-size clickable panel, holding an icon and a hint text, on first use
 * and adds it on top of the existing children; show and hide then only toggle its visibility. A
 * click on the panel goes to the retry listener, if one is set.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.lorlero.pm.R;

/**
 * 状态布局：盖在内容上的图标加提示文字（加载中、出错），点击提示可重试
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mMainLayout;
    private ImageView mIconView;
    private TextView mHintView;
    private OnRetryListener mListener;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示提示 */
    public void show() {
        // The panel is built only on the first show, so before that setIcon and setHint do nothing
        // and getHintView returns null.
        if (mMainLayout == null) {
            mMainLayout = new LinearLayout(getContext());
            mMainLayout.setOrientation(LinearLayout.VERTICAL);
            mMainLayout.setGravity(Gravity.CENTER);
            mMainLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
            // Because the panel is clickable, it takes the touches, so the covered content can't
            // be tapped while it shows.
            mMainLayout.setClickable(true);
            mIconView = new ImageView(getContext());
            mHintView = new TextView(getContext());
            mHintView.setTextColor(ContextCompat.getColor(getContext(), R.color.cb9));
            mMainLayout.addView(mIconView);
            mMainLayout.addView(mHintView);
            mMainLayout.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onRetry(this);
                }
            });
            // Added last, the panel draws above any children declared in XML.
            addView(mMainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!isShow()) {
            mMainLayout.setVisibility(VISIBLE);
        }
    }

    /** 隐藏提示 */
    public void hide() {
        if (mMainLayout != null && isShow()) {
            // INVISIBLE keeps the panel in the layout instead of removing it, so the next show
            // only has to change visibility.
            mMainLayout.setVisibility(INVISIBLE);
        }
    }

    public boolean isShow() {
        return mMainLayout != null && mMainLayout.getVisibility() == VISIBLE;
    }

    /** 0：不显示图标 */
    public void setIcon(@DrawableRes int id) {
        if (mIconView != null) {
            mIconView.setImageResource(id);
            // A resource id of zero hides the icon view entirely.
            mIconView.setVisibility(id == 0 ? GONE : VISIBLE);
        }
    }

    public void setHint(@StringRes int id) {
        if (mHintView != null) {
            mHintView.setText(id);
        }
    }

    public TextView getHintView() {
        return mHintView;
    }

    /**
     * The listener may be set before or after show, because the click handler reads the field on
     * each click.
     */
    public void setOnRetryListener(OnRetryListener listener) {
        mListener = listener;
    }

    public interface OnRetryListener {
        /** 点击了重试 */
        void onRetry(StatusLayout layout);
    }
}
