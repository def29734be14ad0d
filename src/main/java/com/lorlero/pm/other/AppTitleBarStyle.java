/*
 * Global title bar style that overrides only the title text colour.
 */
package com.lorlero.pm.other;

import com.hjq.bar.ITitleBarStyle;

/**
 * 标题栏全局样式：白底深色标题
 */
public final class AppTitleBarStyle implements ITitleBarStyle {

    @Override
    public int getTitleColor() {
        return 0xFF333333;
    }
}
