package com.ss.android.socialbase.downloader.network.prefetch;

import com.ss.android.socialbase.downloader.model.NameValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The last few probed URLs with their answered headers, oldest dropped first beyond maxSize. An
 * entry serves a later probe of the same URL with the same request headers while it is fresh.
 */
public class PrefetchCache {
    private static final PrefetchCache INSTANCE = new PrefetchCache();

    private int maxSize = 3;
    private final LinkedHashMap<String, PrefetchConnection> connections = new LinkedHashMap<String, PrefetchConnection>(4, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, PrefetchConnection> eldest) {
            return size() > maxSize;
        }
    };

    public static PrefetchCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized boolean contains(String url) {
        return connections.containsKey(url);
    }

    /** The stored probe of the URL when it is fresh and was made with the same headers, else null. */
    public synchronized PrefetchConnection get(String url, List<NameValue> headers) {
        PrefetchConnection connection = connections.get(url);
        if (connection == null || !connection.isCacheValid()) {
            connections.remove(url);
            return null;
        }
        List<NameValue> infos = connection.getInfos();
        if (infos == null ? headers != null && !headers.isEmpty() : !infos.equals(headers)) {
            return null;
        }
        return connection;
    }

    public synchronized void put(String url, PrefetchConnection connection) {
        connections.put(url, connection);
    }
}
