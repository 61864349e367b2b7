package com.qq.e.comm.plugin.loader.registry;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Holds the ad an ad activity is started for, registered under the ad's id before the start so
 * the activity can take it from the registry.
 */
public class ServiceAdapter extends PluginComponent {

    private volatile AdRecord ad;

    public void record(AdRecord ad) {
        this.ad = ad;
    }

    public AdRecord getAd() {
        return ad;
    }
}
