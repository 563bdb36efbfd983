/*
 * Checks the launch path: the launcher intent names Splash_Screen, which after its timer opens
 * MainActivity through the interstitial's dismissal and finishes. An interstitial that fails to
 * show still leads to MainActivity, and a splash destroyed before its time starts nothing.
 */
package com.pridator.qcprocessorbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheSplashThenMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash_Screen.class.getName(), launch.getComponent().getClassName());

        ActivityController<Splash_Screen> splash = Robolectric.buildActivity(Splash_Screen.class, launch).setup();
        // The splash waits 10 s of real time on a Timer, then shows the interstitial; its
        // dismissal opens MainActivity.
        Thread.sleep(10500);
        // The sleep lets the real-time Timer fire; idling the main looper then runs whatever it
        // posted back to the UI thread.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void anInterstitialThatFailsToShowStillOpensMainActivity() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // The callback is a field the test can reach, so the failure is reported directly instead
        // of waiting out the timer.
        splash.fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(0, "not shown", "test"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashClosedBeforeItsTimeOpensNothing() throws Exception {
        ActivityController<Splash_Screen> splash = Robolectric.buildActivity(Splash_Screen.class).setup();
        // Destroying the splash before its 10 s are up must stop the timer's later work from
        // starting MainActivity.
        splash.pause().stop().destroy();
        Thread.sleep(10500);
        // Same sleep and idle as the first test, so the timer has had every chance to act before
        // nothing is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
