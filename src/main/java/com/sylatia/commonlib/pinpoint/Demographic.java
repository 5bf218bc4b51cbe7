/*
 * Device and app facts that CommonServiceBroker.registerEvent fills in and Gson writes out. With
 * setters only and no getters, these field names are the JSON keys.
 */
package com.sylatia.commonlib.pinpoint;

/**
 * The device and app facts of an endpoint.
 */
public class Demographic {
	private String make;
	private String model;
	/**
	 * Set from the "os.version" system property.
	 */
	private String modelVersion;
	/**
	 * A display name such as "Coordinated Universal Time", not a zone ID.
	 */
	private String timezone;
	/**
	 * Only the language code, such as "en".
	 */
	private String locale;
	private String appVersion;
	private String platform;
	private String platformVersion;

	public void setMake(String make) {
		this.make = make;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelVersion(String modelVersion) {
		this.modelVersion = modelVersion;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}
}
