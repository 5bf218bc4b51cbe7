package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initialize completes for a game id (and
 * fails without one); load reports a placement loaded once initialized, else fails to load; show starts
 * and completes a loaded placement, else reports a show failure.
 */
public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();

    public static void initialize(Activity activity, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        if (gameId == null || gameId.isEmpty()) {
            listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "no game id");
            return;
        }
        initialized = true;
        listener.onInitializationComplete();
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (!initialized) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized");
            return;
        }
        loadedPlacements.add(placementId);
        listener.onUnityAdsAdLoaded(placementId);
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loadedPlacements.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "placement " + placementId + " is not loaded");
            return;
        }
        listener.onUnityAdsShowStart(placementId);
        listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
    }
}
