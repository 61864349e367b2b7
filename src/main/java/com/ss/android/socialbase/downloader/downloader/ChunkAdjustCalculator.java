package com.ss.android.socialbase.downloader.downloader;

/** Corrects the chunk count of a download before it is split, e.g. for the network in use. */
public interface ChunkAdjustCalculator {
    int adjustChunkCount(int chunkCount);
}
