/*
 * Builds usage events from device facts and from the user and app facts that subclasses supply,
 * then queues them for sending. Each instance starts one daemon thread that takes containers from
 * mConsumableEventQueue in order and posts each item's Gson JSON through CommonNetworkBroker, with
 * no wait between events. registerEvent runs on the caller's thread and returns as soon as the
 * event is queued. A send that fails on every attempt is logged and dropped, not queued again.
 */
package com.sylatia.commonlib;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.sylatia.commonlib.pinpoint.BatchItem;
import com.sylatia.commonlib.pinpoint.BatchItemContainer;
import com.sylatia.commonlib.pinpoint.Demographic;
import com.sylatia.commonlib.pinpoint.Endpoint;
import com.sylatia.commonlib.pinpoint.EndpointId;
import com.sylatia.commonlib.pinpoint.EventId;
import com.sylatia.commonlib.pinpoint.Events;
import com.sylatia.commonlib.pinpoint.User;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The SDK's user and app facts, and its usage events: each event queued in mConsumableEventQueue is sent
 * by a background thread, as Gson JSON of its item, to its path on the SDK server.
 */
public abstract class CommonServiceBroker {
	private static final String TAG = "CommonServiceBroker";
	/**
	 * Unbounded, so add never blocks or fails for lack of room. Events pile up here while sends
	 * are slow.
	 */
	protected final BlockingQueue<BatchItemContainer> mConsumableEventQueue = new LinkedBlockingQueue<>();
	private final Gson gson = new Gson();

	protected CommonServiceBroker() {
		// Started in the constructor, before any subclass fields are set; the thread touches only
		// the queue and gson, which are already assigned at this point.
		Thread sender = new Thread("SylatiaEventSender") {
			@Override
			public void run() {
				try {
					while (true) {
						// take blocks while the queue is empty. Events go out one at a time, in
						// the order they were queued.
						send(mConsumableEventQueue.take());
					}
				} catch (InterruptedException e) {
					Log.d(TAG, "event sender stopped");
				}
			}
		};
		// A daemon thread does not keep the JVM alive at exit, so events still queued at that
		// moment are lost.
		sender.setDaemon(true);
		sender.start();
	}

	public abstract String getAppVersion();

	public abstract String getTriggeringGame();

	public abstract String getSDKKey();

	public abstract String getUserId();

	public abstract String getAndroidId();

	public abstract String getFamilyId();

	public abstract boolean hasActiveSubscription();

	public abstract boolean isInTrial();

	/**
	 * Queues the event of the given name, with the device, app and user facts of a usage event.
	 */
	public void registerEvent(String name) {
		final BatchItem item = new BatchItem();
		final EndpointId endpointId = new EndpointId();
		item.setEndpointId(endpointId);

		final Demographic demograph = new Demographic();
		demograph.setMake(Build.MANUFACTURER);
		demograph.setModel(Build.MODEL);
		demograph.setModelVersion(System.getProperty("os.version"));
		demograph.setTimezone(TimeZone.getDefault().getDisplayName());
		demograph.setLocale(Locale.getDefault().getLanguage());
		demograph.setAppVersion(getAppVersion());
		demograph.setPlatform("Android");
		demograph.setPlatformVersion(Build.VERSION.RELEASE);
		final Endpoint endPoint = new Endpoint();
		endPoint.setDemographic(demograph);
		endPoint.setUser(new User());

		final EventId eventId = new EventId();
		// A null userId, familyId or triggeringGame is sent as "". A null androidId or SDK key
		// stays null, and Gson by default leaves null fields out of the JSON.
		eventId.setUserId(getUserId() == null ? "" : getUserId());
		eventId.setAndroidId(getAndroidId());
		eventId.setFamilyId(getFamilyId() == null ? "" : getFamilyId());
		eventId.setSDKKey(getSDKKey());
		eventId.setCustomEvent(name);
		eventId.setInTrial(isInTrial());
		eventId.setTriggeringGame(getTriggeringGame() != null ? getTriggeringGame() : "");
		eventId.setHasActiveSubscription(hasActiveSubscription());
		// The same name fills both customEvent and eventType.
		eventId.setEventType(name);
		eventId.setClientSdkVersion("2.4.4");
		// The pattern gives UTC ISO-8601 with milliseconds and a literal Z.
		eventId.setTimestamp(CommonNetworkBroker.getUTCTimestamp("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
		final Events events = new Events();
		events.setEventId(eventId);

		endpointId.setEndpoint(endPoint);
		endpointId.setEvents(events);

		// With 1 attempt, send tries the POST once.
		mConsumableEventQueue.add(new BatchItemContainer(item, "/events", 1));
	}

	private void send(BatchItemContainer container) {
		final String json = gson.toJson(container.getItem());
		final CommonNetworkBroker network = CommonNetworkBroker.getInstance();
		// If the network broker was never initialised, the loop does not run and the event is only
		// logged as not sent.
		for (int attempt = 0; network != null && attempt < container.getAttempts(); attempt++) {
			if (network.sendPost(container.getPath(), json)) {
				return;
			}
		}
		Log.e(TAG, "Event not sent to " + container.getPath() + ": " + json);
	}
}
