/*
 * Holds device and app details as public final strings, each set once by the constructor in
 * argument order and never changed afterward. EndpointRequest and EndpointBatchItem each carry
 * one. Any argument may be null, because nothing checks.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public class Demographic
{
    public final String AppVersion;
    public final String Locale;
    public final String Make;
    public final String Model;
    public final String ModelVersion;
    public final String Platform;
    public final String PlatformVersion;
    public final String Timezone;

    public Demographic(String appVersion, String locale, String make, String model, String modelVersion, String platform, String platformVersion, String timezone)
    {
        AppVersion = appVersion;
        Locale = locale;
        Make = make;
        Model = model;
        ModelVersion = modelVersion;
        Platform = platform;
        PlatformVersion = platformVersion;
        Timezone = timezone;
    }
}
