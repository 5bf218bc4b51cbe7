package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.HashMap;

/**
 * this class will have the map that will be the events map str->event_obj
 */
public class Events extends HashMap<String, Event>
{
    /**
     * Every instance holds one event under the fixed key "event_id"; a second put with that key
     * replaces it.
     */
    public Events(Event event)
    {
        put("event_id", event);
    }
}
