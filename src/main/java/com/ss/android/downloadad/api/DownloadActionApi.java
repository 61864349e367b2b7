package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/** Ad-level download actions (DownloadFacade.getAdApi()): the download dialog, opening a download or a URI. */
public interface DownloadActionApi {
    Dialog showDownloadDialog(Context context, String packageName, boolean forceDownload, DownloadModel model, DownloadEventConfig eventConfig, DownloadController downloadController, DownloadStatusChangeListener listener, int chunkAdType);

    Dialog showDownloadDialogWithListener(Context context, String packageName, boolean forceDownload, DownloadModel model, DownloadEventConfig eventConfig, DownloadController downloadController, DownloadStatusChangeListener listener, int chunkAdType, IDownloadButtonClickListener clickListener);

    boolean openDownloadById(Context context, long downloadId, String packageName, DownloadStatusChangeListener listener, int chunkAdType);

    boolean openDownloadedFile(long downloadId, int chunkAdType);

    boolean hasDownloadModel(long downloadId);

    boolean openUri(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller);

    boolean openUriWithListener(Context context, Uri uri, DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller, IDownloadButtonClickListener listener);
}
