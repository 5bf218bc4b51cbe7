/*
 * Describes one endpoint inside an EndpointBatchRequest: its channel, status and opt-out as enums,
 * its address and id, optional location, demographic and user, and free-form attribute and metric
 * maps. Every field is public, final and set once by the constructor. The maps are stored as
 * given, not copied, so whoever holds them can still change them.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.List;
import java.util.Map;

public class EndpointBatchItem
{
    public final ChannelType ChannelType;
    public final String Address;
    public final EndpointStatus EndpointStatus;
    public final OptOutType OptOut;
    public final String RequestId;
    public final Location Location;
    public final Demographic Demographic;
    public final String EffectiveDate;
    /**
     * Attributes map a name to several string values, while Metrics map a name to one string.
     */
    public final Map<String, List<String>> Attributes;
    public final Map<String, String> Metrics;
    public final User User;
    public final String Id;
    
    /**
     * Arguments are positional and twelve long, so swapping two String arguments such as address
     * and requestId compiles without complaint.
     */
    public EndpointBatchItem(ChannelType channelType,
                              String address,
                              EndpointStatus endpointStatus,
                              OptOutType optOut,
                              String requestId,
                              Location location,
                              Demographic demographic,
                              String effectiveDate,
                              Map<String, List<String>> attributes,
                              Map<String, String> metrics,
                              User user,
                              String id)
    {
        ChannelType = channelType;
        Address = address;
        EndpointStatus = endpointStatus;
        OptOut = optOut;
        RequestId = requestId;
        Location = location;
        Demographic = demographic;
        EffectiveDate = effectiveDate;
        Attributes = attributes;
        Metrics = metrics;
        User = user;
        Id = id;
    }
}
