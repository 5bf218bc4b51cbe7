/*
 * Maps a single endpoint id to its events batch, one entry per instance.
 */
package com.sylatia.commonlib.retrofit.pinpoint.model;

import java.util.HashMap;

public class BatchItem extends HashMap<String, EventsBatch>
{
    public BatchItem(String endpointId, EventsBatch batch)
    {
        put(endpointId, batch);
    }
}
