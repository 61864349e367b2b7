package com.bytedance.sdk.openadsdk.core.resource;

import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;

import java.io.File;

/** Drops the downloaded ad resources (CacheDirs' resource folder), e.g. after repeated crashes. */
public final class AdResourceCleaner {
    private AdResourceCleaner() {
    }

    public static void clear() {
        String dir = CacheDirs.getCacheDir();
        if (dir != null) {
            FileUtils.delete(new File(dir));
        }
    }
}
