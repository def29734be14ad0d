/*
 * Loading-more footer that draws three balls whose radii pulse while a load runs. onStartAnimator
 * records a start time and sets the animating flag. Each dispatchDraw then derives every ball's
 * scale from the elapsed time and invalidates again, which keeps frames coming until onFinish
 * clears the flag. While idle, the balls are drawn at full size.
 */
package com.lorlero.pm.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lorlero.pm.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 球脉冲加载更多：加载时三个小球依次缩放
 */
public final class SmartBallPulseFooter extends SimpleComponent implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 4 dp ball radius in pixels; the centre spacing is three radii.
     */
    private final float mRadius;
    private boolean mAnimating;
    private long mStartTime;

    public SmartBallPulseFooter(Context context) {
        this(context, null);
    }

    public SmartBallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setWillNotDraw(false);
        mSpinnerStyle = SpinnerStyle.Translate;
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaint.setColor(ContextCompat.getColor(context, R.color.common_accent_color));
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (mAnimating) {
                // Each ball is shifted 120 ms along a 750 ms cycle, so phase runs from 0 to 749.
                long phase = (now - mStartTime + i * 120) % 750;
                // Triangle wave from 1.0 at phase 0 down to 0.4 at phase 375 and back: phase 187
                // gives 0.4 + 0.6 × 188/375 ≈ 0.70.
                scale = 0.4f + 0.6f * Math.abs(375 - phase) / 375f;
            }
            // Centres at x − 3r, x and x + 3r for i = 0, 1, 2.
            canvas.drawCircle(x + (i - 1) * mRadius * 3, y, mRadius * scale, mPaint);
        }
        super.dispatchDraw(canvas);
        if (mAnimating) {
            // Requesting a redraw on every frame is what drives the animation; it stops once
            // onFinish sets the flag to false.
            invalidate();
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        mAnimating = true;
        mStartTime = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mAnimating = false;
        invalidate();
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // Only the second colour is used; with fewer than two colours the accent colour stays.
        if (colors.length > 1) {
            mPaint.setColor(colors[1]);
        }
    }
}
