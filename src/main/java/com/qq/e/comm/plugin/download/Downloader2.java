package com.qq.e.comm.plugin.download;

import java.util.Map;

/** One file transfer that can be run, paused or canceled and asked how it went. */
public interface Downloader2 {

    String getTag();

    void setCallback(ProgressCallback callback);

    boolean execute();

    void pause();

    void cancel();

    int getStatus();

    int getResponseCode();

    String getContentType();

    long getContentLength();

    long getDownloadedLength();

    long getElapsedTime();

    Map<String, Object> getHeaders();

    Map<String, Object> getStats();
}
