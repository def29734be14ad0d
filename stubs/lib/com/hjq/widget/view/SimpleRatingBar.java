// Stand-in for the AndroidProject widget module SimpleRatingBar: row of drawn stars; touch picks a whole-star grade when enabled.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(SimpleRatingBar ratingBar, float grade, boolean touch);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private int mGradeCount = 5;
    private float mGrade;
    private final float mStarSize;
    private final float mSpacing;
    private int mFillColor = 0xFFFFB400;
    private int mEmptyColor = 0xFFE0E0E0;
    private OnRatingChangeListener mListener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attributes are ignored, so a star count, grade, size or spacing written in layout
        // XML has no effect here, unlike the library's view, which reads them; only setGradeCount
        // and setGrade change the bar.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = 18 * density;
        mSpacing = 4 * density;
    }

    public void setGradeCount(int count) {
        mGradeCount = Math.max(1, count);
        if (mGrade > mGradeCount) {
            mGrade = mGradeCount;
        }
        requestLayout();
        invalidate();
    }

    public void setGrade(float grade) {
        setGrade(grade, false);
    }

    public void setOnRatingBarChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    private void setGrade(float grade, boolean touch) {
        grade = Math.max(0, Math.min(mGradeCount, grade));
        if (grade == mGrade) {
            return;
        }
        mGrade = grade;
        invalidate();
        if (mListener != null) {
            mListener.onRatingChanged(this, grade, touch);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mGradeCount * mStarSize + (mGradeCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                float x = event.getX() - getPaddingLeft();
                // Touch always lands on whole stars, while the library's view can also step by
                // halves.
                int grade = (int) (x / (mStarSize + mSpacing)) + 1;
                setGrade(Math.max(1, Math.min(mGradeCount, grade)), true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mStarSize) / 2;
        for (int i = 0; i < mGradeCount; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mSpacing);
            buildStar(left, top);
            mPaint.setColor(mEmptyColor);
            canvas.drawPath(mStar, mPaint);
            // Stars are drawn as paths in fixed colours, not the library's drawables; a grade such
            // as 3.5 fills the left half of the fourth star by clipping.
            float fill = Math.max(0, Math.min(1, mGrade - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + mStarSize * fill, top + mStarSize);
                mPaint.setColor(mFillColor);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    /** Five-pointed star inscribed in the square at (left, top). */
    private void buildStar(float left, float top) {
        mStar.reset();
        float cx = left + mStarSize / 2;
        float cy = top + mStarSize / 2 + mStarSize * 0.05f;
        float outer = mStarSize / 2;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float px = cx + (float) (Math.cos(angle) * r);
            float py = cy + (float) (Math.sin(angle) * r);
            if (k == 0) {
                mStar.moveTo(px, py);
            } else {
                mStar.lineTo(px, py);
            }
        }
        mStar.close();
    }
}
