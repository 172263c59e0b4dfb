/*
 * Checks the splash screen and the app-open ad shown when the app returns to the foreground. The
 * splash must start HomeActivity only after a delay and then close itself shortly afterwards. The
 * application's foreground hook must show its ad dialog only when the current activity is not the
 * splash.
 */
package com.bratetia.applysegmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Test
    public void splashOpensHomeThenCloses() throws Exception {
        LandingActivity splash = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertNotNull(splash.splashImage.getDrawable());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling alone does not start home, so the delay is not work already queued on the looper.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The home start needs about three seconds of real time, not looper time; idling
        // afterwards runs whatever that wait posted.
        Thread.sleep(3300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Finishing comes separately, on a main-looper delay of at most 600 ms after home is
        // started.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returnToForegroundShowsTheAppOpenAdButNotOverTheSplash() {
        MyApplicationNew app = (MyApplicationNew) RuntimeEnvironment.getApplication();
        ActivityController<LandingActivity> splash = Robolectric.buildActivity(LandingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // ProcessLifecycleOwner's onStart, once per return of the whole app to the foreground.
        app.onStart(ProcessLifecycleOwner.get());
        // While the splash is the current activity, no ad dialog is shown and the showing flag
        // stays false.
        assertFalse(app.appState.isShowing);
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Destroying the splash and stopping then restarting home makes home the tracked current
        // activity.
        splash.pause().stop().destroy();
        home.pause().stop().start();
        assertEquals(home.get(), app.currentActivity);
        app.onStart(ProcessLifecycleOwner.get());
        assertTrue(app.appState.isShowing);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // After idling, the ad dialog is gone and the showing flag is cleared again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertFalse(app.appState.isShowing);
    }
}
