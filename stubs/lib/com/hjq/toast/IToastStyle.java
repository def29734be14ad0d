// Stand-in for ToastUtils IToastStyle: look of the toast view (px values, colour ints, sp text size).
package com.hjq.toast;

public interface IToastStyle {

    /** Corner radius in px. */
    int getCornerRadius();

    int getGravity();

    /** Offset from the gravity edge in px. */
    int getYOffset();
}
