package com.xiaomi.ad;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Xiaomi ad SDK's entry point (an ad service, not rebuilt): logs the start.
 */
public class AdSdk {
    public static void initialize(Context context, String appId) {
        Log.i("AdSdk", "initialized for " + context.getPackageName() + " with app id " + appId);
    }
}
