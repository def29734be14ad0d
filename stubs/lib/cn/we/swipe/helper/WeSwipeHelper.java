// Stand-in for WeSwipe (com.github.WangcWj:WeSwipe) WeSwipeHelper: the swipe type and the row contract.
package cn.we.swipe.helper;

import android.view.View;

public final class WeSwipeHelper {

    private WeSwipeHelper() {}

    /** The row's content slides sideways over a menu (e.g. a delete button) that stays in place beneath it. */
    public static final int SWIPE_ITEM_TYPE_FLOWING = 2;

    /** Implemented by a row's ViewHolder to take part in swiping. */
    public interface SwipeLayoutTypeCallBack {
        /** The view that slides. */
        View needSwipeLayout();

        /** The view a tap on closes an open row instead of clicking it. */
        View onScreenView();

        /** How far the row opens, in pixels (the width of the menu beneath it). */
        float getSwipeWidth();
    }
}
