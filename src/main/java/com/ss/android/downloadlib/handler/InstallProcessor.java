/*
 * Handles an install step for an ad download. It tries to bring the app to the front on Android 10
 * or later, and tells the callback whether the app moved from the background to the foreground. It
 * also starts a polling chain that checks at intervals whether the package is installed. If the
 * app is still backgrounded, a one-shot foreground listener later decides on a pool thread whether
 * to mark the info valid, answer true again and start another chain, or only send a timeout event.
 * Wait times, the interval, the check count and four flags all come from per-ad settings through
 * AdSettings.
 */
package com.ss.android.downloadlib.handler;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallProcessor {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The callback must be non-null, since it is called without a check. A null adDownloadInfo
     * still gets a callback answer, but no polling or listener.
     */
    public static void handleInstall(AdDownloadInfo adDownloadInfo, ActionCallback callback) {
        boolean back2foreground = false;
        boolean background = !AppForegroundMonitor.getInstance().isForeground();
        if (background && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PackageUtils2.bringAppToFront();
        }
        boolean onForeground = AppForegroundMonitor.getInstance().isForeground();
        if (background && onForeground) {
            back2foreground = true;
        }
        if (adDownloadInfo != null) {
            // The valid flag is always overwritten here, and stays false unless the
            // background-to-foreground change was seen.
            adDownloadInfo.setValid(back2foreground);
        }
        // The first answer is delivered synchronously. The listener below may later deliver a
        // second answer of true.
        callback.onResult(back2foreground);
        if (adDownloadInfo == null) {
            return;
        }
        // Polling starts whether or not the app reached the foreground.
        scheduleInstallCheck(adDownloadInfo, getCheckTimes(adDownloadInfo));
        // An app already in the foreground needs no listener, so the method ends here.
        if (onForeground) {
            return;
        }
        // startTime measures how long the app stays away before the foreground event arrives.
        final long startTime = System.currentTimeMillis();
        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Removed first so the listener acts only once.
                AppForegroundMonitor.getInstance().removeListener(this);
                // The package lookup runs on the thread pool rather than on the monitor's callback
                // thread.
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean installed = PackageUtils2.isInstalledOlderThanFile(adDownloadInfo.getPackageName());
                        long waitTime = InstallProcessor.getWaitTimeMillis(adDownloadInfo);
                        // This branch runs when the package is not installed, or when the return
                        // came within the wait time. Example: with the default 3000 ms wait, a
                        // return after 2000 ms enters even if installed. A return after 10000 ms
                        // enters only if the package is not installed; otherwise nothing happens.
                        if (!installed || waitTime >= System.currentTimeMillis() - startTime) {
                            long maxTime = InstallProcessor.getMaxWaitTime(adDownloadInfo);
                            // Past the max wait (300000 ms by default) only the timeout event is
                            // sent, and the callback gets no second answer.
                            if (System.currentTimeMillis() - startTime > maxTime) {
                                AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{27986, 54, 55, 55, 34, 62, 59, 60, 57, 13, 54, 55, 62, 51, 43, 13, 38, 59, 63, 55, 61, 39, 38}), adDownloadInfo);
                                return;
                            }
                            adDownloadInfo.setValid(true);
                            AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{38828, 200, 201, 201, 220, 192, 197, 194, 199, 243, 200, 201, 192, 205, 213, 243, 197, 194, 218, 195, 199, 201}), adDownloadInfo);
                            callback.onResult(true);
                            // This chain runs alongside the one started in handleInstall, so two
                            // chains can poll at once.
                            InstallProcessor.scheduleInstallCheck(adDownloadInfo, InstallProcessor.getCheckTimes(adDownloadInfo));
                        }
                    }
                });
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Each run waits one interval and checks once. If the package is not installed, the run
     * schedules itself again with one fewer check, and the chain stops at zero. Example: the
     * defaults of 10 checks at 1 second poll for about 10 seconds. Once the package is installed,
     * one event is sent and the chain ends.
     */
    private static void scheduleInstallCheck(final AdDownloadInfo adDownloadInfo, final int remainingChecks) {
        if (remainingChecks <= 0) {
            return;
        }
        // The setting is in seconds; the default of 1 gives 1000 ms.
        int intervalMillis = getCheckIntervalSeconds(adDownloadInfo) * 1000;
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isInstalled = PackageUtils2.isInstalledOlderThanFile(adDownloadInfo.getPackageName());
                if (isInstalled) {
                    JSONObject extra = new JSONObject();
                    String extraKey = decrypt_string.decrypt(new int[]{59673, 125, 124, 124, 105, 117, 112, 119, 114, 70, 106, 118, 108, 107, 122, 124});
                    try {
                        // The extra value is 1 when the info was marked valid and 2 otherwise.
                        extra.putOpt(extraKey, !adDownloadInfo.isValid() ? 2 : 1);
                    } catch (JSONException e) {
                        // On a JSON failure the error is printed and the event is still sent.
                        e.printStackTrace();
                    }
                    AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{20500, 112, 113, 113, 100, 120, 125, 122, 127, 75, 103, 97, 119, 119, 113, 103, 103, 75, 38}), extra, adDownloadInfo);
                } else {
                    InstallProcessor.scheduleInstallCheck(adDownloadInfo, remainingChecks - 1);
                }
            }
        }, intervalMillis);
    }

    /**
     * Falls back to 300000 ms when the setting is missing.
     */
    private static long getMaxWaitTime(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getLongOrDefault(decrypt_string.decrypt(new int[]{25892, 69, 84, 84, 123, 72, 77, 74, 79, 123, 71, 76, 65, 71, 79, 123, 80, 77, 73, 65, 75, 81, 80}), 300000L);
    }

    private static int getCheckIntervalSeconds(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{31023, 78, 95, 95, 112, 67, 70, 65, 68, 112, 76, 71, 74, 76, 68, 112, 75, 74, 67, 78, 86}), 1);
    }

    /**
     * Falls back to 10 checks when the setting is missing. A value of 0 or less starts no polling.
     */
    private static int getCheckTimes(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{982, 183, 166, 166, 137, 186, 191, 184, 189, 137, 181, 190, 179, 181, 189, 137, 181, 185, 163, 184, 162}), 10);
    }

    /**
     * This flag and the three below each return true only when their setting equals exactly 1.
     */
    public static boolean isFeatureOneEnabled(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getInt(decrypt_string.decrypt(new int[]{9119, 254, 239, 239, 192, 243, 246, 241, 244, 192, 240, 239, 235, 192, 236, 232, 246, 235, 252, 247})) == 1;
    }

    public static boolean isFeatureTwoEnabled(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getInt(decrypt_string.decrypt(new int[]{23599, 78, 95, 95, 112, 67, 70, 65, 68, 112, 64, 95, 91, 112, 70, 65, 92, 91, 78, 67, 67, 112, 92, 88, 70, 91, 76, 71})) == 1;
    }

    public static boolean isFeatureThreeEnabled(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getInt(decrypt_string.decrypt(new int[]{52767, 126, 111, 111, 64, 115, 118, 113, 116, 64, 112, 111, 107, 64, 118, 113, 105, 112, 116, 122, 64, 108, 104, 118, 107, 124, 119})) == 1;
    }

    public static boolean isFeatureFourEnabled(AdDownloadInfo adDownloadInfo) {
        return AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getInt(decrypt_string.decrypt(new int[]{41601, 224, 241, 241, 222, 237, 232, 239, 234, 222, 238, 241, 245, 222, 229, 232, 224, 237, 238, 230, 222, 242, 246, 232, 245, 226, 233})) == 1;
    }

    /**
     * A null info gets 3000 ms. Otherwise the setting is in seconds, defaulting to 3, so a setting
     * of 5 gives 5000 ms.
     */
    public static long getWaitTimeMillis(AdDownloadInfo adDownloadInfo) {
        if (adDownloadInfo == null) {
            return 3000;
        }
        return 1000 * AdSettings.getAdDownloaderSettings((AdInfo) adDownloadInfo).getIntOrDefault(decrypt_string.decrypt(new int[]{64388, 229, 244, 244, 219, 232, 237, 234, 239, 219, 235, 244, 240, 219, 230, 229, 231, 239, 219, 240, 237, 233, 225, 219, 232, 237, 233, 237, 240}), 3);
    }

}
