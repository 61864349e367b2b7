package com.qq.e.comm.plugin.download;

import java.io.File;

/** A DownloadListener2 that ignores every event; callers override the ones they need. */
public abstract class DownloadListener3 implements DownloadListener2 {

    @Override
    public void onStart() {
    }

    @Override
    public void onConnected(long totalLength, boolean resumable) {
    }

    @Override
    public void onProgress(long loaded, long total, int percent) {
    }

    @Override
    public void onPaused(boolean abort) {
    }

    @Override
    public void onCanceled() {
    }

    @Override
    public void onFailed(AdError2 error) {
    }

    @Override
    public void onCompleted(File file, long totalCostMillis) {
    }
}
