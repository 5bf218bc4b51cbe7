package com.ads.ad;

class ShowInterstitialRunnable implements Runnable {
	@Override
	public void run() {
		// Runs on the UI thread; the ad shows later from the listener once its view is created.
		ADCode.intersititial.requestAd(ADCode.interstitialPlacementID, new InterstitialListener(this));
	}
}
