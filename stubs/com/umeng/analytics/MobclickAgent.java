package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (an outside service): tracks each activity's session from resume to
 * pause and logs its length, where the real SDK would report it.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> sessionStarts = new HashMap<>();

    public static void onResume(Context context) {
        sessionStarts.put(context.getClass().getName(), SystemClock.elapsedRealtime());
        Log.i(TAG, "session start " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Long start = sessionStarts.remove(context.getClass().getName());
        if (start != null) {
            Log.i(TAG, "session end " + context.getClass().getName() + " after " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
