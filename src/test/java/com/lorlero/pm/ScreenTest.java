package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A test that opens the app's screens as the system does; each is closed after the test (so it no longer hears the app's events). */
public abstract class ScreenTest {

    /**
     * Every screen opened in this test, closed in turn after it.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // Screens are opened resumed, so they go through pause, stop and destroy in lifecycle
        // order.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /** Opens a screen as the system does. */
    <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen is live when returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that the given one started last, which must be of this type. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with both class names if the last started screen is another type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }
}
