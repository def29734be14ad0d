// Stand-in for TitleBar ITitleBarStyle: colours and sizes applied to new TitleBars (defaults = the plain default style).
package com.hjq.bar;

public interface ITitleBarStyle {

    default int getBackgroundColor() {
        return 0xFFFFFFFF;
    }

    default int getTitleColor() {
        return 0xFF222222;
    }

    default int getLeftTitleColor() {
        return 0xFF666666;
    }

    default int getRightTitleColor() {
        return 0xFF666666;
    }

    /** Title text size in sp. */
    default float getTitleSize() {
        return 17;
    }

    /** Left/right text size in sp. */
    default float getChildSize() {
        return 15;
    }

    /** Bar height in dp (minimum). */
    default int getTitleBarHeight() {
        return 48;
    }
}
