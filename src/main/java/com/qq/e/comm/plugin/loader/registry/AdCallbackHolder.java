package com.qq.e.comm.plugin.loader.registry;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Holds the ad record of one full-screen ad instance (PluginRegistry keeps one per instance id),
 * registered before its activity starts; the activity is told the id through its intent.
 */
public class AdCallbackHolder extends PluginComponent {
    private AdRecord record;

    public void register(AdRecord record) {
        this.record = record;
    }

    /** The registered record; null before register. */
    public AdRecord getRecord() {
        return record;
    }
}
