/*
 * Runs an install guide at once, after first trying to bring the app to the front if it is in the
 * background on Android 10 or later. If the app is still not in the foreground afterwards, a
 * one-shot foreground listener is registered. On the next return, that listener checks the package
 * and, if it is not installed, marks the info intercepted, sends an event and runs the guide
 * again.
 */
package com.ss.android.downloadlib.handler;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.guide.install.InstallGuide;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.logger.Logger2;

public class InstallGuideHelper {
    public static void startInstallGuide(AdDownloadInfo adDownloadInfo, InstallGuide installGuide) {
        boolean foreground = AppForegroundMonitor.getInstance().isForeground();
        // The bring-to-front attempt happens only when the app is in the background on Q or later.
        if (!foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageUtils2.bringAppToFront();
        }
        boolean foregroundAgain = AppForegroundMonitor.getInstance().isForeground();
        // The info is marked valid only when the first read saw the background and the second saw
        // the foreground.
        if (!foreground && foregroundAgain && adDownloadInfo != null) {
            adDownloadInfo.setValid(true);
        }
        // The guide runs immediately whatever the foreground state turned out to be.
        installGuide.execute();
        Logger2.debug(decrypt_string.decrypt(new int[]{36197, 36, 21, 21, 44, 11, 22, 17, 4, 9, 9, 42, 21, 17, 12, 8, 12, 22, 0, 45, 0, 9, 21, 0, 23}), decrypt_string.decrypt(new int[]{57879, 86, 103, 103, 94, 121, 100, 99, 118, 123, 123, 88, 103, 99, 126, 122, 126, 100, 114, 95, 114, 123, 103, 114, 101, 58, 58, 41, 126, 100, 86, 103, 103, 81, 120, 101, 114, 112, 101, 120, 98, 121, 115, 68, 114, 116, 120, 121, 115, 45, 45, 45}) + foregroundAgain);

        // Only a still-backgrounded app gets the listener. A foregrounded app gets just the single
        // guide run.
        if (!foregroundAgain) {
            AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListener() {
                @Override
                public void onForeground() {
                    Logger2.debug(decrypt_string.decrypt(new int[]{49763, 34, 19, 19, 42, 13, 16, 23, 2, 15, 15, 44, 19, 23, 10, 14, 10, 16, 6, 43, 6, 15, 19, 6, 17}), decrypt_string.decrypt(new int[]{65413, 196, 245, 245, 204, 235, 246, 241, 228, 233, 233, 202, 245, 241, 236, 232, 236, 246, 224, 205, 224, 233, 245, 224, 247, 168, 168, 187, 234, 235, 196, 245, 245, 195, 234, 247, 224, 226, 247, 234, 240, 235, 225}));
                    // The listener is removed before anything else, so it acts on at most one
                    // foreground event.
                    AppForegroundMonitor.getInstance().removeListener(this);
                    // If the package is already installed, nothing more happens; otherwise the
                    // guide executes a second time.
                    if (!PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                        adDownloadInfo.setIntercepted(true);
                        AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{7182, 103, 96, 125, 122, 111, 98, 98, 81, 106, 107, 98, 111, 119, 81, 103, 96, 120, 97, 101, 107}), adDownloadInfo);
                        installGuide.execute();
                    }
                }

                @Override
                public void onBackground() {

                }
            });
        }
    }
}
