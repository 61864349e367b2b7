package com.efs.sdk.net.model.collect;

/** Told about a response body that ResponseBuffer buffers; no code of this app gives one. */
public interface DownloadCallback {
}
