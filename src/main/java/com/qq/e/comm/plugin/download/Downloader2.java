package com.qq.e.comm.plugin.download;

import java.util.Map;

/** One file transfer that can be run, paused or canceled and asked how it went. */
public interface Downloader2 {

    String getTag();

    void setProgressListener(ProgressCallback callback);

    boolean execute();

    void pause();

    void cancel();

    int getStatus();

    String getErrorMessage();

    int getResponseCode();

    int getThreadCount();

    String getContentType();

    long getTotalLength();

    long getDownloadedBytes();

    long getElapsedMillis();

    Map<String, Object> getExtras();

    Map<String, Object> getStats();
}
