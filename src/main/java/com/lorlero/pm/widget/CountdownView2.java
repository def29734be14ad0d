/*
 * A TextView that disables itself and counts down once per second, showing the remaining seconds
 * followed by a resend suffix, then restores the text saved at the start. The view is its own
 * Runnable: startCountdown posts it, run posts itself again each second, and stopCountdown or
 * detaching removes any pending run.
 */
package com.lorlero.pm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorlero.pm.R;

/**
 * 带有倒计时功能的TextView
 */
@SuppressWarnings("unused")
public final class CountdownView2 extends AppCompatTextView implements Runnable {

    /**
     * 重新发送
     */
    public static final String RESEND_TEXT_SUFFIX = "S后重发";

    /**
     * 默认时间
     */
    public int totalTime = 60;

    /**
     * 秒数
     */
    public int remainingSeconds;

    /**
     * 原始文本
     */
    public CharSequence originalText;

    public CountdownView2(Context context) {
        super(context);
    }

    public CountdownView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始计时
     */
    public void startCountdown() {
        // Saved before countdown text replaces it, so stopCountdown can put it back.
        originalText = getText();
        setEnabled(false);
        remainingSeconds = totalTime;
        // post runs the first tick right away, so with 60 the text becomes 59 plus the suffix at
        // once.
        post(this);
    }

    /**
     * 停止计时
     */
    @SuppressWarnings("unused")
    public void stopCountdown() {
        removeCallbacks(this);
        setText(originalText);
        setEnabled(true);
    }

    /**
     * 销毁计时器
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending tick, so run does not fire after detaching; the text and enabled
        // state are left as they are.
        removeCallbacks(this);
    }

    /**
     * 任务
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void run() {
        // Zero is reached after totalTime ticks, about one per second; the colour is changed and
        // the original text restored.
        if (remainingSeconds == 0) {
            this.setTextColor(getResources().getColor(R.color.blue_2));
            //结束倒计时
            stopCountdown();
            return;
        }
        remainingSeconds--;
        setText(remainingSeconds + RESEND_TEXT_SUFFIX);
        // Reschedules itself, so the chain ends only at zero or when callbacks are removed.
        postDelayed(this, 1000);
    }

    /**
     * 设置计时文本的颜色
     *
     * @param color
     */
    public void setTimeTextColor(int color) {
        this.setTextColor(color);
    }

    /**
     * 设置总的时间
     *
     * @param totalTime
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
