/*
 * Offers a download event for an ad download to interceptors that also receive a CancelHandle, and
 * delivers the model to the sink when none of them takes it. It is a lazily created singleton
 * holding SizeLimitInterceptor and then ProgressDialogHandler. Before that list, a new
 * RecentDownloadReporter is asked on each dispatch, so it can claim the event ahead of both.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.prompt.CancelHandle;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class InterceptorDispatcher {
    private static volatile InterceptorDispatcher INSTANCE = null;
    private List<CallbackInterceptor> interceptors = new ArrayList<>();

    public static InterceptorDispatcher getInstance() {
        if (INSTANCE == null) {
            // Creation is guarded by double-checked locking on the volatile INSTANCE.
            synchronized (DownloadInterceptorChain.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InterceptorDispatcher();
                }
            }
        }
        return INSTANCE;
    }

    private InterceptorDispatcher() {
        // List order sets precedence: the size check runs before the progress dialog handler.
        interceptors.add(new SizeLimitInterceptor());
        interceptors.add(new ProgressDialogHandler());
    }

    public void dispatch(AdDownloadInfo model,
                         int trigger,
                         final DownloadEventSink sink,
                         final CancelHandle deleteHandle) {
        if (interceptors == null || interceptors.size() == 0) {
            sink.deliver(model);
            return;
        }
        if (model == null) {
            sink.deliver(model);
            return;
        }

        DownloadInfo downloadInfo = null;
        if (!TextUtils.isEmpty(model.getTaskKey())) {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).getDownloadInfo(model.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadFacade.getInstance(DownloadGlobals.getContext()).findDownloadInfo(model.getDownloadUrl());
        }
        // Unlike DownloadInterceptorChain, a miss in the facade falls back to the downloader's own
        // lookup by the model's sub-version value before giving up.
        if (downloadInfo == null) {
            downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(model.getSubVersion());
        }
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            if (!decrypt_string.decrypt(new int[]{8623, 206, 223, 223, 195, 198, 204, 206, 219, 198, 192, 193, 128, 217, 193, 203, 129, 206, 193, 203, 221, 192, 198, 203, 129, 223, 206, 204, 196, 206, 200, 202, 130, 206, 221, 204, 199, 198, 217, 202}).equals(mimeType)) {
                sink.deliver(model);
                return;
            }
            // A fresh reporter is built per call, so it carries no instance state between
            // dispatches.
            RecentDownloadReporter recentDownloadReporter = new RecentDownloadReporter();
            boolean reportRecentDownloads = recentDownloadReporter.handle(model, trigger, sink);
            if (reportRecentDownloads) return;

            for (CallbackInterceptor interceptor : interceptors) {
                if (interceptor.handle(model, trigger, sink, deleteHandle)) {
                    return;
                }
            }
            // Reached only when no interceptor returned true.
            sink.deliver(model);
        } else {
            sink.deliver(model);
        }
    }
}
