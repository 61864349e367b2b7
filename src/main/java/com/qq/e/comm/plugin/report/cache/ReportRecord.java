/*
 * Represents one queued report: a type, target URL, payload, sequence number and extra value,
 * stamped with the formatted current time and a retry count. A record is either built fresh or
 * restored from a JSONObject. toJson writes it back as seven JSON fields, and isRetryable decides
 * whether it may be sent again.
 */
package com.qq.e.comm.plugin.report.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRecord {
    int type;
    String url;
    String payload;
    int sequence;
    String sessionId;
    int retryCount;
    int extra;

    /**
     * New records start with zero retries and take the formatted current time as their session id.
     */
    ReportRecord(int type, String url, String payload, int sequence, int extra) {
        this.type = type;
        this.url = url;
        this.payload = payload;
        this.sequence = sequence;
        this.sessionId = TextUtil.formatCurrentTime();
        this.retryCount = 0;
        this.extra = extra;
    }

    /**
     * optInt and optString return 0 and an empty string for missing keys instead of throwing, so a
     * partial JSON object still produces a record.
     */
    ReportRecord(JSONObject json) {
        this.type = json.optInt(decrypt_string.decrypt(new int[]{27051, 223, 210, 219, 206}));
        this.url = json.optString(decrypt_string.decrypt(new int[]{60613, 176, 183, 169}));
        this.payload = json.optString(decrypt_string.decrypt(new int[]{23802, 146, 159, 155, 158, 159, 136, 137}));
        this.sequence = json.optInt(decrypt_string.decrypt(new int[]{23804, 153, 142, 142, 147, 142, 163, 159, 147, 152, 153}));
        this.sessionId = json.optString(decrypt_string.decrypt(new int[]{12143, 11, 14, 27, 10}));
        this.retryCount = json.optInt(decrypt_string.decrypt(new int[]{42309, 55, 32, 49, 55, 60, 26, 49, 44, 40, 32, 54}));
        this.extra = json.optInt(decrypt_string.decrypt(new int[]{7724, 77, 72, 120, 85, 92, 73}));
    }

    /**
     * True only with a non-empty URL, a retry count of 0 to 2, and a session id that still equals
     * the current formatted time; a record whose stamp no longer matches that time is not retried.
     */
    boolean isRetryable() {
        return !TextUtils.isEmpty(this.url)
                && this.retryCount < 3
                && this.sessionId.equals(TextUtil.formatCurrentTime());
    }

    JSONObject toJson() {
        JSONObject object = new JSONObject();
        String typeKey = decrypt_string.decrypt(new int[]{5001, 253, 240, 249, 236});
        String urlKey = decrypt_string.decrypt(new int[]{32651, 254, 249, 231});
        String payloadKey = decrypt_string.decrypt(new int[]{39440, 120, 117, 113, 116, 117, 98, 99});
        String sequenceKey = decrypt_string.decrypt(new int[]{8344, 253, 234, 234, 247, 234, 199, 251, 247, 252, 253});
        try {
            object.put(typeKey, this.type);
            object.put(urlKey, this.url);
            object.put(payloadKey, this.payload);
            object.put(sequenceKey, this.sequence);
            object.put(decrypt_string.decrypt(new int[]{55956, 240, 245, 224, 241}), this.sessionId);
            object.put(decrypt_string.decrypt(new int[]{57204, 6, 17, 0, 6, 13, 43, 0, 29, 25, 17, 7}), this.retryCount);
            object.put(decrypt_string.decrypt(new int[]{20174, 175, 170, 154, 183, 190, 171}), this.extra);
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
        }
        return object;
    }
}
