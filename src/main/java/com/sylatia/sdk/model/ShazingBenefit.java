/*
 * Gson-mapped benefit entry. It pairs the "app_id" and "icon_url" JSON fields, which the broker
 * caches and can replace with placeholders.
 */
package com.sylatia.sdk.model;

import com.google.gson.annotations.SerializedName;

public class ShazingBenefit {

	@SerializedName("app_id")
	private String appId;

	@SerializedName("icon_url")
	private String iconUrl;

	public ShazingBenefit(String appId, String iconUrl) {
		this.appId = appId;
		this.iconUrl = iconUrl;
	}

	public String getAppId() {
		return appId;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
