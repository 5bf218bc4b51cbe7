package com.xiaomi.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Xiaomi ad SDK's splash ad (an ad service, not rebuilt): a request puts a plain ad view
 * into the container and presents it, then dismisses it after a few seconds; a click on it reports the
 * click instead. A missing position id fails the request.
 */
public class SplashAd {
    static final long DISPLAY_MILLIS = 3000;

    private final Activity activity;
    private final ViewGroup container;
    private final SplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismissed();
        }
    };

    public SplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void requestAd(String positionId) {
        if (positionId == null || positionId.isEmpty()) {
            listener.onAdFailed("no position id");
            return;
        }
        TextView adView = new TextView(activity);
        adView.setText("Splash ad " + positionId);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(57, 73, 171));
        adView.setTextColor(Color.WHITE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeCallbacks(dismiss);
                listener.onAdClick();
            }
        });
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
        handler.postDelayed(dismiss, DISPLAY_MILLIS);
    }
}
