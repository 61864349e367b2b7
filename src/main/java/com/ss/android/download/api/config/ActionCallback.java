package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

public interface ActionCallback {
    void onAppOpened(Context context, DownloadModel model, DownloadEventConfig config, DownloadController controller, String packageName, int type);
}
