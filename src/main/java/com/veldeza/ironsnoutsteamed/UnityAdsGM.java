/*
 * Connects the Unity Ads SDK to the GameMaker runner. The game calls the init, GDPR-metadata, load
 * and show methods, and the SDK reports back through this object and its two listener fields. Each
 * callback becomes a ds_map posted as an async event whose "type" key names what happened. All of
 * these methods share the static activity.
 */
package com.veldeza.ironsnoutsteamed;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.MetaData;
import com.yoyogames.runner.RunnerJNILib;

public class UnityAdsGM implements IUnityAdsInitializationListener  {

	/**
	 * Read once when the class initializes, so a later change to RunnerActivity.CurrentActivity is
	 * not seen here.
	 */
	public static Activity activity = RunnerActivity.CurrentActivity;	
	
	/**
	 * Every posted map uses this same event id, so the game's handler must tell events apart by
	 * the "type" key.
	 */
	private static final int EVENT_OTHER_SOCIAL = 70;

	/**
	 * The game passes a number rather than a boolean, so the comparison is strict: 1 turns test
	 * mode on, while 0 and exactly 0.5 turn it off. Success or failure comes back through
	 * onInitializationComplete or onInitializationFailed.
	 */
	public void UnityAds_init(String sGameID, double bTestMode ) {
		boolean testMode = bTestMode>0.5;
		UnityAds.initialize(activity, sGameID, testMode, this);		
	}

	/**
	 * Unlike UnityAds_init, this uses >=, so exactly 0.5 counts as consent given.
	 */
	public void UnityAds_setMetadata_GDPR(double gdpr_consent) {
		MetaData gdprMetaData = new MetaData(activity);
		if(gdpr_consent>=0.5) {
			gdprMetaData.set("gdpr.consent", true); // GDPR-consent by the user
		} else {
			gdprMetaData.set("gdpr.consent", false); // GDPR-consent revoked by the user
		}
		// The values set above take effect only once the metadata is committed.
		gdprMetaData.commit();
	}
	

	/**
	 * The outcome arrives via showListener as a UnityStart, UnityFinish or UnityError event.
	 */
	public void UnityAds_show(String sPlacementID) {

		UnityAds.show(activity,
      	sPlacementID, //Specify the ad placement ID
        new UnityAdsShowOptions(),
        showListener);

	}
	
	/**
	 * The outcome arrives via loadListener as a UnityReady or UnityFail event.
	 */
	public void UnityAds_load(String sPlacementID) {
		UnityAds.load(sPlacementID, loadListener);
	}
	
	
	public void onUnityAdsReady(String placementId){		
		// Each event method follows the same pattern: create a map, add "type" and usually
		// "placementId", then post it with EVENT_OTHER_SOCIAL.
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityReady");
		RunnerJNILib.DsMapAddString(dsMap, "placementId", placementId );		
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	public void onUnityAdsFailed(String placementId){
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityFail");
		RunnerJNILib.DsMapAddString(dsMap, "placementId", placementId );
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	public void onUnityAdsStart(String placementId){
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityStart");
		RunnerJNILib.DsMapAddString(dsMap, "placementId", placementId );
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	public void onUnityAdsFinish(String placementId, UnityAds.UnityAdsShowCompletionState state){
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityFinish");
		RunnerJNILib.DsMapAddString(dsMap, "placementId", placementId );				
		// COMPLETED maps to "complete" and SKIPPED to "skipped". Any other state, or null, gives
		// "unknown".
		if(state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
			RunnerJNILib.DsMapAddString(dsMap, "adState", "complete" );
		} else {
			if(state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
				RunnerJNILib.DsMapAddString(dsMap, "adState", "skipped" );
			} else {
				RunnerJNILib.DsMapAddString(dsMap, "adState", "unknown" );
			}
		}
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	public void onUnityAdsError(String placementId, String errormessage) {		
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityError");
		// Holds the SDK's failure message, so the game can show or log the reason.
		RunnerJNILib.DsMapAddString(dsMap, "value", errormessage );
		RunnerJNILib.DsMapAddString(dsMap, "placementId", placementId );
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	public void onUnityAdsInit() {
		int dsMap = RunnerJNILib.jCreateDsMap(null, null, null);
		RunnerJNILib.DsMapAddString(dsMap, "type", "UnityInit");
		RunnerJNILib.CreateAsynEventWithDSMap(dsMap, EVENT_OTHER_SOCIAL);
	}
	
	@Override
  	public void onInitializationComplete() {
		Log.v("yoyo", "Unity Ads Initialized!");
		this.onUnityAdsInit();
	}
	
	@Override
  	public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
		// Only logged, so the game gets no async event when initialization fails.
		Log.e("yoyo", "Unity Ads initialization failed with error: [" + error + "] " + message);

	}

	/**
	 * The listener is created once per instance, and its callbacks call back into this object's
	 * event methods.
	 */
	private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {

		@Override
		public void onUnityAdsAdLoaded(String placementId) {
		  Log.i("yoyo","Unity Ads LOADED: " + placementId);
		  onUnityAdsReady(placementId);
		}

		@Override
		public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
		  Log.e("yoyo","Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
		  onUnityAdsFailed(placementId);
		}
   	};

	private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
		@Override
		public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
			Log.e("yoyo", "Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);
			onUnityAdsError(placementId,message);
		}
	
		@Override
		public void onUnityAdsShowStart(String placementId) {
			Log.v("yoyo", "onUnityAdsShowStart: " + placementId);
			onUnityAdsStart(placementId);
		}
	
		@Override
		public void onUnityAdsShowClick(String placementId) {
			// Clicks are only logged and produce no event for the game.
			Log.v("yoyo", "onUnityAdsShowClick: " + placementId);
		}
	
		@Override
		public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
			Log.v("yoyo", "onUnityAdsShowComplete: " + placementId);		
			onUnityAdsFinish(placementId, state);
		}
	};
	
}
