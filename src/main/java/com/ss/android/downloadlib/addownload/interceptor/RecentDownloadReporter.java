/*
 * Logs an event for an ad download whose last retry was recent, and claims that event by returning
 * true without passing it to the sink. Both the on/off switch and the time window come from
 * DownloadSettings for the info's sub-version.
 */
package com.ss.android.downloadlib.addownload.interceptor;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentDownloadReporter implements DownloadEventHandler {
    @Override
    public boolean handle(AdDownloadInfo info, int failStatus,
              DownloadEventSink sink) {
        if (info == null) return false;
        if (!isEnabled(info.getSubVersion())) return false;
        long lastAttempt = info.getRetryTime();
        // Milliseconds since the recorded retry. A retry time of 0 gives a huge gap that fails the
        // window test, while a retry time in the future gives a negative gap that passes.
        long elapsed = System.currentTimeMillis() - lastAttempt;
        // The setting is compared directly with this millisecond gap, so the default of 300 allows
        // 300 ms.
        if (elapsed > getWindowMillis(info.getSubVersion())) return false;
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]
                    {26019, 211, 194, 214, 208, 198, 252, 204, 211, 215, 202, 206, 202, 208, 198, 252, 215, 218, 211, 198}),
                    decrypt_string.decrypt(new int[]{19886, 195, 199, 221, 218, 207, 197, 203, 241, 205, 194, 199, 205, 197}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]
                {34593, 81, 64, 84, 82, 68, 126, 78, 81, 85, 72, 76, 72, 82, 68}), extra, info);
        // Returning true stops further handling; this handler never calls the sink.
        return true;
    }

    private long getWindowMillis(int variant) {
        return DownloadSettings.getInstanceById(variant).getIntOrDefault(decrypt_string.decrypt(new int[]
                        {55448, 232, 249, 237, 235, 253, 199, 247, 232, 236, 241, 245, 241, 235, 253, 199, 245, 241, 235, 236, 249, 243, 253, 199, 251, 244, 241, 251, 243, 199, 241, 246, 236, 253, 234, 238, 249, 244}),
                300);
    }

    private boolean isEnabled(int variant) {
        // Switched on only when the setting equals 1; the default is 0.
        return DownloadSettings.getInstanceById(variant)
                .getIntOrDefault(decrypt_string.decrypt(new int[]
                        {24954, 10, 27, 15, 9, 31, 37, 21, 10, 14, 19, 23, 19, 9, 31, 37, 23, 19, 9, 14, 27, 17, 31, 37, 25, 22, 19, 25, 17, 37, 19, 20, 14, 31, 8, 12, 27, 22, 37, 9, 13, 19, 14, 25, 18})
                , 0) == 1;
    }
}
