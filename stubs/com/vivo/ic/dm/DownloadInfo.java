// Stand-in for a row of the vivo download manager (com.vivo.ic.dm.DownloadInfo, not part of the
// project): one download, its file and its state.
package com.vivo.ic.dm;

public class DownloadInfo {
    private final long id;
    private final String uri;
    private final String hint;
    private final String title;
    private final String fileName;
    volatile int status = Downloads.Impl.STATUS_PENDING;
    volatile long currentBytes;
    volatile long totalBytes = -1;
    volatile long lastMod = System.currentTimeMillis();

    DownloadInfo(long id, String uri, String hint, String title, String fileName) {
        this.id = id;
        this.uri = uri;
        this.hint = hint;
        this.title = title;
        this.fileName = fileName;
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return title;
    }

    /** Path of the downloaded file. */
    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getLastMod() {
        return lastMod;
    }
}
