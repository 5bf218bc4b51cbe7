/*
 * Receives SDK readiness notices and periodic or dismissal-driven state-change notices.
 */
package com.sylatia.sdk;

public interface PluginCallback
{
    void pluginReady();

    void pluginStateChanged();
}
