package com.sylatia.sdk.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the broker when the app comes to the foreground (its first started activity) and when it goes to
 * the background (its last one stopped).
 */
class ApplicationVisibilityMonitor implements Application.ActivityLifecycleCallbacks {
	private int startedActivities = 0;

	@Override
	public void onActivityStarted(Activity activity) {
		if (startedActivities++ == 0) {
			SDKServiceBroker.getInstance().appVisible();
		}
	}

	/**
	 * An activity started before the monitor was registered can stop first; the count stays at zero then.
	 */
	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities = Math.max(0, startedActivities - 1);
		if (startedActivities == 0) {
			SDKServiceBroker.getInstance().appInvisible();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
