/*
 * Holds one session's id, its start and stop timestamps as strings, and a boxed Integer duration
 * that may be null.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public class Session
{
    public final String Id;
    public final Integer Duration;
    public final String StartTimestamp;
    public final String StopTimestamp;

    public Session(String id, Integer duration, String startTimestamp, String stopTimestamp)
    {
        Id = id;
        Duration = duration;
        StartTimestamp = startTimestamp;
        StopTimestamp = stopTimestamp;
    }
}
