package com.xiaomi.ad;

/**
 * Stand-in for the Xiaomi ad SDK's splash listener (an ad service, not rebuilt).
 */
public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdClick();
}
