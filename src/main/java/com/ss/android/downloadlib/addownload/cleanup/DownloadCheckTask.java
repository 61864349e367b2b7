/*
 * Runnable that tries to free enough external storage for one download, then either restarts it or
 * hands the shortfall on. It needs the download's ad model and sends an event, then works out the
 * bytes still needed. It measures free space before and after the CacheCleaner passes, which
 * include the external-cache wipe when a setting for the model's sub version is set. With enough
 * space it saves the ad info, logs the freed amount and restarts the download. Otherwise it asks
 * the download source to handle low space, or logs an event with code 3 when there is no source.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCheckTask implements Runnable {
    /**
     * A null value makes run return at once.
     */
    private DownloadInfo downloadInfo;

    public DownloadCheckTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public void run() {
        if (downloadInfo == null) {
            return;
        }

        AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        AdEventSender.getInstance().sendEventWithModel(decrypt_string.decrypt(new int[] { 27661, 110, 97, 104, 108, 99, 126, 125, 108, 110, 104, 82, 121, 108, 126, 102 }), adInfo);

        // Needed bytes = total × (1 + setting) − bytes already written; for a 100 MB total,
        // setting 0.1 and 30 MB done this gives 110 − 30 = 80 MB, with any fraction dropped by
        // longValue.
        long requiredBytes = Double.valueOf((AdSettings.getDoubleSetting(downloadInfo.getId()) + 1.0D) * downloadInfo.getTotalBytes()).longValue() - downloadInfo.getCurBytes();
        long startSpace = PackageUtils2.getExternalAvailableSpace(0L);

        // The download source is told before any cleaning starts.
        if (DownloadGlobals.getDownloadSource() != null) {
            DownloadGlobals.getDownloadSource().onCleanStart();
        }

        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();

        if (AdSettings.isSettingSet(adInfo.getSubVersion())) {
            CacheCleaner.cleanExternalCache(DownloadGlobals.getContext());
        }

        long endSpace = PackageUtils2.getExternalAvailableSpace(0L);

        // The test is against total free space after cleaning, not against the amount freed.
        if (endSpace >= requiredBytes) {
            adInfo.setChannel(decrypt_string.decrypt(new int[] { 29183, 206 }));
            AdInfoStore.getInstance().save(adInfo);

            JSONObject object = new JSONObject();
            String key = decrypt_string.decrypt(new int[] { 51451, 138, 142, 146, 143, 158, 164, 152, 151, 158, 154, 149, 164, 136, 146, 129, 158 });

            try {
                // The freed amount is end minus start and can be negative if space shrank during
                // cleaning.
                object.putOpt(key, endSpace - startSpace);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[] {
                            43096, 59, 52, 61, 57, 54, 43, 40, 57, 59, 61, 7, 60, 55, 47, 54, 52, 55, 57, 60, 7, 57,
                            62, 44, 61, 42, 7, 41, 45, 49, 44, 61, 7, 59, 52, 61, 57, 54
                    })
                    , object, adInfo);
            Downloader.getInstance(DownloadGlobals.getContext()).restart(downloadInfo.getId());
        } else {
            if (DownloadGlobals.getDownloadSource() != null) {
                adInfo.setDeeplinkOpened(false);
                // The listener is keyed by download URL and replaces any earlier one for the same
                // URL.
                DownloadStateCache.getInstance().addListener(adInfo.getDownloadUrl(), new SpaceCleanupListener() {});

                boolean onPreDownload = DownloadGlobals.getDownloadSource().handleLowSpace(
                        downloadInfo.getId(),
                        downloadInfo.getUrl(),
                        true,
                        requiredBytes
                );

                // The source's true answer is recorded by marking the ad info paused.
                if (onPreDownload) {
                    adInfo.setPaused(true);
                }
            } else {
                JSONObject object = new JSONObject();
                String key = decrypt_string.decrypt(new int[] { 16823, 196, 223, 216, 192, 232, 211, 222, 214, 219, 216, 208, 232, 197, 210, 196, 194, 219, 195 });

                try {
                    // With no download source there is nobody to hand the shortfall to, so only a
                    // log event with the value 3 is sent.
                    object.putOpt(key, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[] { 18468, 71, 72, 65, 69, 74, 87, 84, 69, 71, 65, 123, 83, 77, 74, 64, 75, 83, 123, 87, 76, 75, 83 }),
                        object, adInfo);
            }
        }
    }
}
