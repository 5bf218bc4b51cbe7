/*
 * Serves as the static entry point for a host app or plugin. init stores the callback, posts
 * broker setup and an app-status fetch to the main thread, and starts a one-second loop that keeps
 * calling pluginStateChanged. Query methods delegate to the SDKServiceBroker singleton.
 * showPurchaseDialog launches PurchaseActivity with its settings packed as intent extras when the
 * broker reports the project active. init needs a non-null callback, because the tick loop and the
 * fetch callbacks call it unchecked.
 */
package com.sylatia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sylatia.commonlib.Callback;
import com.sylatia.commonlib.Environment;
import com.sylatia.sdk.model.SDKServiceBroker;

public class Sylatia
{
    public static final String TEST = "TEST";
    public static final String PRODUCTION = "PRODUCTION";

    /**
     * Trial lengths are in milliseconds; for example, ONE_WEEK_GAME_TRIAL is 7 × 24 × 3,600,000 =
     * 604,800,000.
     */
    public static final long ONE_MINUTE_GAME_TRIAL = 60 * 1000;
    public static final long ONE_SECOND_GAME_TRIAL = 1 * 1000;
    public static final long ONE_HOUR_GAME_TRIAL = 60 * 60 * 1000;
    public static final long ONE_WEEK_GAME_TRIAL = 7 * 24 * ONE_HOUR_GAME_TRIAL;
    public static final long ONE_DAY_GAME_TRIAL = 24 * ONE_HOUR_GAME_TRIAL;
    public static final long NO_GAME_TRIAL = -1;

    public static final long BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY = ONE_DAY_GAME_TRIAL;
    public static final long BENEFIT_NOTIFICATION_FREQUENCY_EVERY_3_DAYS = 3 * BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY;
    public static final long BENEFIT_NOTIFICATION_FREQUENCY_EVERY_WEEK = 7 * BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY;
    /**
     * Thirty days is 30 × 86,400,000 = 2,592,000,000 ms, past the int maximum of 2,147,483,647, so
     * these constants must stay long.
     */
    public static final long BENEFIT_NOTIFICATION_FREQUENCY_EVERY_MONTH = 30 * BENEFIT_NOTIFICATION_FREQUENCY_EVERY_DAY;

    /**
     * Constant order matters: PurchaseActivity turns the passed index back into a constant through
     * values(), so reordering changes which theme an index selects.
     */
    public enum ThemeColor
    {
        GOLD, /* The default */
        PINK,
        GREEN,
        BLUE,
    }

    /**
     * Runs the SDK setup, the purchase screen launch and the plugin callbacks on the main thread.
     */
    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Public so PurchaseActivity can notify it on dismissal; it is null until init assigns it.
     */
    public static PluginCallback pluginCallback = null;

    public static void init(final Application applicationContext,
                            final Context context,
                            final long inGameTrialPeriod,
                            final long notificationFireRate,
                            final String version,
                            final String sdkKey,
                            final String packageId, final PluginCallback callback)
    {
        pluginCallback = callback; // save the pluginCallback for use in an infinity callback loop

        // Setup is deferred to the main thread. If init is itself called there, setup runs after
        // init returns, so the tick is scheduled first but fires a second later.
        sMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SDKServiceBroker.getInstance().init(applicationContext, context, inGameTrialPeriod, notificationFireRate, version, sdkKey, packageId);

                // Fetch the app status
                SDKServiceBroker.getInstance().fetchAppStatus(new Callback()
                {
                    @Override
                    public void success(Object o)
                    {
                        SDKServiceBroker.getInstance().appVisible();

                        callback.pluginReady();

                        SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_INIT_SUCCESS");
                    }

                    @Override
                    public void failure(String code)
                    {
                        callback.pluginReady();

                        SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_INIT_FAIL");
                    }
                });
            }
        });

        makeCallbackTick();
    }

    private static void makeCallbackTick()
    {
        // Reposts itself every 1000 ms with no stop condition, and each init call starts one more
        // such chain. A null pluginCallback here throws on the main thread.
        sMainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pluginCallback.pluginStateChanged();

                makeCallbackTick();
            }
        }, 1000);
    }

    public static void setEnvironment(String env)
    {
        // env must exactly match an Environment constant name; otherwise valueOf throws
        // IllegalArgumentException, and null throws NullPointerException.
        SDKServiceBroker.getInstance().useEnvironment(Environment.valueOf(env));
    }

    public static boolean hasActiveSubscription()
    {
        return SDKServiceBroker.getInstance().hasActiveSubscription();
    }

    public static boolean isInGameTrial()
    {
        return SDKServiceBroker.getInstance().isInTrial();
    }

    public static boolean isInGameTrialExpired()
    {
        return SDKServiceBroker.getInstance().getTrialPeriod().hasExpired();
    }

    public static String getTrialTrialLeftFormatted()
    {
        return SDKServiceBroker.getInstance().getTrialLeftFormatted();
    }

    public static long getTrialTimeLeft()
    {
        return SDKServiceBroker.getInstance().getTrialTimeLeft();
    }

    public static String getLocalizedSubscriptionPrice()
    {
        return SDKServiceBroker.getInstance().getLocalizedSubscriptionPrice();
    }

    public static boolean inGameTrialAllowed()
    {
        return SDKServiceBroker.getInstance().inGameTrialAllowed();
    }

    public static void showPurchaseDialog(final Context ctx, final String appName, final String packageId, final String sdkKey, final int themeColorIndex)
    {
        // When the broker reports the project inactive, the call does nothing: no event and no
        // activity. This overload also records EVENT_SDK_POPUP_OPEN before posting, which the
        // ThemeColor overload does not.
        if (SDKServiceBroker.getInstance().isProjectActive())
        {
            SDKServiceBroker.getInstance().registerEvent("EVENT_SDK_POPUP_OPEN");

            sMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(ctx, PurchaseActivity.class);

                    intent.putExtra(PurchaseActivity.APP_NAME, appName);
                    intent.putExtra(PurchaseActivity.PACKAGE_ID, packageId);
                    intent.putExtra(PurchaseActivity.SDK_KEY, sdkKey);
                    // The raw index is forwarded unchecked, so it must lie between 0 and 3 for
                    // PurchaseActivity's lookup.
                    intent.putExtra(PurchaseActivity.THEME_COLOR, themeColorIndex);

                    ctx.startActivity(intent);
                }
            });
        }
    }

    public static void showPurchaseDialog(final Context ctx, final String appName, final String packageId, final String sdkKey, final ThemeColor themeColor)
    {
        if (SDKServiceBroker.getInstance().isProjectActive())
        {
            sMainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(ctx, PurchaseActivity.class);

                    intent.putExtra(PurchaseActivity.APP_NAME, appName);
                    intent.putExtra(PurchaseActivity.PACKAGE_ID, packageId);
                    intent.putExtra(PurchaseActivity.SDK_KEY, sdkKey);
                    // ordinal() always yields a valid index, but a null themeColor throws inside
                    // the posted runnable on the main thread rather than in the caller.
                    intent.putExtra(PurchaseActivity.THEME_COLOR, themeColor.ordinal());

                    ctx.startActivity(intent);
                }
            });
        }
    }

    /**
     * Does nothing; the purchase dialog lives in PurchaseActivity.
     */
    @Deprecated
    public static void dismiss()
    {
    }

    public static String getVersionNumber()
    {
        return "2.4.4";
    }
}
