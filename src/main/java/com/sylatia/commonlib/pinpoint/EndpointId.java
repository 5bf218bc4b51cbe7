package com.sylatia.commonlib.pinpoint;

/**
 * One endpoint's part of a batch: the endpoint and its events.
 */
public class EndpointId {
	private Endpoint endpoint;
	private Events events;

	public void setEndpoint(Endpoint endpoint) {
		this.endpoint = endpoint;
	}

	public void setEvents(Events events) {
		this.events = events;
	}
}
