package com.bytedance.sdk.openadsdk.resource;

import android.text.TextUtils;

import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.openadsdk.helper.CacheDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an ad resource the SDK keeps on disk: the file the resource key names, else the file the
 * resource's URL was cached under in the image cache (named by the URL's hash).
 */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    /** Null when neither file exists. */
    public static InputStream openStream(String url, String resourceKey) throws IOException {
        if (!TextUtils.isEmpty(resourceKey)) {
            File file = new File(resourceKey);
            if (file.isFile()) {
                return new FileInputStream(file);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File cached = new File(CacheDirs.getImageCachePath(), HashUtils.hash(url));
        return cached.isFile() ? new FileInputStream(cached) : null;
    }
}
