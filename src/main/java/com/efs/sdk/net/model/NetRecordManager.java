package com.efs.sdk.net.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The NetRecord of each captured request, by request id; created on first use. */
public final class NetRecordManager {
    private static final NetRecordManager INSTANCE = new NetRecordManager();
    private final Map<String, NetRecord> records = new ConcurrentHashMap<>();

    private NetRecordManager() {
    }

    public static NetRecordManager getInstance() {
        return INSTANCE;
    }

    public NetRecord get(String traceId) {
        NetRecord record = records.get(traceId);
        if (record == null) {
            NetRecord created = new NetRecord();
            created.traceId = traceId;
            created.timestamp = System.currentTimeMillis();
            record = records.putIfAbsent(traceId, created);
            if (record == null) {
                record = created;
            }
        }
        return record;
    }
}
