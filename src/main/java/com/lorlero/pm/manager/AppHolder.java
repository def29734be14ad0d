/*
 * Keeps one process-wide holder of the Application and an ordered list of live activities, fed by
 * the lifecycle callbacks registered in init. Each create or resume moves that activity to the end
 * of the list and each destroy removes it, so getTopActivity gives the most recently created or
 * resumed activity still alive. Until init has run, both getters return null.
 */
package com.lorlero.pm.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有 Application 并跟踪当前最上层的 Activity
 */
public final class AppHolder implements Application.ActivityLifecycleCallbacks {

    private static final AppHolder INSTANCE = new AppHolder();

    private Application mApplication;
    /**
     * Ordered oldest to newest by last create or resume; an entry stays until onActivityDestroyed
     * removes it.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // A second init first unregisters from the previous application, so callbacks are never
        // delivered twice.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mActivities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remove-then-add keeps one entry per activity and moves it to the end: with [A, B],
        // resuming A gives [B, A].
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
