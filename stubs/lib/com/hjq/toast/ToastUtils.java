// Stand-in for ToastUtils ToastUtils: static entry point; init once, then show texts/string resources from any thread.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;

public final class ToastUtils {

    private static Application sApplication;
    private static IToastStyle sStyle;
    private static IToastStrategy sStrategy;

    private ToastUtils() {
    }

    public static void init(Application application, IToastStyle style) {
        sApplication = application;
        sStyle = style;
        if (sStrategy == null) {
            sStrategy = new ToastStrategy();
        }
        sStrategy.bind(application, style);
    }

    public static void setStrategy(IToastStrategy strategy) {
        if (strategy == null) {
            return;
        }
        sStrategy = strategy;
        if (sApplication != null) {
            strategy.bind(sApplication, sStyle);
        }
    }

    public static void show(int id) {
        checkInit();
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        checkInit();
        sStrategy.show(text);
    }

    private static void checkInit() {
        if (sApplication == null || sStrategy == null) {
            throw new IllegalStateException("ToastUtils.init(Application, IToastStyle) has not been called");
        }
    }
}
