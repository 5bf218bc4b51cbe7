package com.xiaomi.ad.Interstitial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * Stand-in for the Xiaomi ad SDK's interstitial (an ad service, not rebuilt): a request, answered later on
 * the main thread as a network load would be, builds a plain ad view, loads it and reports it created; show() lays it over the activity and reports the showing; a tap
 * closes it. A missing placement id reports an error.
 */
public class InterstitialAd {
    private final Activity activity;
    private AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;

    public InterstitialAd(Context context, Activity activity) {
        this.activity = activity;
    }

    public void requestAd(final String placementId, AdListener adListener) {
        listener = adListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                load(placementId);
            }
        });
    }

    private void load(String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            listener.onAdError(new AdError("no placement id"));
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Interstitial ad " + placementId + " (tap to close)");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0, 105, 92));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                ((ViewGroup) clicked.getParent()).removeView(clicked);
                listener.onAdEvent(new AdEvent(AdEvent.CLOSE));
            }
        });
        adView = view;
        listener.onAdLoaded();
        listener.onViewCreated(view);
    }

    public boolean isReady() {
        return adView != null && adView.getParent() == null;
    }

    public void show() {
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdEvent(new AdEvent(AdEvent.SHOW));
    }
}
