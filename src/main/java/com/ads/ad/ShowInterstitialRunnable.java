package com.ads.ad;

import com.xiaomi.ad.Interstitial.InterstitialAd;

class ShowInterstitialRunnable implements Runnable {
	// The ad that showInterstitial built for this run; a later call replaces ADCode.interstitial.
	final InterstitialAd ad = ADCode.interstitial;

	@Override
	public void run() {
		// Runs on the UI thread; the ad shows later from the listener once its view is created.
		ad.requestAd(ADCode.interstitialPlacementID, new InterstitialListener(this));
	}
}
