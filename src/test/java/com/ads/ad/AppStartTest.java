/*
 * Checks under Robolectric that the application object is APP, that it logged its ad SDK
 * initialization under the AdSdk tag for the game package at startup, and that setting up
 * SplashAdActivity then logs a created entry and a resumed entry under the RealNameSDK tag.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsTheAdSdkAndRegistersTheRealNameCallbacks() {
        assertEquals(APP.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(ShadowLog.getLogsForTag("AdSdk").get(0).msg.startsWith("initialized for com.veldeza.ironsnoutsteamed"));

        Robolectric.buildActivity(SplashAdActivity.class).setup();

        // Indexes 0 and 1 pin the order: creation must be logged before resume.
        assertEquals("created com.ads.ad.SplashAdActivity", ShadowLog.getLogsForTag("RealNameSDK").get(0).msg);
        assertEquals("resumed com.ads.ad.SplashAdActivity", ShadowLog.getLogsForTag("RealNameSDK").get(1).msg);
    }
}
