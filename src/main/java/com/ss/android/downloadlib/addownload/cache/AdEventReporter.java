/*
 * Reports an analytics event when an ad download's progress jumps by more than a configured amount
 * between two consecutive reports. reportProgress reads two integer settings scoped to the
 * download's sub version. One switches the check on and the other sets the jump threshold. When
 * both allow it, the jump size and the new percent are sent through AdEventSender with the
 * download info attached.
 */
package com.ss.android.downloadlib.addownload.cache;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter {

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile AdEventReporter instance;

    private AdEventReporter() {

    }

    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (InstalledAppMatcher.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    public void reportProgress(int lastPercent, int percent, AdDownloadInfo info) {
        if (info == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getInstanceById(info.getSubVersion());
        // A value of 0, which is also the default when the setting is absent, turns the whole
        // check off.
        if (settings.getIntOrDefault(decrypt_string.decrypt(new int[]{61273, 43, 60, 41, 54, 43, 45, 6, 56, 41, 48, 6, 49, 48, 51, 56, 58, 50}), 0) == 0) {
            return;
        }

        int delta = percent - lastPercent;
        // Takes the default threshold of 500: lastPercent 10 and percent 600 give a delta of 590,
        // which is reported. A lastPercent of 0 or below never reports, because there is no
        // earlier value to compare against.
        if (lastPercent > 0 && delta > settings.getIntOrDefault(decrypt_string.decrypt(new int[]{58712,59,48,61,59,51,7,57,40,49,7,48,49,50,57,59,51,7,46,61,42,43,49,55,54,7,59,55,60,61,7,60,49,62,62}), 500)) {
            JSONObject extraJson = new JSONObject();
            // If a put fails, the stack trace is printed and the event is still sent with whatever
            // fields were added before the failure.
            try {
                extraJson.put(decrypt_string.decrypt(new int[]{33829,83,64,87,86,76,74,75,122,70,74,65,64,122,65,76,67,67}), delta);
                extraJson.put(decrypt_string.decrypt(new int[]{32978,187,188,161,166,179,190,190,183,182,141,164,183,160,161,187,189,188,141,177,189,182,183}), percent);
                extraJson.put(decrypt_string.decrypt(new int[]{18306,234,235,232,227,225,233,221,246,251,242,231}), 1);
            }catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{5810,211,194,219,237,218,219,216,211,209,217}), extraJson, info);
        }
    }

}
