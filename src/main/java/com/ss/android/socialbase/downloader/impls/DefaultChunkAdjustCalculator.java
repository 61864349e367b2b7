package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.ChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

/** Keeps the count on Wi-Fi; on another network a download is not split. */
public class DefaultChunkAdjustCalculator implements ChunkAdjustCalculator {
    @Override
    public int adjustChunkCount(int chunkCount) {
        if (chunkCount > 1 && !NetworkUtils.isWifi(DownloadManager2.getAppContext())) {
            return 1;
        }
        return chunkCount;
    }
}
