// Stand-in for ToastUtils ToastStrategy: default strategy; shows one styled android.widget.Toast at a time on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastStrategy implements IToastStrategy {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Application mApplication;
    protected IToastStyle mStyle;
    private Toast mToast;

    @Override
    public void bind(Application application, IToastStyle style) {
        mApplication = application;
        mStyle = style;
    }

    @Override
    public void show(CharSequence text) {
        runOnMain(() -> {
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = createToast(text);
            mToast.show();
        });
    }

    @Override
    public void cancel() {
        runOnMain(() -> {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        });
    }

    /** Long duration for texts over 20 characters. */
    protected int getDuration(CharSequence text) {
        return text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    @SuppressWarnings("deprecation")
    protected Toast createToast(CharSequence text) {
        if (mStyle == null) {
            return Toast.makeText(mApplication, text, getDuration(text));
        }
        float density = mApplication.getResources().getDisplayMetrics().density;
        TextView view = new TextView(mApplication);
        view.setText(text);
        view.setTextColor(mStyle.getTextColor());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.getTextSize());
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(mStyle.getBackgroundColor());
        background.setCornerRadius(mStyle.getCornerRadius());
        view.setBackground(background);

        Toast toast = new Toast(mApplication);
        toast.setView(view);
        toast.setDuration(getDuration(text));
        toast.setGravity(mStyle.getGravity(), 0, mStyle.getYOffset());
        return toast;
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
