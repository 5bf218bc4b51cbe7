/*
 * Holds the credential set that SdkAPI returns: an id, access key id, secret key, session token
 * and expiry. All are strings set once by the constructor and never changed.
 */
package com.sylatia.commonlib.retrofit.sdkapi.model;

public class SdkCredentials
{
    public final String id;
    public final String access_key_id;
    public final String secret_key;
    public final String session_token;
    public final String expiry;  /* expires at this time. */

    public SdkCredentials(String id, String access_key_id, String secret_key, String session_token, String expiry)
    {
        this.id = id;
        this.access_key_id = access_key_id;
        this.secret_key = secret_key;
        this.session_token = session_token;
        this.expiry = expiry;
    }
}
