// Stand-in for the vivo download manager's global settings (com.vivo.ic.dm.GlobalConfigManager,
// not part of the project): the number of downloads allowed to run at once.
package com.vivo.ic.dm;

public final class GlobalConfigManager {
    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();
    private volatile int concurrentDownloadsAllowed = 1;

    private GlobalConfigManager() {
    }

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConcurrentDownloadsAllowed(int max) {
        concurrentDownloadsAllowed = Math.max(1, max);
        DownloadManager.getInstance().onConcurrencyChanged(concurrentDownloadsAllowed);
    }

    public int getConcurrentDownloadsAllowed() {
        return concurrentDownloadsAllowed;
    }
}
