package com.xiaomi.ad;

import android.view.View;

import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

/**
 * Stand-in for the Xiaomi ad SDK's interstitial listener (an ad service, not rebuilt).
 */
public interface AdListener {
    void onViewCreated(View view);

    void onAdLoaded();

    void onAdEvent(AdEvent event);

    void onAdError(AdError error);
}
