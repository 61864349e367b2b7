package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.HeadConnectorFactory;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/** A host network stack that may replace the built-in HTTP services. */
public interface TTNetHandler {
    boolean isEnabled();

    IDownloadHttpService getHttpService();

    HeadConnectorFactory getHeadHttpService();

    /** No host stack: the built-in services stay. */
    class Default implements TTNetHandler {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public IDownloadHttpService getHttpService() {
            return null;
        }

        @Override
        public HeadConnectorFactory getHeadHttpService() {
            return null;
        }
    }
}
