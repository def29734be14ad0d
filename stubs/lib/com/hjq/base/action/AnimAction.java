// Stand-in for the AndroidProject base module AnimAction: window animation style ids (framework styles; no top/left/right slide exists there).
package com.hjq.base.action;

public interface AnimAction {

    /** Keep the theme's own window animation. */
    int ANIM_DEFAULT = -1;
    /** No animation. */
    int ANIM_EMPTY = 0;
    int ANIM_SCALE = android.R.style.Animation_Dialog;
    /**
     * Same style as ANIM_SCALE in this stub, unlike AndroidProject.
     */
    int ANIM_IOS = android.R.style.Animation_Dialog;
    int ANIM_TOAST = android.R.style.Animation_Toast;
    /** Fade (the framework has no slide-from-top style). */
    int ANIM_TOP = android.R.style.Animation_Toast;
    /** Slide up from the bottom. */
    int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
    int ANIM_LEFT = android.R.style.Animation_Activity;
    int ANIM_RIGHT = android.R.style.Animation_Activity;
}
