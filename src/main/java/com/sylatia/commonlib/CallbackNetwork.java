package com.sylatia.commonlib;

/**
 * The answer of an HTTP call, on the main thread: success with the body as a String for a 2xx status,
 * authFailure for 401 and 403, serverFailure for 5xx, failure for any other status, networkFailure when
 * the server could not be reached.
 */
public interface CallbackNetwork {
	void success(Object object);

	void failure(int statusCode, String statusText);

	void networkFailure();

	void serverFailure();

	void authFailure();
}
