/*
 * Keeps a screen wake lock from onCreate to onDestroy while onHandleIntent runs the polling loop.
 * IntentService handles start intents one at a time on a single worker thread and destroys the
 * service once the queue is empty. The lock therefore covers every polling run, queued ones
 * included.
 */
package com.sylatia.sdk;

import android.app.IntentService;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

/**
 * Polls once a second until the master app package has a launch intent, then starts it with the
 * calling game's package id and SDK key; gives up when it is not installed within INSTALL_WAIT_MS.
 */
public class MasterAppMonitorService extends IntentService
{
    /**
     * Extra keys the starting intent should carry; a missing one is forwarded to the launched app
     * as null.
     */
    public static final String SOURCE_PACKAGE_ID = "SOURCE_PACKAGE_ID";
    public static final String SOURCE_SDK_KEY = "SOURCE_SDK_KEY";
    /**
     * 10 × 60 × 1000 = 600,000 ms; with a one-second sleep per pass that allows about 600 checks.
     */
    private static final long INSTALL_WAIT_MS = 10 * 60 * 1000;

    private PowerManager.WakeLock mWakeLock;

    public MasterAppMonitorService()
    {
        super("MasterAppMonitorService");
    }

    @Override
    protected void onHandleIntent(final Intent intent)
    {
        if (intent == null) return;

        // run() is invoked directly rather than start(), so the loop executes on the worker thread
        // and onHandleIntent returns only after it ends.
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();

                boolean app_opened = false;
                final long giveUpAt = SystemClock.elapsedRealtime() + INSTALL_WAIT_MS;

                // The loop ends once the launch intent resolves; while the package is missing it
                // keeps polling, until giveUpAt.
                while (!app_opened && SystemClock.elapsedRealtime() < giveUpAt)
                {
                    try
                    {
                        Thread.sleep(1000);

                        Log.d("DEBUG", "Test...");

                        /* Open Master app from here */
                        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.multiscription.app");

                        if (launchIntent != null)
                        {
                            app_opened = true;

                            launchIntent.putExtra("MASTER_APP_OPENED_WITHIN_GAME", true);
                            launchIntent.putExtra("SOURCE_APPLICATION_PACKAGE_ID", intent.getStringExtra(SOURCE_PACKAGE_ID));
                            launchIntent.putExtra("SOURCE_APPLICATION_SDK_KEY", intent.getStringExtra(SOURCE_SDK_KEY));
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getApplicationContext().startActivity(launchIntent);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        // After an interrupt the flag is still false, so polling carries on until
                        // the deadline.
                        e.printStackTrace();
                    }

                }
            }
        }.run();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        Log.d("DEBUG", "MasterAppMonitorService onCreate() method is invoked.");

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen lit briefly after the lock is released.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MasterAppMonitorService:WakeLock");

        mWakeLock.acquire();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Log.d("DEBUG", "MasterAppMonitorService onDestroy() method is invoked.");

        // The isHeld check keeps release from throwing when the lock is no longer held.
        if (mWakeLock.isHeld())
        {
            mWakeLock.release();
        }
    }
}
