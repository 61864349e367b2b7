// Stand-in for the video engine library's DataLoaderHelper (com.bykv.vk.component.ttvideo, not served).
package com.bykv.vk.component.ttvideo;

public class DataLoaderHelper {
    /** What the engine's cache holds of one video: bytes from its start, and the whole size. */
    public static class DataLoaderCacheInfo {
        public long mCacheSizeFromZero;
        public long mMediaSize;
    }
}
