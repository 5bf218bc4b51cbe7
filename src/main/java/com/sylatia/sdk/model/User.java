/*
 * Holds a user's ids, a time, an auth token and an access flag.
 */
package com.sylatia.sdk.model;

class User {

    public String userId;
    public String familyId;
    public long time;
    String authToken;
    boolean access = false;
}
