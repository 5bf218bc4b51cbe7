/*
 * Tests SplashAdActivity's ad flow. With the default ad service, the ad text appears, and after
 * the main looper idles three seconds, or on a click, the activity starts RunnerActivity with
 * ACTION_VIEW and finishes. Back is consumed without finishing. A shadow SplashAd whose request
 * fails at once shows that the activity waits two seconds after a failed ad before opening the
 * game screen.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldeza.ironsnoutsteamed.RunnerActivity;
import com.xiaomi.ad.SplashAd;
import com.xiaomi.ad.SplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    /** The ad service with no ad to fill the splash. */
    @Implements(SplashAd.class)
    public static class ShadowNoFillSplashAd {
        /**
         * Kept from the intercepted constructor so requestAd can report the failure straight back
         * through it, synchronously inside the request.
         */
        private SplashAdListener listener;

        @Implementation
        protected void __constructor__(Activity activity, ViewGroup container, SplashAdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void requestAd(String positionId) {
            listener.onAdFailed("no fill");
        }
    }

    private static TextView adView(SplashAdActivity activity) {
        // The ad is rendered as the first child of the root layout inside the content view.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Shared end state for every path out of the splash: an ACTION_VIEW intent to RunnerActivity
     * and a finishing activity.
     */
    private static void assertOpensTheGameScreen(SplashAdActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunnerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheAdAndOpensTheGameScreenWhenItIsDismissed() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertEquals("Splash ad splash-placement-1", adView(activity).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertOpensTheGameScreen(activity);
    }

    @Test
    public void aClickOnTheAdOpensTheGameScreen() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();

        adView(activity).performClick();

        assertOpensTheGameScreen(activity);
    }

    @Test
    public void backIsSwallowed() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();

        // True means the back key was consumed; the activity must still be running afterwards.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowNoFillSplashAd.class, instrumentedPackages = "com.xiaomi.ad")
    public void aFailedAdOpensTheGameScreenTwoSecondsLater() {
        // Read before setup because the failure is reported during setup. Idling to failedAt +
        // 1999 stops one millisecond short of two seconds, so nothing may have started yet. The
        // extra millisecond must trigger the start; for example, failing at 100 means nothing runs
        // through 2099 and the start runs at 2100.
        long failedAt = SystemClock.uptimeMillis();
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(failedAt + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertOpensTheGameScreen(activity);
    }
}
