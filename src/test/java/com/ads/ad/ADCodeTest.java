/*
 * Tests, under Robolectric, when ADCode shows an interstitial on the game screen: on the back key,
 * on every fifth counted call, and on a resume after showResumeIntersititial. It also checks that
 * pausing ends the MobclickAgent session. Before each test, reflection resets ADCode's static
 * counter and flags and a fresh game activity is set up. Interstitials are counted as TextViews in
 * the content view whose text starts with the placement's name.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldeza.ironsnoutsteamed.RunnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ADCodeTest {
    private ActivityController<RunnerActivity> game;

    @Before
    public void startTheGameScreen() {
        // Resets ADCode's statics so that each test starts from the same counter and flags,
        // whatever an earlier test left in them.
        TestSupport.setStatic(ADCode.class, "num", 0);
        TestSupport.setStatic(ADCode.class, "showResumeInterstitial", false);
        TestSupport.setStatic(ADCode.class, "outFromShowResumeInterstitial", false);
        game = Robolectric.buildActivity(RunnerActivity.class).setup();
    }

    private int interstitialsShown() {
        // Runs pending main-looper tasks so that interstitials posted by earlier calls are in the
        // view tree before counting.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = game.get().findViewById(android.R.id.content);
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("Interstitial ad interstitial-placement-1")) {
                shown++;
            }
        }
        return shown;
    }

    private void backgroundAndResume() {
        // Puts the screen into the background and brings it back, as leaving the app and returning
        // would.
        game.pause().stop().restart().start().resume();
    }

    @Test
    public void backKeyShowsAnInterstitial() {
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(1, interstitialsShown());
    }

    @Test
    public void everyFifthCountedCallShowsOneAndBackStartsTheCountAgain() {
        for (int i = 0; i < 4; i++) {
            ADCode.showCountIntersititial();
        }
        assertEquals(0, interstitialsShown());
        ADCode.showCountIntersititial();
        assertEquals(1, interstitialsShown());

        // The sixth call shows nothing, and the back press then shows one, giving 2. The four
        // calls after it add none, and the fifth gives 3, so the back press restarts the count of
        // five.
        ADCode.showCountIntersititial();
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (int i = 0; i < 4; i++) {
            ADCode.showCountIntersititial();
        }
        assertEquals(2, interstitialsShown());
        ADCode.showCountIntersititial();
        assertEquals(3, interstitialsShown());
    }

    @Test
    public void afterShowResumeIntersititialEachResumeShowsOneButTheReturnFromTheAd() {
        // Before showResumeIntersititial, a resume shows nothing.
        backgroundAndResume();
        assertEquals(0, interstitialsShown());

        ADCode.showResumeIntersititial();
        backgroundAndResume();
        // The first resume shows one; the next resume, the return from that ad, shows none; the
        // one after that shows one again.
        assertEquals(1, interstitialsShown());
        backgroundAndResume();
        assertEquals(1, interstitialsShown());
        backgroundAndResume();
        assertEquals(2, interstitialsShown());
    }

    @Test
    public void resumeAndPauseTrackTheSession() {
        game.pause();

        // get(1) expects the pause to write the second log under that tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(1).msg.startsWith("session end com.veldeza.ironsnoutsteamed.RunnerActivity after"));
    }
}
