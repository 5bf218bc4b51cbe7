/*
 * Describes a single endpoint with channel type and status as plain strings, unlike
 * EndpointBatchItem, which uses enums. A caller can pass EndpointStatus.getValue() as the status
 * string.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

public class EndpointRequest
{
    public final String Address;
    public final String ChannelType;
    public final Demographic Demographic;
    public final String EffectiveDate;
    public final String EndpointStatus;
    
    public EndpointRequest(String address, String channelType, Demographic demographic, String effectiveDate, String endpointStatus)
    {
        Address = address;
        ChannelType = channelType;
        Demographic = demographic;
        EffectiveDate = effectiveDate;
        EndpointStatus = endpointStatus;
    }
}
