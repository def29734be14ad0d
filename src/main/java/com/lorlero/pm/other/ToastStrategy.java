package com.lorlero.pm.other;

/**
 * Toast 显示策略
 */
public final class ToastStrategy extends com.hjq.toast.ToastStrategy {
}
