/*
 * Wraps one ad SDK and one analytics SDK behind static calls. initApp sets up the SDK, and
 * initView stores the activity that every later call uses, so it must run before any show or
 * lifecycle call. showInterstitial builds a fresh InterstitialAd and requests it on the UI thread.
 * onResume, the back key and every fifth showCountIntersititial call trigger it. Ad events set a
 * flag that keeps the next resume from showing another ad.
 */
package com.ads.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.Interstitial.InterstitialAd;

public class ADCode {
	// 开发者应用 APP_ID
	private static final String APP_ID = "YOUR_APP_ID"; 

	static InterstitialAd interstitial;
	private static Activity mContext;
	/**
	 * Counts showCountIntersititial calls since the last count-triggered or back-key show; both
	 * reset it to 0.
	 */
	private static int num = 0;

	static String interstitialPlacementID = APP.getMetaDataValue("INTERSTITIALID");

	private static boolean showResumeInterstitial;
	/**
	 * Set by ad events through setOutFromAD, so returning from an ad does not start a new one.
	 */
	private static boolean outFromShowResumeInterstitial;
	
	static {
		showResumeInterstitial = false;
		outFromShowResumeInterstitial = false;
	}

	public static void initApp(Context appContext) {
		
		AdSdk.initialize(appContext, APP_ID);
	}
	
	public static void initView(Activity inActivity) {
		mContext = inActivity;
		Log.d("tag",interstitialPlacementID);
	}

	public static void showInterstitial() {
		Log.i("xiaomi", "showInterstitial");
		// A new InterstitialAd is built per call; the runnable keeps the one it was built with.
		interstitial = new InterstitialAd(mContext, mContext);
		// The runnable reads interstitial in its field initializer here, on the calling thread,
		// before it is posted.
		mContext.runOnUiThread(new ShowInterstitialRunnable());
	}



	public static void showResumeIntersititial() {
			showResumeInterstitial = true;
	}
	
	public static void setOutFromAD() {
	
		outFromShowResumeInterstitial = true;
	}
	
	public static void createBanner(int id) {
	}

	public static void createBanner(View inView) {
	}
	
	public static void showBanner() {
	}
	
	public static void hideBanner() {
	}
	
	public static void onResume() {
		MobclickAgent.onResume(mContext);
		if (showResumeInterstitial && !outFromShowResumeInterstitial) {
			showInterstitial();
		}
		// Cleared after every resume, so one ad event suppresses only the next resume's
		// interstitial.
		outFromShowResumeInterstitial = false;
	}
	 
	public static void onPause() {
		MobclickAgent.onPause(mContext);
	}
	
	public static void onKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showInterstitial();
			num = 0;
		}
	}
	
	public static void showCountIntersititial() {
		num++;
		// Calls 1 to 4 only count up; the fifth shows an ad and resets, so the tenth shows the
		// next one.
		if (num == 5) {
			showInterstitial();
			num = 0;
		}
	}

	public static void createBannerBlockView(View view) {
	}

	public static void createBannerBlockView() {
	}
}
