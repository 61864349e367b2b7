package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/** One ad download button's task (DownloadTaskManager keeps one per URL): set up, bind, click, release. */
public interface DownloadTaskBase {
    DownloadTaskBase withStatusListener(int listenerId, DownloadStatusChangeListener listener);

    DownloadTaskBase withContext(Context context);

    DownloadTaskBase withController(DownloadController downloadController);

    DownloadTaskBase withEventConfig(DownloadEventConfig downloadEventConfig);

    DownloadTaskBase withModel(DownloadModel downloadModel);

    DownloadTaskBase setItemClickListener(OnItemClickListener listener);

    DownloadTaskBase setDownloadId(long downloadId);

    DownloadTaskBase setCustomName(String filename);

    DownloadTaskBase setButtonClickListener(IDownloadButtonClickListener listener);

    void bind();

    boolean removeStatusListener(int hashCode);

    void cancelDownload(boolean deleteFile);

    boolean isStarted();

    long getLastIdleTime();

    void handleClick(int position);

    void release();
}
