/*
 * Checks under Robolectric that the Unity Ads and Facebook analytics extensions reach what the
 * game sees. Unity Ads calls are traced through the async events that RunnerJNILib collects in
 * deliveredEvents, and GDPR consent through the preferences that MetaData commits. Facebook events
 * are traced through the Facebook SDK's app-events debug log, captured by ShadowLog. The @Before
 * step gives each test a new game screen and resets the shared static state first.
 */
package com.veldeza.ironsnoutsteamed;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.unity3d.ads.UnityAds;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EngineExtensionsTest {
    private RunnerActivity game;

    @Before
    public void startTheGameScreen() {
        // Registers FacebookInitProvider under the app's authority before the activity is built,
        // as a real app process would at start, so the Facebook SDK is already initialized when
        // FbAnalyticsGM is used.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.veldeza.ironsnoutsteamed.FacebookInitProvider");
        game = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        // Hands this test's own activity to the extension through its static field.
        UnityAdsGM.activity = game;
        // Events left over from an earlier test would otherwise show up in gameEvents().
        RunnerJNILib.deliveredEvents.clear();
        // Without this reset, UnityAds could stay initialized from the previous test, and loading
        // before init would then succeed in unityAdsFailuresReachTheGame.
        TestSupport.setStatic(UnityAds.class, "initialized", false);
    }

    private static List<Map<String, String>> gameEvents() {
        List<Map<String, String>> events = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, String>> event : RunnerJNILib.deliveredEvents) {
            // Every delivered event must have type 70; any other type fails the calling test here.
            assertEquals(70, (int) event.getKey());
            events.add(event.getValue());
        }
        return events;
    }

    @Test
    public void unityAdsInitLoadAndShowReachTheGame() {
        UnityAdsGM unityAds = new UnityAdsGM();
        unityAds.UnityAds_init("1234567", 1.0);
        unityAds.UnityAds_load("rewardedVideo");
        unityAds.UnityAds_show("rewardedVideo");

        // In the stub, a loaded placement's show reports start and then COMPLETED, which is why
        // one show yields both UnityStart and UnityFinish with adState=complete.
        assertEquals("[{type=UnityInit}, {type=UnityReady, placementId=rewardedVideo}, {type=UnityStart, placementId=rewardedVideo}, "
                + "{type=UnityFinish, placementId=rewardedVideo, adState=complete}]", gameEvents().toString());
    }

    @Test
    public void unityAdsFailuresReachTheGame() {
        UnityAdsGM unityAds = new UnityAdsGM();
        // The flag reset in @Before makes this load fail (UnityFail). The init with an empty id
        // that follows also fails, yet no event is expected for it. Showing "video" then fails
        // because it was never loaded, and the stub's message becomes the value.
        unityAds.UnityAds_load("video");
        unityAds.UnityAds_init("", 0.0);
        unityAds.UnityAds_show("video");

        assertEquals("[{type=UnityFail, placementId=video}, {type=UnityError, value=placement video is not loaded, placementId=video}]",
                gameEvents().toString());
    }

    @Test
    public void gdprConsentIsCommitted() {
        UnityAdsGM unityAds = new UnityAdsGM();
        SharedPreferences metadata = game.getSharedPreferences("unityads-metadata", 0);

        // 0.5 reads back as "true" and 0.0 as "false", taken from the preferences that the stub
        // MetaData writes on commit.
        unityAds.UnityAds_setMetadata_GDPR(0.5);
        assertEquals("true", metadata.getString("gdpr.consent", null));
        unityAds.UnityAds_setMetadata_GDPR(0.0);
        assertEquals("false", metadata.getString("gdpr.consent", null));
    }

    @Test
    public void facebookEventsAreLoggedWithTheirParams() {
        // With debug and APP_EVENTS logging on, each created event is logged under
        // "FacebookSDK.AppEvents" for ShadowLog to collect.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FbAnalyticsGM analytics = new FbAnalyticsGM();

        analytics.FbAnalytics_logEvent("game_start");
        analytics.FbAnalytics_logEventWithParams("level_end", "{\"level\": 3, \"won\": true}");
        analytics.FbAnalytics_logEventWithParams("broken", "{not json");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (item.msg.startsWith("Created app event")) {
                // Strips the md5, log time, ui and session fields, which change from run to run.
                // This can leave a dangling comma, hence the ",}" in the expected strings.
                logged.add(item.msg.replaceAll("\"_(eventName_md5|logTime|ui|session_id)\":[^,}]*,?", ""));
            }
        }
        // Parameter values come out as strings ("3", "true"), and malformed params still log the
        // event, only without parameters.
        assertEquals("[Created app event '{\"_eventName\":\"game_start\",}', "
                + "Created app event '{\"_eventName\":\"level_end\",\"level\":\"3\",\"won\":\"true\"}', "
                + "Created app event '{\"_eventName\":\"broken\",}']", logged.toString());
    }
}
