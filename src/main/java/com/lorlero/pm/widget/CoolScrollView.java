/*
 * Lets the single child of this nested scroll view be dragged past the top or bottom scroll edge,
 * then springs it back with a short animation on release. Each touch event goes through
 * handleTouch first and then to the normal scrolling handler, so both act on it. On the first move
 * at an edge the child's bounds are saved in originalRect. Each later move shifts the child by
 * half the finger travel, and release animates it back and lays it out again at the saved bounds.
 * canPull is cleared while that animation runs, so drags during it do not move the child.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

/**
 * @description 自定义可弹性下拉的 ScrollView
 */
public class CoolScrollView extends NestedScrollView {

    /**
     * Child bounds before dragging began; empty means no drag offset is active, and it is emptied
     * again when the return animation ends.
     */
    public Rect originalRect = new Rect();

    public boolean pulled;

    /**
     * Zero also works as "no previous position": up and cancel reset it to zero.
     */
    public float lastTouchY; //注意：这里的y起始为view的顶部，值往下变大

    public View contentView;

    /**
     * False only while the return animation is running.
     */
    public boolean canPull = true;

    public CoolScrollView(Context context) {
        super(context);
    }

    public CoolScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // Only the first child is tracked; with no children contentView stays null and
        // onTouchEvent skips the pull handling entirely.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.onTouchEvent(ev);
        }
        // The pull step runs first and the event still reaches the scroll handling, so normal
        // scrolling goes on away from the edges.
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                Log.i("cl", "=======y  ACTION_DOWN ======" + lastTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastTouchY = 0;
                // Animate back only if a drag at an edge actually captured bounds and moved the
                // child.
                if (!originalRect.isEmpty()) {
                    restoreContentPosition();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("cl", "=======y  ACTION_MOVE ======" + lastTouchY);
                // A move that arrives while lastTouchY is zero takes the current y as its base, so
                // that event gives a swipe of zero.
                if (lastTouchY == 0) {
                    lastTouchY = ev.getY();
                }
                // Positive when the finger moves up; e.g. last 300 and now 260 give 40, and the
                // child then moves up 20 px because of the integer halving below.
                int swipeLen = (int) ((lastTouchY - ev.getY()));
                lastTouchY = ev.getY();
                if (canPull && isAtEdge()) {
                    // Bounds are captured once per drag, so later moves cannot overwrite the
                    // resting position.
                    if (originalRect.isEmpty()) {
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                            contentView.getRight(), contentView.getBottom());
                    }
                    // Top and bottom shift by the same half-swipe, so the child moves without
                    // changing size.
                    contentView.layout(contentView.getLeft(), contentView.getTop() - swipeLen / 2,
                        contentView.getRight(),
                        contentView.getBottom() - swipeLen / 2);
                }
                break;
            default:
                break;
        }
    }

    private void restoreContentPosition() {
        // Translates by the saved top minus the current top; e.g. a current top of 60 and a saved
        // top of 0 give -60 px over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, originalRect.top - contentView.getTop());
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                canPull = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Drops the finished translation, then lays the child out at the saved bounds and
                // empties originalRect so the next drag captures fresh bounds.
                contentView.clearAnimation();
                canPull = true;
                contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                originalRect.setEmpty();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animation);
    }

    public boolean isAtEdge() {
        // offset is the largest scroll distance, so the edge is either the top (0) or exactly the
        // bottom; with a child shorter than the view, offset is negative and only scrollY 0
        // matches.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || offset == scrollY;
    }
}
