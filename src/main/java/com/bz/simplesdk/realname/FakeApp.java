/*
 * Extends the runner application so that, after the parent's own startup, the real-name SDK
 * manager's shared activity lifecycle callbacks are registered on the app.
 */
package com.bz.simplesdk.realname;

import android.app.Application;
import android.content.Context;

import com.game.realname.sdk.RealNameSDKManager;
import com.veldeza.ironsnoutsteamed.RunnerApplication;

public class FakeApp extends RunnerApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachBaseContextInit(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after the parent's onCreate, so the callbacks are registered once the parent has
        // initialised.
        onCreateInit(this);
    }

    public static void attachBaseContextInit(Context base) {

    }

    public static void onCreateInit(Application application) {
        // Passes the same static callbacks object held by the SDK manager.
        application.registerActivityLifecycleCallbacks(RealNameSDKManager.activityLifecycleCallbacks);
    }
}
