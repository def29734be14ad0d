/*
 * Checks that the login commit button throttles taps, counting shown toasts as the taps that got
 * through. Two immediate performClick calls give one toast, and a further tap through
 * Backend.tapAgain gives the second.
 */
package com.lorlero.pm;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorlero.pm.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleClickTest {

    /** @SingleClick (woven): a quick second tap on the same button is dropped, one after 1 s goes through. */
    @Test
    public void aQuickSecondTapIsDropped() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View commit = login.findViewById(R.id.btn_login_commit);
        commit.performClick();
        commit.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        Backend.tapAgain(commit);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
