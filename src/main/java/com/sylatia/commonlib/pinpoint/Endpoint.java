package com.sylatia.commonlib.pinpoint;

/**
 * The device and user an event comes from.
 */
public class Endpoint {
	private Demographic demographic;
	private User user;

	public void setDemographic(Demographic demographic) {
		this.demographic = demographic;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
