package com.sylatia.commonlib.pinpoint;

/**
 * The measured values of an event.
 */
public class Metrics {
	private long duration;

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
