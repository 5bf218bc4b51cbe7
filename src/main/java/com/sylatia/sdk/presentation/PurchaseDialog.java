/*
 * Runs a full-screen dialog that offers a free in-game trial, shows the trial or subscription
 * state, or sends the user on to a companion app. `onCreate` picks the theme colors and builds the
 * purchase layout: a top bar, a snapping image pager with dot indicators that pages itself on a
 * Handler timer, and texts and an action button chosen from the subscription and trial state held
 * by SDKServiceBroker. Clicks land in the single `onClick`. There, starting the trial swaps in a
 * success layout with a confetti animation, and the other paths log an event and then dismiss the
 * dialog or launch the companion app or its store page.
 */
package com.sylatia.sdk.presentation;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylatia.commonlib.ParticleView;
import com.sylatia.sdk.MasterAppMonitorService;
import com.sylatia.sdk.R;
import com.sylatia.sdk.Sylatia;
import com.sylatia.sdk.model.SDKServiceBroker;
import com.sylatia.sdk.model.TrialPeriod;

import java.util.Locale;

/**
 * The dialog used for the purchase flow.
 */
public class PurchaseDialog extends Dialog implements View.OnClickListener {

    private final String sdkKey;
    private final String appName;
    private final String packageId;
    private final Sylatia.ThemeColor themeColor;
    /**
     * Taken from the broker once, when the dialog is constructed, and reused for every later state
     * check.
     */
    private final TrialPeriod trialPeriod = SDKServiceBroker.getInstance().getTrialPeriod();
    private RecyclerView gameImageRecyclerView;
    /**
     * Next pager position for the auto-scroll runnable. It cycles 0, 1, 2 and then wraps.
     */
    private int currentVisiblePageIndex = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the dialog.
     */
    private final Handler autoPageHandler = new Handler();
    /**
     * Set in onCreate and read only by the success layout, to color the confetti.
     */
    private int themeColorResource;

    public PurchaseDialog(Context context, String appName, String packageId, String sdkKey, Sylatia.ThemeColor themeColor) {
        super(context, R.style.PurchaseDialog);
        this.appName = appName;
        this.packageId = packageId;
        this.sdkKey = sdkKey;
        this.themeColor = themeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any layout is built, so themeColorResource is ready before the success
        // layout is shown.
        setThemeColor(themeColor);

        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Must run before setContentView in initLayout. Android refuses to change window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayout(R.layout.layout_purchase_dialog);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.act_btn) {
            // The trial is offered only when it has not been activated, trials are allowed, and
            // there is no active subscription. Any other combination takes the user to the
            // companion app instead.
            if (!trialPeriod.isTrialActivated() && SDKServiceBroker.getInstance().inGameTrialAllowed() && !SDKServiceBroker.getInstance().hasActiveSubscription()) {
                SDKServiceBroker.getInstance().setTrialPeriod(TrialPeriod.getInstance());
                SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_INGAME_TRIAL_STARTED_SUCCESS");

                // Replaces the whole content view with the success layout, so views from the
                // purchase layout, including the pager, stop being shown.
                initLayout(R.layout.layout_trial_success);
            } else {
                openMasterApp();
            }
        } else if (view.getId() == R.id.success_master_app_tv) {
            openMasterApp();
        } else if (view.getId() == R.id.success_return_game_btn) {
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_INGAME_TRIAL_STARTED_BACK_TO_GAME");

            dismiss();
        } else if (view.getId() == R.id.close_btn) {
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_POPUP_CLOSE");

            dismiss();
        } else if (view.getId() == R.id.about_sylatia_tv) {
            // Only logs here. Links inside this text are followed through the LinkMovementMethod
            // set on the view.
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_WHAT_IS_SYLATIA");

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: auto-paging stops.
        autoPageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_POPUP_CLOSE");

        // Logs the close event before the default handling dismisses the dialog.
        super.onBackPressed();
    }

    private void initLayout(int resourceId) {
        // Both layouts are rebuilt from scratch each time, so listeners and texts are set again
        // after every call.
        setContentView(resourceId);


        /************ top bar **********/

        initTopBar();

        // The top bar is set up for either layout, so both layouts must contain the title, close
        // and logo view ids; the lookups are used without null checks.
        if (resourceId == R.layout.layout_purchase_dialog) { // set up the content specific to the shown layout

            initTrialPurchaseLayout();
        } else if (resourceId == R.layout.layout_trial_success) {

            initSuccessLayout();
        }
    }

    /**
     * Maps the theme to its primary color, falling back to gold for any other value. This matches
     * getPrimaryColorResource.
     */
    private void setThemeColor(Sylatia.ThemeColor themeColor) {
        switch (themeColor) {
            case PINK:
                themeColorResource = R.color.pink_primary;
                break;
            case GREEN:
                themeColorResource = R.color.green_primary;
                break;
            case BLUE:
                themeColorResource = R.color.blue_primary;
                break;
            default:
                themeColorResource = R.color.gold_primary;
        }
    }

    private void initTopBar() {
        TextView topTextview = findViewById(R.id.purchase_title_tv);
        ImageView closeBtn = findViewById(R.id.close_btn);
        ImageView logoIv = findViewById(R.id.logo_iv);

        // A subscriber gets a fixed header; everyone else gets a header that includes the app
        // name.
        if (SDKServiceBroker.getInstance().hasActiveSubscription()) {
            topTextview.setText(getContext().getString(R.string.top_bar_header_with_subscription));
        } else {
            topTextview.setText(getContext().getString(R.string.top_bar_header, appName));
        }
        topTextview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // handle styling
        int colorResource = getPrimaryColorResource();
        // The close and logo icons are tinted with the theme's primary color.
        ImageViewCompat.setImageTintList(closeBtn, ColorStateList.valueOf(getContext().getResources().getColor(colorResource)));
        ImageViewCompat.setImageTintList(logoIv, ColorStateList.valueOf(getContext().getResources().getColor(colorResource)));

        // set listeners
        closeBtn.setOnClickListener(this);
    }

    private void initTrialPurchaseLayout() {
        /************************ image slider **************************/

        gameImageRecyclerView = findViewById(R.id.game_image_rc);
        // Glide is bound to the application context, so image requests follow the application's
        // lifecycle and not the dialog's.
        GameImageAdapter gameImageAdapter = new GameImageAdapter(Glide.with(getContext().getApplicationContext()), SDKServiceBroker.getInstance().getGameImageList());
        gameImageRecyclerView.setAdapter(gameImageAdapter);
        // Tells the RecyclerView that adapter changes will not alter its own size, so it can skip
        // some relayouts.
        gameImageRecyclerView.setHasFixedSize(true);

        // Makes each fling or drag settle on exactly one page, which is what lets the dot
        // decoration detect a settled page at offset zero.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(gameImageRecyclerView);

        // The primary color fills the active dot and the secondary color the inactive ones.
        DotIndicatorDecoration decoration = new DotIndicatorDecoration(getContext(), getPrimaryColorResource(), getSecondaryColorResource());
        gameImageRecyclerView.addItemDecoration(decoration);

        // stop the slide if finger touches the RC
        gameImageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag cancels auto-paging, and nothing restarts it
                // afterwards.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoPageHandler.removeCallbacksAndMessages(null);
                }
            }
        });

        /***************** about **************/
        TextView aboutTv = findViewById(R.id.about_sylatia_tv);
        aboutTv.setMovementMethod(LinkMovementMethod.getInstance());
        aboutTv.setOnClickListener(this);

        /*************** bottom half **************/
        TextView actButton = findViewById(R.id.act_btn);
        actButton.setOnClickListener(this);
        TextView benefitsTv = findViewById(R.id.benefits_tv);
        TextView additionalBenefitsTv = findViewById(R.id.additional_benefits_tv);


        // The checks run in priority order: subscription, then trials not allowed, then trial not
        // yet started, then trial running or expired. A subscriber never reaches the trial
        // branches.
        if (SDKServiceBroker.getInstance().hasActiveSubscription()) { // subscriber: show play more games button with subscription texts
            actButton.setText(getContext().getString(R.string.play_more_games));
            benefitsTv.setText(getContext().getString(R.string.has_subscription_text_title));
            additionalBenefitsTv.setText(getContext().getString(R.string.has_subscription_text_description));

        } else if (!SDKServiceBroker.getInstance().inGameTrialAllowed()) { // show regular play/download button and $ string with benefits
            actButton.setText(getContext().getString(R.string.act_btn));

            // Any exception while reading the price, for example missing price info, falls back to
            // a text without a cost.
            try {
                String cost = SDKServiceBroker.getInstance().getShazingInfo().getPrice();
                benefitsTv.setText(getContext().getString(R.string.no_trial_benefits, cost));
            } catch (Exception e) {
                benefitsTv.setText(getContext().getString(R.string.failed_no_trial_benefits));
            }

            additionalBenefitsTv.setVisibility(View.GONE);

        } else if (!trialPeriod.isTrialActivated()) { // show free trial button with the trial length and the benefits
            // Before activation the time left is the full duration with no rounding up. A one-week
            // duration gives 7 days, which is inserted into the button text and uppercased with
            // Locale.US.
            actButton.setText(getContext().getString(R.string.try_x_for_free, trialPeriod.getTimeLeftFormatted(getContext(), true)).toUpperCase(Locale.US));
            benefitsTv.setText(getContext().getString(R.string.trial_free_benefits));
            additionalBenefitsTv.setVisibility(View.VISIBLE);

        } else { // play button with cost string and benefits

            actButton.setText(getContext().getString(R.string.act_btn));
            additionalBenefitsTv.setVisibility(View.GONE);

            try {
                String cost = SDKServiceBroker.getInstance().getShazingInfo().getPrice();
                // Expired shows the price-only text. Otherwise passing false adds one to the shown
                // unit, so 5 h 30 min left reads as 6 hours.
                if (trialPeriod.hasExpired()) {
                    benefitsTv.setText(getContext().getString(R.string.expired_trial_benefits, cost));
                } else {
                    benefitsTv.setText(getContext().getString(R.string.trial_activated_x_left, trialPeriod.getTimeLeftFormatted(getContext(), false), cost));
                }
            } catch (Exception e) {
                if (trialPeriod.hasExpired()) {
                    benefitsTv.setText(getContext().getString(R.string.failed_expired_trial_benefits));

                } else {
                    benefitsTv.setText(getContext().getString(R.string.failed_trial_activated_x_left, trialPeriod.getTimeLeftFormatted(getContext(), false)));
                }
            }
        }


        // Called each time this layout is built, so each build posts a new auto-scroll loop.
        setupAutoScrolling();

    }

    private void setupAutoScrolling() {
        // set up the rc to get automatically scrolled
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Wraps after positions 0, 1 and 2. The first run scrolls to 0, later runs to 1
                // and then 2, and when the index reaches 3 it resets to 0, however many images the
                // adapter holds.
                currentVisiblePageIndex = currentVisiblePageIndex >= 3 ? 0 : currentVisiblePageIndex;
                gameImageRecyclerView.smoothScrollToPosition(currentVisiblePageIndex);
                currentVisiblePageIndex++;
                // Reposts itself every 2500 ms. That makes the loop endless until a drag or onStop
                // removes the callbacks.
                autoPageHandler.postDelayed(this, 2500);
            }
        };
        // The callbacks run until a drag or onStop clears them.
        autoPageHandler.post(runnable);
    }

    private void initSuccessLayout() {
        TextView returnToGameBtn = findViewById(R.id.success_return_game_btn);
        TextView trialBenefitsTv = findViewById(R.id.success_trial_benefits_tv);
        TextView masterAppTv = findViewById(R.id.success_master_app_tv);
        ParticleView confettiLav = findViewById(R.id.success_confetti_lav);
        // Uses the color chosen in onCreate, so setThemeColor must have run before this layout is
        // shown.
        confettiLav.setColor(getContext().getResources().getColor(themeColorResource));


        returnToGameBtn.setOnClickListener(this);
        // The trial length shown comes from the broker's day count, not from TrialPeriod.
        trialBenefitsTv.setText(getContext().getResources().getString(R.string.success_trial_benefits, SDKServiceBroker.getInstance().getTrialDays()));
        masterAppTv.setOnClickListener(this);

        // show animation after laying out the button view
        returnToGameBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Emission point is the button center in window coordinates. For a button at (100,
                // 800) that is 200 wide and 60 high, it is (200, 830).
                int buttonPosition[] = new int[2];
                // calculate button location on the screen
                returnToGameBtn.getLocationInWindow(buttonPosition);
                // set button center to the animation emission point
                confettiLav.playAnimation(new PointF(buttonPosition[0] + returnToGameBtn.getWidth() / 2F, buttonPosition[1] + returnToGameBtn.getHeight() / 2F));
                // stop listening after the first layout
                returnToGameBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }

    private void openMasterApp() {
        // Returns null when the companion app is not installed or has no launchable activity; the
        // branch below depends on that.
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.multiscription.app");

        ClipboardManager clipboard = (ClipboardManager) this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        Boolean hasSubscription = SDKServiceBroker.getInstance().hasActiveSubscription();
        // The clipboard gets "key,package,flag", where the flag is the subscription state written
        // as true or false.
        ClipData clip = ClipData
                .newPlainText("Sylatia", this.sdkKey + "," + this.packageId + "," + hasSubscription);

        // The logged value leaves out the subscription flag that the clipboard text includes.
        Log.d("PurchaseDialog", "Copy to clipboard: value = " + this.sdkKey + "," + this.packageId);

        clipboard.setPrimaryClip(clip);


        // check whether the master app is installed or not
        if (launchIntent != null) {
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_REDIRECT_TO_SYLATIA_APP");
            launchIntent.putExtra("MASTER_APP_OPENED_WITHIN_GAME", true);
            launchIntent.putExtra("SOURCE_APPLICATION_PACKAGE_ID", this.packageId);
            launchIntent.putExtra("SOURCE_APPLICATION_SDK_KEY", this.sdkKey);
            //start sylatia when installed
            getContext().startActivity(launchIntent);
        } else {
            // Not installed: the store page opens, and a background service is started with the
            // same package and key.
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_REDIRECT_TO_GOOGLE_PLAY_STORE");

            //if Sylatia is not installed, it will open google play store
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.multiscription.app")));
            //start a service in the background to watch for the app being installed
            Intent intent = new Intent(getContext(), MasterAppMonitorService.class);
            intent.putExtra(MasterAppMonitorService.SOURCE_PACKAGE_ID, this.packageId);
            intent.putExtra(MasterAppMonitorService.SOURCE_SDK_KEY, this.sdkKey);
            getContext().startService(intent);
        }

        // The dialog closes on both paths once the redirect has started.
        dismiss();
    }

    /**
     * Maps the theme to its primary color resource. GOLD and any unmatched value both give gold.
     */
    private int getPrimaryColorResource() {
        int colorResource;
        switch (themeColor) {
            case PINK:
                colorResource = R.color.pink_primary;
                break;
            case GREEN:
                colorResource = R.color.green_primary;
                break;
            case BLUE:
                colorResource = R.color.blue_primary;
                break;
            case GOLD:
                colorResource = R.color.gold_primary;
                break;
            default:
                colorResource = R.color.gold_primary;
        }
        return colorResource;
    }

    /**
     * Same mapping as the primary colors, but for the secondary shades used by the inactive dots.
     */
    private int getSecondaryColorResource() {
        int colorResource;
        switch (themeColor) {
            case PINK:
                colorResource = R.color.pink_secondary;
                break;
            case GREEN:
                colorResource = R.color.green_secondary;
                break;
            case BLUE:
                colorResource = R.color.blue_secondary;
                break;
            case GOLD:
                colorResource = R.color.gold_secondary;
                break;
            default:
                colorResource = R.color.gold_secondary;
        }
        return colorResource;
    }
}
