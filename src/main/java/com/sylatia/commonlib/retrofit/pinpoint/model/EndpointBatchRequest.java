/*
 * Wraps the list of endpoint items to send together, stored as given.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.List;

public class EndpointBatchRequest
{
    public final List<EndpointBatchItem> Item;

    public EndpointBatchRequest(List<EndpointBatchItem> item)
    {
        Item = item;
    }
}
