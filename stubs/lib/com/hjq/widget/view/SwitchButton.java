// Stand-in for the AndroidProject widget module SwitchButton: on/off switch drawn as a rounded track with a round knob; toggles on click.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    private int mCheckedBackground = 0xFF51D367;
    private int mCheckedKnob = 0xFF51D367;
    private int mUncheckedBackground = 0xFFFFFFFF;
    private int mUncheckedKnob = 0xFFDDDDDD;
    private int mBorderColor = 0xFFDDDDDD;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        if (attrs != null) {
            mChecked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
        }
    }

    /**
     * Colours: track when checked, knob ring when checked, track when unchecked, knob ring when
     * unchecked, track border when unchecked. The knob body is always white so it stays visible
     * when the ring matches the track.
     */
    public void setColor(int checkedBackground, int checkedKnob, int uncheckedBackground, int uncheckedKnob, int border) {
        mCheckedBackground = checkedBackground;
        mCheckedKnob = checkedKnob;
        mUncheckedBackground = uncheckedBackground;
        mUncheckedKnob = uncheckedKnob;
        mBorderColor = border;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        // The knob jumps at once with no animation, unlike the library's switch, which slides it.
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void toggle() {
        setChecked(!mChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = Math.max(1, density);
        mRect.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2,
                getWidth() - getPaddingRight() - stroke / 2, getHeight() - getPaddingBottom() - stroke / 2);
        float radius = mRect.height() / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedBackground : mUncheckedBackground);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mChecked ? mCheckedBackground : mBorderColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float knobRadius = radius - 2 * stroke;
        float cx = mChecked ? mRect.right - radius : mRect.left + radius;
        float cy = mRect.centerY();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mChecked ? mCheckedKnob : mUncheckedKnob);
        canvas.drawCircle(cx, cy, knobRadius, mPaint);
    }
}
