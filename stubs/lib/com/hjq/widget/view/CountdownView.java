// Stand-in for the AndroidProject widget module CountdownView: verification-code button that counts down "N 秒" while disabled.
package com.hjq.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView {

    /**
     * Fixed at 60 seconds with no setter, whereas the library's CountdownView takes another total
     * through setTotalTime.
     */
    private int mTotalSecond = 60;
    private int mCurrentSecond;
    private CharSequence mRecordText;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentSecond <= 0) {
                stop();
                return;
            }
            setText(mCurrentSecond + " \u79d2");
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mRecordText = getText();
        setEnabled(false);
        mCurrentSecond = mTotalSecond;
        removeCallbacks(mTick);
        post(mTick);
    }

    public void stop() {
        removeCallbacks(mTick);
        if (mRunning) {
            mRunning = false;
            setText(mRecordText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
