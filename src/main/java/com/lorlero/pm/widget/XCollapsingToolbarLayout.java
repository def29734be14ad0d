/*
 * CollapsingToolbarLayout that remembers whether its content scrim is shown and tells a listener
 * each time that state changes. Repeated calls with an unchanged state still reach the superclass
 * but not the listener.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 支持监听渐变的 CollapsingToolbarLayout：内容遮罩出现或消失时通知监听器
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** 渐变监听 */
    private OnScrimsListener mListener;
    /** 当前渐变状态 */
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(@NonNull Context context) {
        this(context, null);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // 是否带渐变动画
        super.setScrimsShown(shown, true);
        // By this point the superclass has already received the state with animate forced to true.
        // Returning early means the listener hears only real changes: calls with false, false,
        // true notify once, on the true. Since mScrimsShown starts false, a first call with false
        // notifies nothing.
        if (mScrimsShown == shown) {
            return;
        }
        mScrimsShown = shown;
        if (mListener != null) {
            mListener.onScrimsStateChange(this, mScrimsShown);
        }
    }

    /** 获取当前的渐变状态 */
    public boolean isScrimsShown() {
        return mScrimsShown;
    }

    /** 设置CollapsingToolbarLayout渐变监听 */
    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    /** CollapsingToolbarLayout渐变监听器 */
    public interface OnScrimsListener {

        /** 渐变状态变化 */
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
