package com.efs.sdk.base.core.cache;

import java.io.File;

/** Takes every non-empty cached log; the normal and code-log loops always have work. */
public final class DefaultFileFilter implements IFileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.length() > 0;
    }

    @Override
    public boolean hasTask() {
        return true;
    }

    @Override
    public void finish() {
    }
}
