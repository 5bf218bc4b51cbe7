/*
 * Tests the purchase dialog that Sylatia.showPurchaseDialog opens, using the SdkTestSupport rule.
 * Each test initialises the SDK with a trial length and waits until the price and game images have
 * loaded. It then builds PurchaseActivity from the intent the game activity started and checks
 * texts, theme colours, button actions and the events the server records. A trial is started by
 * calling setTrialPeriod with the current period, and a paid user comes from a registered content
 * provider. The activity and dialog are held in fields so the helpers can reach them after open.
 */
package com.sylatia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylatia.commonlib.ParticleView;
import com.sylatia.sdk.model.SDKServiceBroker;
import com.sylatia.sdk.presentation.PurchaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import testsupport.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
    @Rule
    public final SdkTestSupport sdk = new SdkTestSupport();
    private PurchaseActivity activity;
    private Dialog dialog;

    private void init(long trial) {
        sdk.init(trial, SdkTestSupport.KEY);
        // Waits for both the price and a loaded first image URL so both are in place before any
        // dialog is opened.
        TestSupport.waitUntil(() -> Sylatia.getLocalizedSubscriptionPrice().equals("$4.99")
                && SDKServiceBroker.getInstance().getGameImageList().get(0).getGameImageUrl().startsWith("http"));
    }

    /** Opens the dialog the way Sylatia.showPurchaseDialog does; runs PurchaseActivity from the intent it started. */
    private void open(Runnable show) {
        show.run();
        TestSupport.waitUntil(() -> shadowOf(sdk.game).peekNextStartedActivity() != null);
        // Robolectric only records the started intent, so the test builds PurchaseActivity from
        // it; the dialog that activity shows is taken as the latest one.
        activity = Robolectric.buildActivity(PurchaseActivity.class, shadowOf(sdk.game).getNextStartedActivity()).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    private void open() {
        open(() -> Sylatia.showPurchaseDialog(sdk.game, "The Game", SdkTestSupport.PACKAGE, SdkTestSupport.KEY, Sylatia.ThemeColor.PINK));
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Whether the image slider's next automatic page is still pending. */
    private boolean autoPaging() throws ReflectiveOperationException {
        Field handler = PurchaseDialog.class.getDeclaredField("autoPageHandler");
        handler.setAccessible(true);
        return ((Handler) handler.get(dialog)).hasMessages(0);
    }

    private void startTheTrial() {
        // Writing the period back as its own value is what the tests use to activate the trial;
        // the texts they then expect show the trial running.
        SDKServiceBroker.getInstance().setTrialPeriod(SDKServiceBroker.getInstance().getTrialPeriod());
    }

    @Test
    public void showsTheThemedOfferWithTheGameImages() {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        open();

        // The pink theme must tint both the action button's background and the close icon.
        int pink = activity.getResources().getColor(R.color.pink_primary);
        assertEquals("Unlock The Game", text(R.id.purchase_title_tv));
        assertEquals("TRY 1 DAY FOR FREE", text(R.id.act_btn));
        assertEquals("Play the whole game now, no payment needed.", text(R.id.benefits_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.additional_benefits_tv).getVisibility());
        assertEquals(pink, ((ColorDrawable) dialog.findViewById(R.id.act_btn).getBackground()).getColor());
        assertEquals(pink, ImageViewCompat.getImageTintList((ImageView) dialog.findViewById(R.id.close_btn)).getDefaultColor());
        RecyclerView images = dialog.findViewById(R.id.game_image_rc);
        assertEquals(3, images.getAdapter().getItemCount());
        // Three items match the images the broker loaded in init.
        assertEquals(1, images.getItemDecorationCount());
    }

    @Test
    public void theIntFormSendsTheOpenEventAndTakesTheTheme() {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        // The int overload takes the theme's ordinal; the blue button shows it maps back to the
        // same theme.
        open(() -> Sylatia.showPurchaseDialog(sdk.game, "The Game", SdkTestSupport.PACKAGE, SdkTestSupport.KEY, Sylatia.ThemeColor.BLUE.ordinal()));

        sdk.event("EVENT_SDK_POPUP_OPEN");
        assertEquals(activity.getResources().getColor(R.color.blue_primary), ((ColorDrawable) dialog.findViewById(R.id.act_btn).getBackground()).getColor());
    }

    @Test
    public void withoutAnInGameTrialItOffersThePrice() {
        init(Sylatia.NO_GAME_TRIAL);
        open();

        assertEquals("Get full access", text(R.id.act_btn));
        assertEquals("Play this game and many more in full for $4.99 a month.", text(R.id.benefits_tv));
        assertEquals(View.GONE, dialog.findViewById(R.id.additional_benefits_tv).getVisibility());
    }

    @Test
    public void aRunningTrialShowsTheTimeLeftAndThePrice() {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        startTheTrial();
        open();

        // A one-day trial that has just started reads as 24 hours left.
        assertEquals("24 hours of your free trial left. Then play on for $4.99 a month.", text(R.id.benefits_tv));
    }

    @Test
    public void anExpiredTrialShowsThePrice() throws InterruptedException {
        init(Sylatia.ONE_SECOND_GAME_TRIAL);
        startTheTrial();
        // Sleeps just past the one-second trial so it has ended by the time the dialog opens.
        Thread.sleep(1100);
        open();

        assertEquals("Your free trial has ended. Play on for $4.99 a month.", text(R.id.benefits_tv));
    }

    @Test
    public void aSubscriberIsOfferedMoreGames() {
        // Registered before init and open, so the dialog is built in its subscriber form.
        SdkTestSupport.registerPaidUser();
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        open();

        assertEquals("Your subscription is active", text(R.id.purchase_title_tv));
        assertEquals("Play more games", text(R.id.act_btn));
        assertEquals("You play this game and many more in full.", text(R.id.benefits_tv));
    }

    @Test
    public void theActButtonStartsTheTrialWithConfettiAndBackToTheGameCloses() {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        open();

        dialog.findViewById(R.id.act_btn).performClick();

        assertTrue(SDKServiceBroker.getInstance().isInTrial());
        // The trial record is JSON stored under ENDING_TRIAL_TIME in the sylatia_sdk preferences;
        // only its activated flag is checked.
        assertTrue(sdk.app.getSharedPreferences("sylatia_sdk", 0).getString("ENDING_TRIAL_TIME", "").contains("\"trialActivated\":true"));
        assertEquals("Your free trial has started: 1 days of the whole game.", text(R.id.success_trial_benefits_tv));
        assertTrue(dialog.findViewById(R.id.success_confetti_lav) instanceof ParticleView);
        sdk.event("EVENT_SDK_INGAME_TRIAL_STARTED_SUCCESS");
        // Taken after the start event so that the single extra change can be tied to the return
        // button.
        int stateChanges = sdk.stateChanges;

        dialog.findViewById(R.id.success_return_game_btn).performClick();

        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(stateChanges + 1, sdk.stateChanges);
    }

    @Test
    public void withTheTrialUsedItOpensTheStoreAndWatchesForTheMasterApp() {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        startTheTrial();
        open();

        dialog.findViewById(R.id.act_btn).performClick();

        ClipboardManager clipboard = (ClipboardManager) sdk.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Comma-separated: SDK key, game package, then false.
        assertEquals("demo-sdk-key,com.veldeza.ironsnoutsteamed,false", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("https://play.google.com/store/apps/details?id=com.multiscription.app", shadowOf(activity).getNextStartedActivity().getDataString());
        // The monitor service receives the SDK key so it can pass it on if the app appears;
        // MasterAppMonitorServiceTest covers that side.
        Intent monitor = shadowOf(activity).getNextStartedService();
        assertEquals(MasterAppMonitorService.class.getName(), monitor.getComponent().getClassName());
        assertEquals(SdkTestSupport.KEY, monitor.getStringExtra(MasterAppMonitorService.SOURCE_SDK_KEY));
        sdk.event("EVENT_SDK_REDIRECT_TO_GOOGLE_PLAY_STORE");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withTheTrialUsedAnInstalledMasterAppIsOpened() {
        // With the app already installed, the button launches it directly instead of opening the
        // store.
        SdkTestSupport.installMasterApp(sdk.app);
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        startTheTrial();
        open();

        dialog.findViewById(R.id.act_btn).performClick();

        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.multiscription.app", launched.getComponent().getPackageName());
        assertEquals(SdkTestSupport.PACKAGE, launched.getStringExtra("SOURCE_APPLICATION_PACKAGE_ID"));
        sdk.event("EVENT_SDK_REDIRECT_TO_SYLATIA_APP");
    }

    @Test
    public void aboutCloseAndBackSendTheirEventsAndStopTheSlider() throws ReflectiveOperationException {
        init(Sylatia.ONE_DAY_GAME_TRIAL);
        open();
        dialog.findViewById(R.id.about_sylatia_tv).performClick();
        sdk.event("EVENT_SDK_WHAT_IS_SYLATIA");
        assertTrue(autoPaging());
        dialog.findViewById(R.id.close_btn).performClick();
        sdk.event("EVENT_SDK_POPUP_CLOSE");
        assertTrue(activity.isFinishing());
        assertFalse(autoPaging());
        // Clears recorded events so the second POPUP_CLOSE can only come from back, not from the
        // close button.
        sdk.server.events.clear();

        open();
        dialog.onBackPressed();

        sdk.event("EVENT_SDK_POPUP_CLOSE");
        assertTrue(activity.isFinishing());
        assertFalse(autoPaging());
    }

    @Test
    public void anInactiveProjectOpensNothing() {
        // An inactive project's key: init still succeeds, and showPurchaseDialog must then start
        // no activity.
        sdk.init(Sylatia.ONE_DAY_GAME_TRIAL, "paused-sdk-key");
        sdk.event("EVENT_SDK_INIT_SUCCESS");

        Sylatia.showPurchaseDialog(sdk.game, "The Game", SdkTestSupport.PACKAGE, "paused-sdk-key", Sylatia.ThemeColor.GOLD);
        TestSupport.waitUntil(() -> true);

        assertNull(shadowOf(sdk.game).getNextStartedActivity());
    }
}
