package com.qq.e.comm.plugin.cache3;

/**
 * A row of a stat cache table: its id, its stored text and the time it was written.
 */
interface CacheEntry {

    int getId();

    String getContent();

    long getTimestamp();

    /**
     * The second stored column: the write time.
     */
    default long getExtra() {
        return getTimestamp();
    }
}
