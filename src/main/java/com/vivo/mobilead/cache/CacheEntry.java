/*
 * Holds one cache index record: a status, a stored file path, a lookup key, a byte size and a
 * millisecond timestamp.
 */
package com.vivo.mobilead.cache;

import com.common.decrypt_string;

public class CacheEntry {
    public String status = decrypt_string.decrypt(new int[]{6686});
    public String path = decrypt_string.decrypt(new int[]{6686});
    public String key = decrypt_string.decrypt(new int[]{6686});
    public long size = 0;
    public long timestamp = 0;
}
