package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads SDK's show options (an ad service, not rebuilt); this project sets none.
 */
public class UnityAdsShowOptions {
}
