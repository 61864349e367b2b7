/*
 * Schedules delayed follow-up prompts for ad downloads and reports the outcome of each. Every flow
 * first checks a per-download switch in DownloadSettings and warms the notification icon cache. It
 * then posts a task to ThreadPoolManager that re-reads the DownloadInfo, decides whether to
 * rebuild the download notification through showInstallNotification, and reports one event through
 * AdEventSender. The three flows differ only in the type value written into the event extra (1, 2
 * or 3) and in the condition that allows the notification; when that condition blocks it, the flow
 * writes a code from 1001 to 1003 instead. showInstallNotification can write 1004 or 1005 into the
 * same extra object, so the event sent afterwards carries the reason no notification appeared.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.util.DownloadStatsJson;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.appdownloader.notification.DownloadNotification;
import com.ss.android.socialbase.appdownloader.notification.NotificationDialogHelper;
import com.ss.android.socialbase.appdownloader.notification.NotificationIconCache;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationItem;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

public class AdEventScheduler {

    /**
     * The holder class is initialized by the JVM only on the first getInstance call, so the single
     * instance is created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static AdEventScheduler INSTANCE = new AdEventScheduler();
    }

    public static AdEventScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdEventScheduler() {

    }

    /**
     * Uses a fixed five second delay; the BySetting variant reads the delay from the download's
     * settings instead.
     */
    public void scheduleEvent(AdDownloadInfo info) {
        postEventAfterDelay(info, 5);
    }

    /**
     * A null info returns here, before getSubVersion would be called on it; otherwise the delay is
     * read from the settings with 5 as the default passed to getIntOrDefault.
     */
    public void scheduleEventBySetting(AdDownloadInfo info) {

        if (info == null) {
            return;
        }
        postEventAfterDelay(info, DownloadSettings.getInstanceById(info.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{50309, 235, 234, 241, 236, 218, 230, 234, 235, 241, 236, 235, 240, 224, 218, 225, 224, 233, 228, 252, 218, 246, 224, 230, 246}), 5));
    }

    /**
     * 发送事件逻辑封装
     */
    private void postEventAfterDelay(AdDownloadInfo info, long delaySecond) {

        // The subVersion value serves as the download id for the settings, the downloader and the
        // notification cache alike.
        final int downloadId = info.getSubVersion();
        DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadId);
        // Only a stored value of exactly 1 enables the flow; any other value returns before the
        // icon is cached or anything is scheduled.
        if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{48230, 8, 9, 18, 15, 0, 15, 5, 7, 18, 15, 9, 8, 57, 9, 22, 18, 57, 84})) != 1) {
            // 不启用此机制
            return;
        }
        // Runs before the delay so the icon load is started ahead of the notification that the
        // task may build.
        ensureIconCached(downloadId);
        final AdDownloadInfo adDownloadInfo = info;
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // Looked up again inside the task because the download can change during the
                // delay; the result may be null.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);

                JSONObject extra = new JSONObject();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{35421, 41, 41, 57, 50, 42, 51, 49, 50, 60, 57, 56, 47, 2, 41, 36, 45, 56}), 1);
                DownloadStatsJson.putAdInfo(downloadInfo, extra);

                // The notification is attempted only for real status -2 when isPauseReserveOnWifi
                // is false; a null record, any other status or that flag set records code 1001
                // instead.
                if (downloadInfo != null && -2 == downloadInfo.getRealStatus() && !downloadInfo.isPauseReserveOnWifi()) {
                    showInstallNotification(downloadId, adDownloadInfo, extra);
                } else {
                    PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{38565, 192, 215, 215, 202, 215, 250, 198, 202, 193, 192}), 1001);
                }

                // Sent on every run of the task, whether or not a notification appeared, with type
                // 1 and any skip code the branch above added.
                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{33046, 114, 121, 97, 120, 122, 121, 119, 114, 73, 120, 121, 98, 127, 112, 127, 117, 119, 98, 127, 121, 120, 73, 98, 100, 111, 73, 101, 126, 121, 97}), extra, adDownloadInfo);
            }
        }, delaySecond * 1000);

    }

    /**
     * Same shape as the type 1 flow, but the notification depends on install state rather than
     * download status.
     */
    public void scheduleSecondaryEvent(AdDownloadInfo info) {
        postSecondaryEventAfterDelay(info, 5);
    }

    public void scheduleSecondaryEventBySetting(AdDownloadInfo info) {
        postSecondaryEventAfterDelay(info, DownloadSettings.getInstanceById(info.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{18683, 149, 148, 143, 146, 164, 146, 149, 136, 143, 154, 151, 151, 164, 159, 158, 151, 154, 130, 164, 136, 158, 152, 136}), 5));
    }

    /**
     * 发送事件逻辑封装
     */
    private void postSecondaryEventAfterDelay(AdDownloadInfo info, long delaySecond) {

        final int downloadId = info.getSubVersion();
        DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadId);
        if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{52577, 15, 14, 21, 8, 7, 8, 2, 0, 21, 8, 14, 15, 62, 14, 17, 21, 62, 83})) != 1) {
            // 不启用此机制
            return;
        }
        ensureIconCached(downloadId);
        final AdDownloadInfo adDownloadInfo = info;
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);

                JSONObject extra = new JSONObject();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{24086, 98, 98, 114, 121, 97, 120, 122, 121, 119, 114, 115, 100, 73, 98, 111, 102, 115}), 2);
                DownloadStatsJson.putAdInfo(downloadInfo, extra);

                // If the ad's download is already marked installed, code 1002 is recorded and no
                // notification is shown; otherwise the notification is attempted.
                boolean installed = PackageUtils2.isDownloadInstalled(adDownloadInfo);
                if (installed) {
                    // 已安装则不弹通知
                    PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{44868, 33, 54, 54, 43, 54, 27, 39, 43, 32, 33}), 1002);
                } else {
                    showInstallNotification(downloadId, adDownloadInfo, extra);
                }

                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{30643, 215, 220, 196, 221, 223, 220, 210, 215, 236, 221, 220, 199, 218, 213, 218, 208, 210, 199, 218, 220, 221, 236, 199, 193, 202, 236, 192, 219, 220, 196}), extra, adDownloadInfo);
            }
        }, delaySecond * 1000);

    }

    public void scheduleTertiaryEvent(AdDownloadInfo info) {
        postTertiaryEventAfterDelay(info, 5);
    }

    /**
     * Delay comes from its own settings key, again with 5 as the default.
     */
    public void scheduleTertiaryEventBySetting(AdDownloadInfo info) {
        postTertiaryEventAfterDelay(info, DownloadSettings.getInstanceById(info.getSubVersion()).getIntOrDefault(decrypt_string.decrypt(new int[]{23845, 75, 74, 81, 76, 122, 74, 85, 64, 75, 122, 65, 64, 73, 68, 92, 122, 86, 64, 70, 86}), 5));
    }

    public void postTertiaryEventAfterDelay(AdDownloadInfo info, long delaySecond) {

        final int downloadId = info.getSubVersion();
        DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadId);
        if (downloadSettings.getInt(decrypt_string.decrypt(new int[]{55307, 101, 100, 127, 98, 109, 98, 104, 106, 127, 98, 100, 101, 84, 100, 123, 127, 84, 57})) != 1) {
            // 不启用此机制
            return;
        }
        ensureIconCached(downloadId);
        final AdDownloadInfo adDownloadInfo = info;
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);

                JSONObject extra = new JSONObject();
                PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{58909, 105, 105, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 66, 105, 100, 109, 120}), 3);
                DownloadStatsJson.putAdInfo(downloadInfo, extra);

                // The package is looked up on the device by name; if it is absent, code 1003 is
                // recorded, so the notification is attempted only while the app is still
                // installed.
                boolean removed = !PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), adDownloadInfo.getPackageName());
                if (removed) {
                    PackageUtils2.putJsonSafely(extra, decrypt_string.decrypt(new int[]{5815, 210, 197, 197, 216, 197, 232, 212, 216, 211, 210}), 1003);
                } else {
                    showInstallNotification(downloadId, adDownloadInfo, extra);
                }

                AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{17181, 121, 114, 106, 115, 113, 114, 124, 121, 66, 115, 114, 105, 116, 123, 116, 126, 124, 105, 116, 114, 115, 66, 105, 111, 100, 66, 110, 117, 114, 106}), extra, adDownloadInfo);
            }
        }, delaySecond * 1000);
    }

    /**
     * 弹出安装通知,同时上报弹窗事件
     *
     * @param adDownloadInfo 广告下载信息
     */
    private void showInstallNotification(int downloadId, AdDownloadInfo adDownloadInfo, JSONObject eventExtra) {

        // With notifications disabled, code 1004 goes into the caller's extra and nothing else
        // happens, so the caller's event reports the skip.
        if (!NotificationDialogHelper.areNotificationsEnabled()) {
            PackageUtils2.putJsonSafely(eventExtra, decrypt_string.decrypt(new int[]{54713, 220, 203, 203, 214, 203, 230, 218, 214, 221, 220}), 1004);
            return;
        }

        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);

        if (downloadInfo == null) {
            // Code 1005 marks a download record that no longer exists by the time the notification
            // would be built.
            PackageUtils2.putJsonSafely(eventExtra, decrypt_string.decrypt(new int[]{54713, 220, 203, 203, 214, 203, 230, 218, 214, 221, 220}), 1005);
            return;
        }

        // Any existing notification item for this id is removed first, so the manager is handed
        // only the fresh item built below.
        if (DownloadNotificationManager.getInstance().get(downloadId) != null) {
            DownloadNotificationManager.getInstance().removeNotification(downloadId);
        }

        // The item is filled from the current record: bytes and status are set before it is
        // registered with the manager, and refreshNotification then draws it.
        NotificationItem taskNotification = new DownloadNotification(DownloadGlobals.getContext(), downloadId, downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
        taskNotification.setCurBytes(downloadInfo.getCurBytes());
        taskNotification.setTotalBytes(downloadInfo.getTotalBytes());
        taskNotification.updateStatus(downloadInfo.getStatus(), null, false, false);
        DownloadNotificationManager.getInstance().addNotificationInfo(taskNotification);
        taskNotification.refreshNotification(null, false);
        // On success this sends its own event with the same extra, and the caller still sends its
        // per-flow event afterwards, so a shown notification yields two reports.
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{300, 72, 67, 91, 66, 64, 67, 77, 72, 115, 66, 67, 88, 69, 74, 69, 79, 77, 88, 69, 67, 66, 115, 95, 68, 67, 91}), eventExtra, adDownloadInfo);
    }

    /**
     * Loads the icon only when the cache has none for this id and the download record exists;
     * otherwise it does nothing.
     */
    public void ensureIconCached(int id) {
        if (NotificationIconCache.getInstance().getIcon(id) == null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(id);
            if (downloadInfo != null) {
                NotificationIconCache.getInstance().loadNotificationIcon(id, downloadInfo.getIconUrl());
            }
        }
    }

}
