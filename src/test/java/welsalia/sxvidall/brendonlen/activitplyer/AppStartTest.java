/*
 * Drives SplashScreen under Robolectric and advances the main looper's clock so its delayed start
 * fires without real waiting. One test follows the launch into FirstAppActivity and checks that
 * its button is shown. The other leaves the splash before the delay ends and checks that no start
 * was recorded.
 */
package welsalia.sxvidall.brendonlen.activitplyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as the launcher does: SplashScreen, its 4-second splash, then FirstAppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToFirstAppActivity() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // idleFor runs every main-looper task due within 4 seconds, so the splash's delayed start
        // happens here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The recorded intent is passed on, so FirstAppActivity is built from the same intent the
        // splash sent.
        FirstAppActivity first = Robolectric.buildActivity(FirstAppActivity.class, next).setup().get();
        assertTrue(first.findViewById(welsalia.sxvidall.brendonlen.R.id.getStrtedButton).isShown());
        System.out.println("Started " + splash.getLocalClassName() + " -> " + first.getLocalClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        // Back and the full teardown happen before the clock moves, so a delayed start still
        // pending would show up as a recorded intent.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
