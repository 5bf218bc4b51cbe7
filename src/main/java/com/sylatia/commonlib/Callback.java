package com.sylatia.commonlib;

/**
 * The answer of a broker call: the parsed result, or a failure code (which may be null).
 */
public interface Callback {
	void success(Object object);

	void failure(String error);
}
