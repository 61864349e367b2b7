package com.bykv.vk.openvk.component.video.cache.file;

import java.io.File;

/**
 * A folder of cached video files. getFile gives (and registers) the file of a key, getFileForKey
 * only the one already known; retain/release keep a file from being trimmed while it is served.
 */
public abstract class CacheBase {

    public abstract File getFile(String key);

    public abstract File getFileForKey(String key);

    public void retain(String key) {
    }

    public void release(String key) {
    }
}
