/*
 * Adds the LiveManager live status as one extra field on top of the base report JSON.
 */
package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtendedReport extends ReportBuilder<ExtendedReport> {
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        // A failure here is swallowed, so the base fields are still returned.
        try {
            json.put(decrypt_string.decrypt(new int[]{29540, 20, 8, 17, 3, 13, 10, 59, 18, 1, 22, 23, 13, 11, 10}), LiveManager.getInstance().getLiveStatus());
        } catch (Exception e) {
        }
        return json;
    }
}
