/*
 * Wraps one BatchItem under the single fixed key "BatchItem".
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.HashMap;

public class EventRequest extends HashMap<String, BatchItem>
{
    public EventRequest(BatchItem item)
    {
        put("BatchItem", item);
    }
}
