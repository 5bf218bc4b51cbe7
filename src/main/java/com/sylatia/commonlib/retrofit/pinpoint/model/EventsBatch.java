package com.sylatia.commonlib.retrofit.pinpoint.model;

/**
 * this will have the two entities: endpoint, events
 * which will be the structure of the json
 */
public class EventsBatch
{
    /**
     * Typed as Object so either endpoint model can be sent; nothing checks which one it is.
     */
    public final Object Endpoint;
    public final Events Events;
    
    /**
     * @param endpoint the endpoint object, of any type
     * @param events the events for this endpoint
     */
    public EventsBatch(Object endpoint, Events events)
    {
        Endpoint = endpoint;
        Events = events;
    }
}
