/*
 * Watches, on a background thread, whether the package of an ad download gets installed, and tells
 * AdDownloadController2 through onAppInstalled when it does. startDownloadCheck hands a
 * DownloadCheckTask to ThreadPoolManager; the task flags the AdDownloadInfo as logged-start while
 * it runs and calls handleDownload. handleDownload picks between waitAndCheck, which runs up to
 * two timed rounds sized from settings, and a fixed plan of 15 checks. Both end in
 * pollDownloadStatus, which sleeps the worker thread between checks and returns as soon as
 * PackageUtils2 reports the install.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.Logger2;
import com.ss.android.downloadlib.util.PackageUtils2;

import org.json.JSONObject;

/**
 * Singleton whose getInstance returns the one instance built by the nested holder class; the JVM
 * initialises that holder once, on first access, so concurrent callers share it without locking.
 */
public class DownloadCheckManager {
    private final static String TAG = "xz";

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private DownloadCheckManager() {
    }

    private static class SingletonHolder {
        private static DownloadCheckManager INSTANCE = new DownloadCheckManager();
    }

    public static DownloadCheckManager getInstance() {
        return DownloadCheckManager.SingletonHolder.INSTANCE;
    }

    /**
     * Returns at once after logging; the checking runs on a pool thread submitted with
     * executePriority, because the task sleeps for many seconds between checks.
     */
    public void startDownloadCheck(final AdDownloadInfo adDownloadInfo) {
        Logger2.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{40382, 202, 204, 199, 242, 215, 205, 202, 219, 208, 247, 208, 205, 202, 223, 210, 210, 248, 215, 208, 215, 205, 214}), decrypt_string.decrypt(new int[]{57811, 114387, 112664, 94665, 93716, 93885, 92721, 106348, 105432, 104194, 112127, 113242, 92438, 113247, 99267, 110424, 110373}));
        ThreadPoolManager.getInstance().executePriority(new DownloadCheckTask(adDownloadInfo));
    }

    /**
     * Runnable that carries one download's info through a whole check.
     */
    private class DownloadCheckTask implements Runnable {

        private final AdDownloadInfo info;

        DownloadCheckTask(AdDownloadInfo adDownloadInfo) {
            info = adDownloadInfo;
        }

        @Override
        public void run() {
            try {
                // The logged-start flag is raised before the check and lowered in finally, so it
                // is cleared even when handleDownload throws; exceptions are printed and
                // swallowed, so they never reach the pool thread.
                info.setLoggedStart(true);
                handleDownload(info);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                info.setLoggedStart(false);
            }
        }
    }

    /**
     * Chooses the polling plan: waitAndCheck only when both ad flags are on, otherwise 15 checks
     * 20000 ms apart, where the first check comes after 20 s and the last after about 300 s
     * because pollDownloadStatus sleeps before each check.
     */
    private void handleDownload(AdDownloadInfo adDownloadInfo) {

        JSONObject jsonObject = new JSONObject();
        // countLimit and timeout feed only the second round inside waitAndCheck; the fixed plan
        // does not use them.
        int countLimit = AdSettings.getIntAdSetting(adDownloadInfo);
        int timeout = AdSettings.getAdTimeout(adDownloadInfo);
        boolean adFlag = AdSettings.isAdFeatureEnabled(adDownloadInfo);

        String tagHandleDownload = decrypt_string.decrypt(new int[]{5529, 237, 235, 224, 213, 240, 234, 237, 252, 247, 208, 247, 234, 237, 248, 245, 245, 223, 240, 247, 240, 234, 241, 220, 239, 252, 247, 237});
        if (adFlag && AdSettings.isAdFlagEnabled(adDownloadInfo)) {
            Logger2.getInstance().logDebug(TAG, tagHandleDownload, decrypt_string.decrypt(new int[]{41391, 126885, 130541, 130876, 130735, 128384, 126755, 122632, 122640, 121764, 77505, 76365, 117103, 117988, 121593, 120010}));
            waitAndCheck(adDownloadInfo, countLimit, timeout, jsonObject);
        } else {
            Logger2.getInstance().logDebug(TAG, tagHandleDownload, decrypt_string.decrypt(new int[]{14646, 108785, 85022, 92841, 89663, 108526, 111250, 112216, 111316, 82528, 85075}));
            pollDownloadStatus(adDownloadInfo, 15, 20 * 1000, jsonObject);
        }
    }

    /**
     * Runs a first round of checks every 20 s across a wait window, then, if nothing was installed
     * and that window is shorter than the long timeout from AdSettings, a second round of
     * countLimit checks spaced timeout ms apart.
     */
    private void waitAndCheck(AdDownloadInfo adDownloadInfo, int countLimit, int timeout, JSONObject eventMsg) {
        int waitSeconds;
        // A dialog count of exactly 4 takes the window in seconds from the settings JSON, 600 when
        // the key is absent; any other count uses AdSettings.getAdCountLimit.
        if (adDownloadInfo.getDialogCount() == 4) {
            waitSeconds = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{43676, 241, 253, 238, 247, 249, 232, 195, 245, 242, 239, 232, 253, 240, 240, 195, 250, 245, 242, 245, 239, 244, 195, 255, 244, 249, 255, 247, 195, 232, 245, 241, 249}), 600);
        } else {
            waitSeconds = AdSettings.getAdCountLimit(adDownloadInfo);
        }
        // one check every 20 seconds over the wait time
        int retry = waitSeconds * 1000/ (20 * 1000) + 1;
        // retry comes from integer division plus one: a 600 s window gives 600000 / 20000 + 1 = 31
        // checks, and a 50 s window gives 2 + 1 = 3.
        Logger2.getInstance().logDebug(TAG, decrypt_string.decrypt(new int[]{24623, 93, 74, 78, 67, 99, 70, 92, 91, 74, 65, 102, 65, 92, 91, 78, 67, 67, 105, 70, 65, 70, 92, 71, 106, 89, 74, 65, 91, 96, 95, 91}), decrypt_string.decrypt(new int[]{61293, 106861, 102858, 90115, 91279, 99404, 100893, 69729, 113694, 110866, 101312, 105074, 100901, 100466, 114408, 104937, 90115, 91279, 99404, 100893, 106839, 87}) + retry);
        boolean isInstall = pollDownloadStatus(adDownloadInfo, retry, 20 * 1000, eventMsg);
        if (!isInstall) {
            String tagWaitAndCheck = decrypt_string.decrypt(new int[]{48541, 233, 239, 228, 209, 244, 238, 233, 248, 243, 212, 243, 238, 233, 252, 241, 241, 219, 244, 243, 244, 238, 245, 216, 235, 248, 243, 233, 210, 237, 233});
            // Compared in long milliseconds, so a 600 s window (600000 ms) reaches the second
            // round only when the long timeout is above 600000.
            if (waitSeconds * 1000L < AdSettings.getAdLongTimeout(adDownloadInfo)) {
                Logger2.getInstance().logDebug(TAG, tagWaitAndCheck, decrypt_string.decrypt(new int[]{53886, 101377, 112339, 108385, 112438, 112520, 83850, 101224, 77170, 105598, 109785, 89360, 88476, 100850, 110702, 105578, 114399, 111991, 113342, 114485, 98382, 100855, 88763, 100850, 110702, 105717, 105608, 77170, 101758, 101301, 105714, 109785, 113342, 114485}));
                isInstall = pollDownloadStatus(adDownloadInfo, countLimit, timeout, eventMsg);
                if (!isInstall) {
                    Logger2.getInstance().logDebug(TAG, tagWaitAndCheck, decrypt_string.decrypt(new int[]{45280, 116273, 124108, 120086, 75028, 118323, 120767, 204, 130941, 115158, 121921, 120809, 116273, 124108, 123600, 125801, 79909, 125804, 119536, 130667, 130582}));
                }
            } else {
                Logger2.getInstance().logDebug(TAG, tagWaitAndCheck, decrypt_string.decrypt(new int[]{38335, 121791, 125720, 72401, 73309, 127049, 65611, 117168, 121649, 117696, 127250, 123758, 115091, 127049, 65611, 147, 121771, 127637, 123758, 115091, 116623, 118326, 73082, 118323, 128943, 121652, 121673}));
            }
        }
    }

    // Sleeps first, then checks up to retry times whether the app got installed.
    private boolean pollDownloadStatus(AdDownloadInfo adDownloadInfo, int retry, int timeout, JSONObject jsonObject) {
        String tagPoll = decrypt_string.decrypt(new int[]{15629, 127, 104, 108, 97, 65, 100, 126, 121, 104, 99, 68, 99, 126, 121, 108, 97, 97, 75, 100, 99, 100, 126, 101, 72, 123, 104, 99, 121});
        Logger2.getInstance().logDebug(TAG, tagPoll, decrypt_string.decrypt(new int[]{38682, 116762, 118481, 71796, 72952, 131034, 129617, 54, 71796, 72952, 127724, 66286, 66286, 65934, 121120}) + timeout + decrypt_string.decrypt(new int[]{16763, 87, 118293, 117401, 76378, 74763, 69441}) + retry);
        // With retry 3 and timeout 20000 the call sleeps 20 s, checks, drops retry to 2, sleeps,
        // checks, drops to 1, sleeps and checks a last time, then breaks at 0: three checks and
        // about 60 s when nothing gets installed.
        SystemClock.sleep(timeout);
        // With retry 0 or less the loop body never runs, so the call only sleeps once and returns
        // false without checking.
        while (retry > 0) {
            if (PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                // Reports the package as installed before returning true, which also makes
                // waitAndCheck skip its second round.
                AdDownloadController2.getInstance().onAppInstalled(adDownloadInfo.getPackageName());
                Logger2.getInstance().logDebug(TAG, tagPoll, decrypt_string.decrypt(new int[]{57180, 112540, 111127, 101740, 99541, 87961, 113996, 101827, 73808, 98319, 101649, 101685, 102405, 109016, 86066, 87230, 111741, 113196, 102758}) + retry);
                return true;
            }
            // Decrementing before the sleep means no sleep follows the final check.
            if (--retry == 0) {
                break;
            }
            SystemClock.sleep(timeout);
        }
        return false;
    }
}
