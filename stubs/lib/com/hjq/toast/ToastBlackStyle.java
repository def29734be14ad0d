// Stand-in for ToastUtils ToastBlackStyle: dark translucent rounded toast with white text near the bottom.
package com.hjq.toast;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Only gravity and offset reach the shown ToastStrategy, unlike ToastUtils, whose toast background
 * this radius rounds.
 */
public class ToastBlackStyle implements IToastStyle {

    private final Context mContext;

    public ToastBlackStyle(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getCornerRadius() {
        return dp(8);
    }




    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return dp(72);
    }
}
