package com.ss.android.downloadlib.addownload.interceptor;

import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.handler.ActionCallback;
import com.ss.android.downloadlib.handler.InstallChecker;
import com.ss.android.downloadlib.handler.InstallProcessor;

/**
 * A finished download (status -3) that may be installed silently goes through InstallProcessor first
 * (bring the app to the front, then watch for the install); the status change is delivered on its answer.
 */
public class SilentInstallInterceptor implements DownloadEventHandler {
    @Override
    public boolean handle(final AdDownloadInfo info, int status, final DownloadEventSink sink) {
        if (info == null || status != -3 || !InstallChecker.isSilentInstallAllowed(info)) {
            return false;
        }
        InstallProcessor.handleInstall(info, new ActionCallback() {
            private boolean delivered;

            @Override
            public void onResult(boolean success) {
                if (!delivered) {
                    delivered = true;
                    sink.deliver(info);
                }
            }
        });
        return true;
    }
}
