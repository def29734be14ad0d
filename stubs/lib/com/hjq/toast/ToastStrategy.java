// Stand-in for ToastUtils ToastStrategy: default strategy; shows one styled android.widget.Toast at a time on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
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

    /** Long duration for texts over 20 characters. */
    protected int getDuration(CharSequence text) {
        return text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    /** A plain text toast (the style's gravity and offset applied). */
    protected Toast createToast(CharSequence text) {
        Toast toast = Toast.makeText(mApplication, text, getDuration(text));
        if (mStyle != null) {
            toast.setGravity(mStyle.getGravity(), 0, mStyle.getYOffset());
        }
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
