/*
 * Static helpers that send compliance analytics events through AdEventSender. The variants that
 * take a download id first build a ModelBundle for it with DownloadModelManager. The status
 * variants wrap an integer code in a one-key JSON object and send it as extra data under a fixed
 * label.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;

import org.json.JSONObject;

class ComplianceReporter {
    /**
     * 上报事件，带上refer
     */
    public static void reportWithRefer(String refer, long downloadId) {
        ModelBundle downloadBundle = DownloadModelManager.getInstance().buildBundle(downloadId);
        // The event is sent under a fixed label, and only when the bundle built for downloadId is
        // valid; otherwise the call does nothing.
        if (!downloadBundle.isInvalid()) {
            AdEventSender.getInstance().sendEventLabel(decrypt_string.decrypt(new int[]{13398,58,38,9,55,38,38,9,50,63,55,58,57,49,9,53,58,63,53,61}), downloadBundle);
        }
    }

    /**
     * 上报事件
     */
    public static void reportEvent(String label, long downloadId) {
        // A null extra means only the label and the bundle go out.
        reportEventWithData(label, null, downloadId);
    }

    /**
     * 上报事件，带上其它数据
     */
    public static void reportEventWithData(String label, JSONObject extra, long downloadId) {
        // Unlike reportWithRefer, this sends without checking the bundle's validity.
        AdEventSender.getInstance().sendEventLabelWithExtra(label, extra, DownloadModelManager.getInstance().buildBundle(downloadId));
    }

    /**
     * 上报事件
     */
    public static void reportEventWithInfo(String label, ModelBundle info) {
        AdEventSender.getInstance().sendEventLabel(label, info);
    }

    /**
     * 上报状态码
     */
    public static void reportStatus(int status, ModelBundle adDbModel) {
        JSONObject extra = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{63944,173,186,186,167,186,151,171,167,172,173});
        // If putOpt fails, the catch only prints the trace, so the event is still sent without the
        // code.
        try {
            extra.putOpt(key, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{53978,182,170,133,185,181,183,170,182,179,187,180,185,191,133,191,168,168,181,168}), extra, adDbModel);
    }

    /**
     * 上报状态码
     */
    public static void reportStatusById(int status, long downloadId) {
        // The same as reportStatus, except the bundle is built from downloadId. AppInfoDialog uses
        // this with status 8 when the icon fails to load.
        JSONObject extra = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{64927,250,237,237,240,237,192,252,240,251,250});
        try {
            extra.putOpt(key, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventSender.getInstance().sendEventLabelWithExtra(decrypt_string.decrypt(new int[]{13016,180,168,135,187,183,181,168,180,177,185,182,187,189,135,189,170,170,183,170}), extra, DownloadModelManager.getInstance().buildBundle(downloadId));
    }
}
