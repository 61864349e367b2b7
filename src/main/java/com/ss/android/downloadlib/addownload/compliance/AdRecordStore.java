package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;

import java.util.concurrent.ConcurrentHashMap;

/** The compliance records of this process, by record id (AdDownloadRecord.getAdId()). */
public class AdRecordStore {
    private static final AdRecordStore INSTANCE = new AdRecordStore();
    private final ConcurrentHashMap<Long, AdDownloadRecord> records = new ConcurrentHashMap<>();

    public static AdRecordStore getInstance() {
        return INSTANCE;
    }

    public void addAdModel(AdDownloadRecord record) {
        if (record != null) {
            records.put(record.getAdId(), record);
        }
    }

    public AdDownloadRecord getAdRecord(long adId, long downloadId) {
        return getRecord(AdDownloadRecord.buildRecordId(adId, downloadId));
    }

    public AdDownloadRecord getRecord(long recordId) {
        return records.get(recordId);
    }
}
