/*
 * Checks that the splash screen opens MainActivity exactly once after its ad and finishes itself,
 * and that leaving with back before the ad loads opens nothing, not even after the five-second
 * fallback. The opened intent is then fed to MainActivity to show that it lands on the start
 * screen.
 */
package com.solritia.incomingcallprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsTheAdThenOpensTheStartScreenOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the posted ad-loaded and ad-closed callbacks, which lead the splash to start
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The started intent names MainActivity explicitly through its component.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The 5 s fallback must not open a second MainActivity once the ad has led on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Building MainActivity from the splash's own intent shows that this launch reaches the
        // start screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("start_fragment").isVisible());
    }

    @Test
    public void backBeforeTheAdLoadsOpensNothingLater() {
        // Not yet visible, so the main looper has not run and no ad has loaded.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        // Back comes before any ad has loaded. After destroy, five seconds of fake time let the
        // fallback run, yet no activity starts.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
