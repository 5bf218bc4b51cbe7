/*
 * Tests the Sylatia API and SDKServiceBroker through the SdkTestSupport rule. It covers init
 * against the server, a bad key, a stopped server, the production and test environments, trial
 * timing and formatting, subscription detection through the paid-user provider, and events sent on
 * backgrounding or registration. Most checks first wait with sdk.event for the matching event at
 * the server, since requests arrive in the background.
 */
package com.sylatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylatia.sdk.model.GameImage;
import com.sylatia.sdk.model.SDKServiceBroker;
import com.sylatia.sdk.model.ShazingBenefit;
import com.veldeza.ironsnoutsteamed.RunnerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SylatiaTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void initFetchesTheSettingsAndReportsReadyOnce() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);
        sdk.event("EVENT_SDK_INIT_SUCCESS");
        // Waits for the price, the first image URL and the first app icon before reading the
        // lists.
        TestSupport.waitUntil(() -> Sylatia.getLocalizedSubscriptionPrice().equals("$4.99")
                && SDKServiceBroker.getInstance().getGameImageList().get(0).getGameImageUrl().startsWith("http")
                && SDKServiceBroker.getInstance().getAppIcons().get(0).getAppId().equals("com.example.puzzle"));

        List<GameImage> images = SDKServiceBroker.getInstance().getGameImageList();
        assertEquals(3, images.size());
        assertEquals("http://localhost:8765/production/images/placeholder.png?n=0", images.get(0).getGameImageUrl());
        List<ShazingBenefit> icons = SDKServiceBroker.getInstance().getAppIcons();
        assertEquals(3, icons.size());
        // Each recorded request starts with its environment name, so every one here must have gone
        // to production.
        for (String request : sdk.server.requests) {
            assertTrue(request, request.startsWith("production "));
        }
        // Idling three seconds lets delayed main-thread work run; ready must still be 1 and
        // stateChanges exactly 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, sdk.ready);
        assertEquals(3, sdk.stateChanges);
    }

    @Test
    public void anUnknownKeyStillReportsReadyAndSendsTheFailure() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, "unknown-key");

        sdk.event("EVENT_SDK_INIT_FAIL");
        // A failed init still calls pluginReady exactly once, which is what lets
        // SdkTestSupport.init return.
        assertEquals(1, sdk.ready);
    }

    @Test
    public void aStoppedServerStillReportsReadyAndQueuesTheFailure() {
        sdk.server.stop();

        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);

        // With no server, init still reports ready and leaves an empty price and a three-image
        // list.
        assertEquals(1, sdk.ready);
        assertEquals("", Sylatia.getLocalizedSubscriptionPrice());
        assertEquals(3, SDKServiceBroker.getInstance().getGameImageList().size());
        // The server cannot record the failure event, so the test looks for its JSON in the
        // CommonServiceBroker log instead.
        TestSupport.waitUntil(() -> ShadowLog.getLogsForTag("CommonServiceBroker").stream()
                .anyMatch(log -> log.msg.contains("\"customEvent\":\"EVENT_SDK_INIT_FAIL\"")));
    }

    @Test
    public void theTestEnvironmentUsesTheTestServer() {
        // Set before init so every request the SDK makes carries the test prefix.
        Sylatia.setEnvironment(Sylatia.TEST);
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);
        sdk.event("EVENT_SDK_INIT_SUCCESS");

        for (String request : sdk.server.requests) {
            assertTrue(request, request.startsWith("test "));
        }
    }

    @Test
    public void trialStatesFollowTheTrialPeriod() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);
        assertTrue(Sylatia.inGameTrialAllowed());
        assertFalse(Sylatia.isInGameTrial());
        // Before activation the whole one-day period is left and formats as 1 day; after
        // activation the same length formats as 24 hours.
        assertEquals(Sylatia.ONE_DAY_GAME_TRIAL, Sylatia.getTrialTimeLeft());
        assertEquals("1 day", Sylatia.getTrialTrialLeftFormatted());

        SDKServiceBroker.getInstance().setTrialPeriod(SDKServiceBroker.getInstance().getTrialPeriod());
        assertTrue(Sylatia.isInGameTrial());
        assertFalse(Sylatia.isInGameTrialExpired());
        assertEquals("24 hours", Sylatia.getTrialTrialLeftFormatted());
    }

    @Test
    public void aOneSecondTrialExpires() throws InterruptedException {
        sdk.init(Sylatia.ONE_SECOND_GAME_TRIAL, SdkTestSupport.KEY);
        SDKServiceBroker.getInstance().setTrialPeriod(SDKServiceBroker.getInstance().getTrialPeriod());
        // Even a one-second trial formats as 1 minute.
        assertEquals("1 minute", Sylatia.getTrialTrialLeftFormatted());

        // A real sleep just past one second ends the trial, after which the time left reads 0.
        Thread.sleep(1100);

        assertTrue(Sylatia.isInGameTrialExpired());
        assertFalse(Sylatia.isInGameTrial());
        assertEquals(0, Sylatia.getTrialTimeLeft());
    }

    @Test
    public void noGameTrialIsNotAllowed() {
        sdk.init(Sylatia.NO_GAME_TRIAL, SdkTestSupport.KEY);

        assertFalse(Sylatia.inGameTrialAllowed());
        assertFalse(Sylatia.isInGameTrialExpired());
        // Without a trial, nothing can expire and no time is left.
        assertEquals(0, Sylatia.getTrialTimeLeft());
    }

    @Test
    public void onlyAPaidUserOfTheMasterAppHasASubscription() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);
        assertFalse(Sylatia.hasActiveSubscription());

        // Registering after init flips the result, so the subscription is not fixed at init.
        SdkTestSupport.registerPaidUser();

        assertTrue(Sylatia.hasActiveSubscription());
    }

    @Test
    public void goingToTheBackgroundSendsTheUsageTime() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);
        sdk.event("EVENT_SDK_INIT_SUCCESS");

        // Pausing and stopping a game activity is what makes the SDK send the TIMEUSAGE event.
        Robolectric.buildActivity(RunnerActivity.class).setup().pause().stop();

        assertTrue(sdk.event("TIMEUSAGE").contains("\"eventType\":\"TIMEUSAGE\""));
    }

    @Test
    public void registeredEventsReachTheServer() {
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, SdkTestSupport.KEY);

        SDKServiceBroker.getInstance().registerEvent("EVENT_GAME_LEVEL_UP");

        String event = sdk.event("EVENT_GAME_LEVEL_UP");
        // Every event carries the SDK key, the triggering game's package and the platform.
        assertTrue(event, event.contains("\"sdkKey\":\"demo-sdk-key\""));
        assertTrue(event, event.contains("\"triggeringGame\":\"com.veldeza.ironsnoutsteamed\""));
        assertTrue(event, event.contains("\"platform\":\"Android\""));
    }
}
