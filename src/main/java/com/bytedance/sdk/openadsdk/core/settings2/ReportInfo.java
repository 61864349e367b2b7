/*
 * Mutable holder for one report's tag, URL, action, label and three integer values; toJson turns
 * them into a flat JSON object. The setters store values without checks, and toJson reads them
 * back through the getters, so any change to a getter also changes the JSON.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ReportInfo {

    private String reportTag;
    private String reportUrl;
    private String reportAction;
    private String reportLabel;
    /**
     * The three int fields default to 0, so toJson writes 0 for any that were never set.
     */
    private int reportType;
    private int reportDuration;
    private int reportPosition;

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportTag() {
        return reportTag;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    public String getReportAction() {
        return reportAction;
    }

    public void setReportAction(String reportAction) {
        this.reportAction = reportAction;
    }

    public String getReportLabel() {
        return reportLabel;
    }

    public void setReportLabel(String reportLabel) {
        this.reportLabel = reportLabel;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getReportDuration() {
        return reportDuration;
    }

    public void setReportDuration(int reportDuration) {
        this.reportDuration = reportDuration;
    }

    public int getReportPosition() {
        return reportPosition;
    }

    public void setReportPosition(int reportPosition) {
        this.reportPosition = reportPosition;
    }

    /**
     * Writes six getter values under fixed keys. The ints are always present, while a null string
     * drops its key, because put with a null value removes the mapping. A failure is logged and
     * the partly filled object returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{2423,22,7,7,40,25,22,26,18}), getReportAction());
            jsonObject.put(decrypt_string.decrypt(new int[]{63495,102,119,119,88,116,110,125,98}), getReportPosition());
            jsonObject.put(decrypt_string.decrypt(new int[]{62947,128,140,142,142,134,141,151,188,141,150,142}), getReportDuration());
            jsonObject.put(decrypt_string.decrypt(new int[]{57229,233,226,250,227,225,226,236,233,210,248,255,225}), getReportTag());
            jsonObject.put(decrypt_string.decrypt(new int[]{1004,156,141,143,135,141,139,137,179,130,141,129,137}), getReportLabel());
            jsonObject.put(decrypt_string.decrypt(new int[]{58197,38,54,58,39,48}), getReportType());
        } catch (Exception e) {
            LogUtils.log(e.toString());
        }
        return jsonObject;
    }
}
