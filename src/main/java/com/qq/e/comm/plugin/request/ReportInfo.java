/*
 * Holds the touch-down and touch-up coordinates of a click together with its click id, and
 * serializes them as one JSON object for a report.
 */
package com.qq.e.comm.plugin.request;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportInfo {
    private int touchDownX;
    private int touchDownY;
    private int touchUpX;
    private int touchUpY;
    private String clickId;
    
    /**
     * The boolean argument is accepted but not stored, so it has no effect on toJson.
     */
    public ReportInfo(boolean isDownloadConfirmActive, int touchDownX, int touchDownY, int touchUpX, int touchUpY, String clickId) {
        this.touchDownX = touchDownX;
        this.touchDownY = touchDownY;
        this.touchUpX = touchUpX;
        this.touchUpY = touchUpY;
        this.clickId = clickId;
    }
    
    /**
     * Declared to return Object, but the result is always a JSONObject with up to five keys.
     */
    public Object toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Boxed coordinates are never null, so putOpt always writes the four coordinate keys, 0
        // included.
        json.putOpt(decrypt_string.decrypt(new int[]{46167, 32, 62, 51, 35, 63}), Integer.valueOf(touchDownX));
        json.putOpt(decrypt_string.decrypt(new int[]{39236, 44, 33, 45, 35, 44, 48}), Integer.valueOf(touchDownY));
        json.putOpt(decrypt_string.decrypt(new int[]{52248, 110, 113, 107, 113, 122, 116, 125, 79, 113, 124, 108, 112}),
                Integer.valueOf(touchUpX));
        json.putOpt(decrypt_string.decrypt(new int[]{28644, 146, 141, 151, 141, 134, 136, 129, 172, 129, 141, 131,
                140, 144}), Integer.valueOf(touchUpY));
        // putOpt skips null values, so a null clickId leaves this key out instead of writing a
        // JSON null.
        json.putOpt(decrypt_string.decrypt(new int[]{33312, 68, 69, 83, 67, 82, 73, 80, 84, 73, 79, 78}), clickId);
        return json;
    }
}
