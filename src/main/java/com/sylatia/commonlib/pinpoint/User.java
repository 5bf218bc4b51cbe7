package com.sylatia.commonlib.pinpoint;

/**
 * The user of an endpoint; the SDK sends it without attributes.
 */
public class User {
}
