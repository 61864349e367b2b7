package com.qq.e.comm.plugin.download;

import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.dl.DlCallback;

import org.json.JSONObject;

/**
 * Hears the state the nodes of one ad's template report (a download button's text and progress,
 * see DownloadComponent). No receiver of these reports is known here, so they are logged with the
 * ad's id.
 */
class TemplateReporter implements DlCallback {
    private static final String TAG = "TemplateReporter";
    private AdRecord adRecord;

    void setAdRecord(AdRecord adRecord) {
        this.adRecord = adRecord;
    }

    @Override
    public void report(JSONObject data) {
        Logger2.logFormat(TAG, "%s: %s", adRecord == null ? null : adRecord.getAdId(), data);
    }
}
