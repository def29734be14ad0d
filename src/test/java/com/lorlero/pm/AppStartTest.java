/*
 * Starts the app from the launch intent that the package manager reports for this package, under
 * Robolectric. It then checks that the screen opened is the home screen and that AppHolder reports
 * it as the top activity.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlero.pm.app.AppApplication;
import com.lorlero.pm.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHome() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the launch intent's component, so the test follows
        // whatever the manifest declares. asSubclass throws ClassCastException if that class is
        // not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through its start-up lifecycle, up to resumed and visible,
        // before get() returns the instance.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity instanceof HomeActivity);
        assertEquals(activity, com.lorlero.pm.manager.AppHolder.getInstance().getTopActivity());
    }
}
