package com.sylatia.commonlib.retrofit.pinpoint.model;

/**
 * The channel an endpoint is reached on.
 */
public enum ChannelType
{
    GCM
}
