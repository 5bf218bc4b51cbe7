/*
 * Holds one event's fields, which are written only through setters and read by Gson through
 * reflection, so each field name is a JSON key. Renaming a field changes what the server receives.
 */
package com.sylatia.commonlib.pinpoint;

/**
 * One event: its type, when it happened, and the game, user and subscription state it happened in.
 */
public class EventId {
	private String userId;
	private String androidId;
	private String familyId;
	/**
	 * Set through setSDKKey, whose name differs in case from the field.
	 */
	private String sdkKey;
	/**
	 * registerEvent puts the same name here and in eventType.
	 */
	private String customEvent;
	private boolean inTrial;
	private String triggeringGame;
	private boolean hasActiveSubscription;
	private String eventType;
	private String clientSdkVersion;
	/**
	 * A UTC ISO-8601 string with milliseconds, not a number.
	 */
	private String timestamp;
	/**
	 * registerEvent never sets it, so it stays null, and Gson by default leaves it out of the
	 * JSON.
	 */
	private Metrics metrics;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public void setSDKKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}

	public void setCustomEvent(String customEvent) {
		this.customEvent = customEvent;
	}

	public void setInTrial(boolean inTrial) {
		this.inTrial = inTrial;
	}

	public void setTriggeringGame(String triggeringGame) {
		this.triggeringGame = triggeringGame;
	}

	public void setHasActiveSubscription(boolean hasActiveSubscription) {
		this.hasActiveSubscription = hasActiveSubscription;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public void setClientSdkVersion(String clientSdkVersion) {
		this.clientSdkVersion = clientSdkVersion;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setMetrics(Metrics metrics) {
		this.metrics = metrics;
	}
}
