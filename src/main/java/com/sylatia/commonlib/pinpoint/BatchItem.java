package com.sylatia.commonlib.pinpoint;

/**
 * The item of one event batch: the endpoint it comes from, under its id.
 */
public class BatchItem {
	private EndpointId endpointId;

	public void setEndpointId(EndpointId endpointId) {
		this.endpointId = endpointId;
	}
}
