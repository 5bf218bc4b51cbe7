package com.sylatia.commonlib.pinpoint;

/**
 * A queued event batch: the item, the server path it is sent to, and how many times sending is tried.
 */
public class BatchItemContainer {
	private final BatchItem item;
	private final String path;
	private final int attempts;

	public BatchItemContainer(BatchItem item, String path, int attempts) {
		this.item = item;
		this.path = path;
		this.attempts = attempts;
	}

	public BatchItem getItem() {
		return item;
	}

	public String getPath() {
		return path;
	}

	public int getAttempts() {
		return attempts;
	}
}
