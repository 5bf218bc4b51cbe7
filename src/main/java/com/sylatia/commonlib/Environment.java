package com.sylatia.commonlib;

import android.content.Context;

/**
 * The SDK server to use; each one's base URL is a setting the app ships as a string resource.
 */
public enum Environment {
	TEST(R.string.sdk_server_url_test),
	PRODUCTION(R.string.sdk_server_url_production);

	private final int baseUrlResource;

	Environment(int baseUrlResource) {
		this.baseUrlResource = baseUrlResource;
	}

	String getBaseUrl(Context context) {
		return context.getString(baseUrlResource);
	}
}
