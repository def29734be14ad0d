// Stand-in for the Android-PickerView WheelView library (com.contrarywind:wheelview), not served by a registry.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel of texts: the current item in the middle, its neighbours above and below.
 * Dragging moves it by whole items; when the finger lifts, the listener is told the new index.
 */
public class WheelView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private WheelAdapter<?> mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic = true;
    private int mCurrent;
    private float mDownY;
    private int mDownItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        mAdapter = adapter;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int index) {
        mCurrent = index;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrent;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The index of position current + offset, or -1 past the ends of a non-cyclic wheel. */
    private int indexAt(int position) {
        int count = count();
        if (count == 0) {
            return -1;
        }
        if (mCyclic) {
            return ((position % count) + count) % count;
        }
        return position < 0 || position >= count ? -1 : position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        int visible = (int) (getHeight() / mItemHeight / 2) + 1;
        for (int offset = -visible; offset <= visible; offset++) {
            int index = indexAt(mCurrent + offset);
            if (index < 0) {
                continue;
            }
            mPaint.setColor(offset == 0 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            float y = centerY + offset * mItemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownItem = mCurrent;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only dragging moves the wheel, in whole items, with no fling or settling
                // animation, and onDraw draws no divider lines; the library's WheelView scrolls
                // smoothly, flings and draws dividers.
                moveTo(mDownItem + Math.round((mDownY - event.getY()) / mItemHeight));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != mDownItem && mListener != null) {
                    mListener.onItemSelected(mCurrent);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int position) {
        int index = mCyclic ? indexAt(position) : Math.max(0, Math.min(count() - 1, position));
        if (index != mCurrent) {
            mCurrent = index;
            invalidate();
        }
    }
}
