package com.sylatia.commonlib.pinpoint;

/**
 * The events of a batch, under their id.
 */
public class Events {
	private EventId eventId;

	public void setEventId(EventId eventId) {
		this.eventId = eventId;
	}
}
