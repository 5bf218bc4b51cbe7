package com.ads.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bz.simplesdk.realname.FakeApp;

/**
 * The app's Application: keeps its context before anything else runs, so the ad classes can read the
 * manifest's meta-data while they load, and starts the ad SDK.
 */
public class APP extends FakeApp {
	private static Context appContext;

	@Override
	protected void attachBaseContext(Context base) {
		appContext = base;
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ADCode.initApp(this);
	}

	/**
	 * The value of the named meta-data of the manifest's application element, or null.
	 */
	public static String getMetaDataValue(String name) {
		try {
			return appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
