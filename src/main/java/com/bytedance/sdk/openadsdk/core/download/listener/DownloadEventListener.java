package com.bytedance.sdk.openadsdk.core.download.listener;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

/**
 * The app-side listener of an ad's app download: idle, progress (total and current bytes), paused,
 * failed, finished and installed, with the file and app names.
 */
public interface DownloadEventListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    /** Makes the listener a host's download listener is called through for one ad. */
    final class Factory {
        private Factory() {
        }

        /**
         * Forwards every event to the host's listener; an event without an app name carries the
         * ad's app name. Null for a null listener.
         */
        public static DownloadEventListener wrap(final DownloadEventListener listener, AdInfo adInfo) {
            if (listener == null) {
                return null;
            }
            final String adAppName = adInfo != null && adInfo.getAppInfo() != null
                    ? adInfo.getAppInfo().getAppName() : null;
            return new DownloadEventListener() {
                private String name(String appName) {
                    return TextUtils.isEmpty(appName) ? adAppName : appName;
                }

                @Override
                public void onIdle() {
                    listener.onIdle();
                }

                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                    listener.onDownloadActive(totalBytes, currentBytes, fileName, name(appName));
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                    listener.onDownloadPaused(totalBytes, currentBytes, fileName, name(appName));
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                    listener.onDownloadFailed(totalBytes, currentBytes, fileName, name(appName));
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    listener.onDownloadFinished(totalBytes, fileName, name(appName));
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    listener.onInstalled(fileName, name(appName));
                }
            };
        }
    }
}
