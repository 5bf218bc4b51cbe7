/*
 * Drives the whole app in one Robolectric test. It starts the SDK server stub, launches the app's
 * first screen and follows each started activity to the game, then calls the ad, analytics and
 * subscription entry points as the game would. Each step waits on the Robolectric main looper or
 * on TestSupport.waitUntil before it prints what the screens, logs, game events and server show.
 * main can run this outside a build tool and turns the JUnit result into the exit code. The server
 * is stopped even when a step throws.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.ad.ADCode;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.sylatia.sdk.PluginCallback;
import com.sylatia.sdk.R;
import com.sylatia.sdk.Sylatia;
import com.veldeza.ironsnoutsteamed.FbAnalyticsGM;
import com.veldeza.ironsnoutsteamed.RunnerActivity;
import com.veldeza.ironsnoutsteamed.UnityAdsGM;
import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import sdkserver.SdkServer;
import testsupport.TestSupport;

/**
 * Runs the app in its host, Android as Robolectric serves it, and plays the game's part: prints each screen
 * and what it shows, the events the game receives and the subscription SDK's answers. Asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The same key goes to Sylatia.init and to showPurchaseDialog.
     */
    private static final String KEY = "demo-sdk-key";
    private int pluginStateChanges;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the run had no failures; the traces are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs each task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each text view's text under the view, in order. */
    private static String texts(View view) {
        // Button and other TextView subclasses match here too, so their labels are printed.
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // Depth-first, in child order. A layout holding TextView "A" and a group with TextView "B"
        // gives "[A] [B] ".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; an implicit intent would throw a NullPointerException
        // here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views exist before texts reads them.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        System.out.println("\n== Screen " + screen.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private static Intent nextScreen(Activity from) {
        // Waits until the screen has started another activity.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike peek, this removes the intent from the shadow's queue.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void printGameEvents() {
        for (Map.Entry<Integer, Map<String, String>> event : RunnerJNILib.deliveredEvents) {
            System.out.println("   game receives async event " + event.getKey() + " " + event.getValue());
        }
        // Cleared so that the next section prints only its own events.
        RunnerJNILib.deliveredEvents.clear();
    }

    @Test
    public void run() throws Exception {
        // Port 8765 on this machine.
        SdkServer server = SdkServer.start(8765);
        try {
            startTheApp();
            playTheGame(server);
        } finally {
            server.stop();
        }
    }

    private void startTheApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the provider under the app's authority so the Facebook SDK is initialised as its
        // provider does it on a device.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // get(0) throws if nothing has been logged under "AdSdk" by now.
        System.out.println("== Application " + app.getClass().getName() + " started; " + ShadowLog.getLogsForTag("AdSdk").get(0).msg);

        Activity first = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent splashIntent = nextScreen(first);
        // Null when no toast has been shown.
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println(toast != null ? "   toast: " + toast : "   (the data was unpacked before: no copy, no toast)");

        Activity splash = show(splashIntent);
        // Advances the clock by 3 s so that tasks the splash delays within that time run before
        // the next screen is awaited.
        idle(3000);
        show(nextScreen(splash));
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("RealNameSDK")) {
            System.out.println("   real-name SDK saw: " + log.msg);
        }
    }

    private void playTheGame(SdkServer server) throws ClassNotFoundException {
        // The static the game screen set when it was created.
        Activity game = RunnerActivity.CurrentActivity;
        System.out.println("\n== The game calls the Unity Ads extension: init, load, show");
        UnityAdsGM unityAds = new UnityAdsGM();
        unityAds.UnityAds_init("1234567", 1.0);
        unityAds.UnityAds_load("rewardedVideo");
        unityAds.UnityAds_show("rewardedVideo");
        // Prints the async events the three calls delivered to the game.
        printGameEvents();

        System.out.println("\n== The game logs a Facebook event with JSON params");
        FacebookSdk.setIsDebugEnabled(true);
        // With debug and APP_EVENTS logging on, the SDK logs each event it creates under
        // "FacebookSDK.AppEvents", and only those "Created" lines are printed.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        new FbAnalyticsGM().FbAnalytics_logEventWithParams("level_end", "{\"level\": 3, \"won\": true}");
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            if (log.msg.startsWith("Created")) {
                System.out.println("   " + log.msg);
            }
        }

        System.out.println("\n== The game counts five interstitial chances, then the player presses back");
        // ADCodeTest shows that the fifth counted call shows one interstitial.
        for (int i = 0; i < 5; i++) {
            ADCode.showCountIntersititial();
        }
        // Runs tasks already due without moving the clock, so the ad view is added before it is
        // printed.
        idle(0);
        System.out.println("   game screen shows: " + texts(game.findViewById(android.R.id.content)));
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0);
        System.out.println("   game screen shows: " + texts(game.findViewById(android.R.id.content)));

        System.out.println("\n== The game starts the subscription SDK with a one-day trial");
        // An array, so that the anonymous callback can change a value the waiting lambda reads.
        final boolean[] ready = new boolean[1];
        Sylatia.init(game.getApplication(), game, Sylatia.ONE_DAY_GAME_TRIAL, Sylatia.BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY, "1.0", KEY,
                game.getPackageName(), new PluginCallback() {
                    @Override
                    public void pluginReady() {
                        ready[0] = true;
                        System.out.println("   pluginReady");
                    }

                    @Override
                    public void pluginStateChanged() {
                        pluginStateChanges++;
                    }
                });
        // Waits until the plugin is ready, a price is known and the server has received at least
        // one event.
        TestSupport.waitUntil(() -> ready[0] && !Sylatia.getLocalizedSubscriptionPrice().isEmpty() && server.events.size() > 0);
        // pluginStateChanges counts over these 3 s of looper time.
        idle(3000);
        System.out.println("   pluginStateChanged calls in 3 s: " + pluginStateChanges);
        System.out.println("   inGameTrialAllowed " + Sylatia.inGameTrialAllowed() + ", isInGameTrial " + Sylatia.isInGameTrial()
                + ", isInGameTrialExpired " + Sylatia.isInGameTrialExpired() + ", trial left " + Sylatia.getTrialTrialLeftFormatted()
                + ", hasActiveSubscription " + Sylatia.hasActiveSubscription() + ", price " + Sylatia.getLocalizedSubscriptionPrice());

        System.out.println("\n== The game shows the purchase dialog (pink)");
        Sylatia.showPurchaseDialog(game, "The Game", game.getPackageName(), KEY, Sylatia.ThemeColor.PINK);
        // The purchase dialog starts an activity, which is built and printed here.
        show(nextScreen(game));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        System.out.println("   the player starts the free trial");
        // The dialog's action button starts the free trial; the texts are printed again to show
        // the screen it changes to.
        dialog.findViewById(R.id.act_btn).performClick();
        System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.success_return_game_btn).performClick();
        idle(0);
        System.out.println("   back in the game: isInGameTrial " + Sylatia.isInGameTrial() + ", trial left " + Sylatia.getTrialTrialLeftFormatted());
        // Waits for at least three events at the server before finally stops it.
        TestSupport.waitUntil(() -> server.events.size() >= 3);
    }
}
