/*
 * Describes one recorded event: its type, timestamp, app and SDK identity strings, an optional
 * session, and string-valued attribute and metric maps. All fields are public and final and set
 * once by the constructor. The maps are kept by reference, so later changes made by the caller
 * show through.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.Map;

public class Event
{
    public final String EventType;
    public final Map<String, String> Attributes;
    /**
     * Metric values are held as strings here, not numbers.
     */
    public final Map<String, String> Metrics;
    public final String Timestamp;
    public final String ClientSdkVersion;
    public final String AppPackageName;
    public final String AppTitle;
    public final String AppVersionCode;
    public final String SdkName;
    public final Session Session;

    public Event(String eventType,
                 Map<String, String> attributes,
                 Map<String, String> metrics,
                 String timestamp,
                 String clientSdkVersion,
                 String appPackageName,
                 String appTitle,
                 String appVersionCode,
                 String sdkName,
                 Session session)
    {
        EventType = eventType;
        Attributes = attributes;
        Metrics = metrics;
        Timestamp = timestamp;
        ClientSdkVersion = clientSdkVersion;
        AppPackageName = appPackageName;
        AppTitle = appTitle;
        AppVersionCode = appVersionCode;
        SdkName = sdkName;
        Session = session;
    }
}
