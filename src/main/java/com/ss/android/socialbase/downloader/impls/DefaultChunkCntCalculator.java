package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkCntCalculator;

/** One chunk below 1 MB and for an unknown length; above it one chunk per started 20 MB, at most 3. */
public class DefaultChunkCntCalculator implements ChunkCntCalculator {
    @Override
    public int calculateChunkCount(long totalBytes) {
        if (totalBytes < 1024 * 1024) {
            return 1;
        }
        return (int) Math.min(3, totalBytes / (20L * 1024 * 1024) + 1);
    }
}
