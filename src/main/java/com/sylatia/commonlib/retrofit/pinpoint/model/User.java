/*
 * Pairs a user id with attributes that map each name to a list of string values.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.List;
import java.util.Map;

public class User
{
    public final String UserId;
    public final Map<String, List<String>> UserAttributes;
    
    public User(String userId, Map<String, List<String>> userAttributes)
    {
        UserId = userId;
        UserAttributes = userAttributes;
    }
}
