/*
 * Sends named analytics events to a Facebook AppEventsLogger tied to the current runner activity,
 * optionally with parameters passed as a JSON object string and flattened into a Bundle of string
 * values.
 */
package com.veldeza.ironsnoutsteamed;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FbAnalyticsGM {
	
 private AppEventsLogger logger = null;
 
	  /**
	   * The logger is built once, from whichever activity is current at construction, and reused
	   * by both log methods.
	   */
	  public FbAnalyticsGM() {
		  
		  logger = AppEventsLogger.newLogger(RunnerActivity.CurrentActivity);
	  }
	 
	 public void FbAnalytics_logEvent(String name){
		 
		 logger.logEvent(name);
		 
	 }

	 public void FbAnalytics_logEventWithParams(String name, String mapString) {
	 
		 // If mapString is not valid JSON, the event is still logged, with a null Bundle.
		 logger.logEvent(name, jsonStringToBundle(mapString));
		 
	 }
  
  // Json to Bundle; returns null if the string is not valid JSON
  public static Bundle jsonStringToBundle(String jsonString) {
    try {
      JSONObject json = toJsonObject(jsonString);

      return jsonToBundle(json);
    } catch (JSONException e) {
      return null;
    }
  }

  public static JSONObject toJsonObject(String json) throws JSONException {
    return new JSONObject(json);
  }


  public static Bundle jsonToBundle(JSONObject json) throws JSONException {
    Bundle bundle = new Bundle();

    Iterator iter = json.keys();
    while(iter.hasNext()) {
      String key = (String)iter.next();

      // getString turns every value into text, so {"level":3} puts the string "3" under key level.
      String value = json.getString(key);

      bundle.putString(key, value);
    }

    return bundle;
  }
	 
	 
}
