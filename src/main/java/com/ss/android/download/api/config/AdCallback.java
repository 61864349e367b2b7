package com.ss.android.download.api.config;

/** The host's ad callback; set through DownloadConfig.setAdCallback, it marks the downloader initialised. */
public interface AdCallback {
}
