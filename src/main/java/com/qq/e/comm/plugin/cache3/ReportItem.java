/*
 * A CacheEntry holding an id, a timestamp and a content string, with no setters. The two
 * constructors show which field is absent: the id form sets the timestamp to -1, and the timestamp
 * form sets the id to -1. Callers can treat -1 as "not set".
 */
package com.qq.e.comm.plugin.cache3;

import com.common.decrypt_string;

class ReportItem implements CacheEntry {

    private int id;
    private long timestamp;
    private String content;

    ReportItem(int id, String content) {
        this.id = id;
        this.content = content;
        this.timestamp = -1L;
    }

    ReportItem(String content, long timestamp) {
        this.id = -1;
        this.timestamp = timestamp;
        this.content = content;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Joins the class name, id, timestamp and content with separator strings, and closes with
        // a quote and a brace.
        return new StringBuilder(getClass().getSimpleName()).append(decrypt_string.decrypt(new int[]{36815, 180})).append(decrypt_string.decrypt(new int[]{51572, 29, 16, 73})).append(id).append(decrypt_string.decrypt(new int[]{16111, 195, 207, 155, 134, 130, 138, 210})).append(timestamp).append(decrypt_string.decrypt(new int[]{13427, 95, 83, 16, 28, 29, 7, 22, 29, 7, 78, 84})).append(content).append('\'').append('}').toString();
    }

}
