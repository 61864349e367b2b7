package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/** The host's handling of an item click and of an app opened from an ad. */
public interface EventHandler {
    void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig config);

    void onOpenApp(Context context, DownloadModel model, DownloadEventConfig config, DownloadController controller, String packageName, String type);
}
