package com.qq.e.comm.plugin.cache2;

import java.util.ArrayList;
import java.util.List;

/**
 * Strategy 3 of NetworkMonitor: keeps the probed hosts whose lookups are to be kept warm.
 * The swap of the runtime's address cache (HostCache) is not done on this host.
 */
public class ListCache {

    private static final ListCache INSTANCE = new ListCache();

    private volatile List<String> hosts = new ArrayList<>();
    private volatile boolean enabled;

    private ListCache() {
    }

    public static ListCache getInstance() {
        return INSTANCE;
    }

    public void updateHosts(List<String> hosts, boolean infoEnable) {
        this.hosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
        this.enabled = infoEnable;
    }
}
