/*
 * Runs a download event for an ad download through a fixed, ordered list of handlers, any one of
 * which may take over the event; otherwise the event goes straight to the sink. The chain is a
 * lazily created singleton whose handler list is filled once in the constructor. dispatch first
 * resolves the model's DownloadInfo and gives up on interception unless its MIME type equals one
 * fixed string.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class DownloadInterceptorChain {
    private static volatile DownloadInterceptorChain INSTANCE = null;
    private List<DownloadEventHandler> interceptors = new ArrayList<>();

    /**
     * Double-checked locking on the volatile INSTANCE creates a single chain even if several
     * threads call this at once.
     */
    public static DownloadInterceptorChain getInstance() {
        if (INSTANCE == null) {
            synchronized (DownloadInterceptorChain.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DownloadInterceptorChain();
                }
            }
        }
        return INSTANCE;
    }

    private DownloadInterceptorChain() {
        // The order here is the priority order: dispatch stops at the first handler whose handle
        // returns true.
        interceptors.add(new RecentDownloadReporter());
        interceptors.add(new SilentInstallInterceptor());
        interceptors.add(new ProgressLimitInterceptor());
        interceptors.add(new InstallDialogHandler());
    }

    /**
     * Every path ends in exactly one sink.deliver call, unless a handler returns true, in which
     * case that handler owns delivery.
     */
    public void dispatch(AdDownloadInfo model, int trigger, DownloadEventSink sink) {
        if (interceptors == null || interceptors.size() == 0) {
            sink.deliver(model);
            return;
        }
        if (model == null) {
            sink.deliver(model);
            return;
        }
        DownloadInfo downloadInfo = null;
        // A non-empty task key is looked up directly; otherwise the record is found by download
        // URL.
        if (!TextUtils.isEmpty(model.getTaskKey())) {
            downloadInfo = DownloadFacade.getInstance((Context) null).getDownloadInfo(model.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadFacade.getInstance((Context) null).findDownloadInfo(model.getDownloadUrl());
        }
        if (downloadInfo == null) {
            sink.deliver(model);
            return;
        } else {
            String mimeType = downloadInfo.getMimeType();
            if (!decrypt_string.decrypt(new int[]{32913, 240, 225, 225, 253, 248, 242, 240, 229, 248, 254, 255, 190, 231, 255, 245, 191, 240, 255, 245, 227, 254, 248, 245, 191, 225, 240, 242, 250, 240, 246, 244, 188, 240, 227, 242, 249, 248, 231, 244}).equals(mimeType)) {
                sink.deliver(model);
                return;
            }
        }
        // When the setting is off, only SilentInstallInterceptor is consulted.
        boolean allHandlersEnabled = DownloadSettings.getInstanceById(model.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{40489, 89, 72, 92, 90, 76, 118, 70, 89, 93, 64, 68, 64, 90, 76, 118, 90, 94, 64, 93, 74, 65}), 0) == 1;
        for (DownloadEventHandler interceptor : interceptors) {
            // With the setting at 1 every handler is tried; at any other value, or when it is
            // absent and defaults to 0, every handler except SilentInstallInterceptor is skipped.
            if ((allHandlersEnabled || interceptor instanceof SilentInstallInterceptor) && interceptor.handle(model, trigger, sink)) {
                return;
            }
        }
        sink.deliver(model);
    }
}
