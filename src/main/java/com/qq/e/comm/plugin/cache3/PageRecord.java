package com.qq.e.comm.plugin.cache3;

/**
 * A stored stat event row: its table id and the event's JSON text.
 */
class PageRecord implements CacheEntry {

    private final int id;
    private final String content;
    private final long timestamp;

    PageRecord(int id, String content) {
        this.id = id;
        this.content = content;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
