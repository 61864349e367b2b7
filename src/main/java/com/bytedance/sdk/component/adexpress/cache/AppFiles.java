package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.AdExpressContext;

import java.io.File;

/** The app's private files directory, from the renderer's context. */
public class AppFiles {
    public static File getFilesDir() {
        return AdExpressContext.getContext().getFilesDir();
    }
}
