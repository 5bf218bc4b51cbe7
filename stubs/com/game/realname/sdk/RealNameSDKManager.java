package com.game.realname.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the real-name (identity sign-in) SDK, a sign-in service that is not rebuilt: its activity
 * callbacks log each activity they see created and resumed, where the real SDK would check the player.
 */
public class RealNameSDKManager {
    private static final String TAG = "RealNameSDK";

    public static Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.i(TAG, "created " + activity.getClass().getName());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.i(TAG, "resumed " + activity.getClass().getName());
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
