package com.bytedance.sdk.component.dispatch.api;

import com.bytedance.sdk.component.eventlog.api.CacheItem;

import java.util.List;

/**
 * The app's own upload of a batch; it answers through the callback.
 */
public interface Uploader {
    void upload(List<CacheItem> items, UploadCallback callback);
}
