package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.setting.DownloadSettings;

/**
 * Makes an Intent for a downloaded file at path, as a download's settings describe it.
 */
public abstract class BaseIntent {
    protected final Context context;
    protected final DownloadSettings settings;
    protected final String path;

    public BaseIntent(Context context, DownloadSettings settings, String path) {
        this.context = context;
        this.settings = settings;
        this.path = path;
    }

    public abstract Intent createIntent();
}
