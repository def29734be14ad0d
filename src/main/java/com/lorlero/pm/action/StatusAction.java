/*
 * Gives any implementer three ready-made states for its status layout: loading, content and error
 * with retry. Every default method fetches the layout through getStatusLayout on each call, so the
 * implementer only has to return it.
 */
package com.lorlero.pm.action;

import com.lorlero.pm.R;
import com.lorlero.pm.widget.StatusLayout;

/**
 * 状态布局意图：加载中、加载完成、加载出错（点击重试）
 */
public interface StatusAction {

    /**
     * showLoading and showError call methods on the result directly and need it to be non-null;
     * showContent also accepts null.
     */
    StatusLayout getStatusLayout();

    /** 显示加载中 */
    default void showLoading() {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setIcon(0);
        layout.setHint(R.string.common_loading);
        // Removes any retry listener left over from showError, so tapping during loading does not
        // retry.
        layout.setOnRetryListener(null);
    }

    /** 显示内容（隐藏提示） */
    default void showContent() {
        StatusLayout layout = getStatusLayout();
        if (layout != null && layout.isShow()) {
            // Only hides the layout when it is showing, so calling this repeatedly is harmless.
            layout.hide();
        }
    }

    /** 显示加载出错，点击提示重试 */
    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        layout.show();
        layout.setIcon(R.drawable.status_error_ic);
        layout.setHint(R.string.status_layout_error_request);
        layout.setOnRetryListener(listener);
    }
}
