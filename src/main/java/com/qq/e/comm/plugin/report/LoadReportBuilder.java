/*
 * Collects load-report fields on a ReportCallback built over a delegate. The constructor sets two
 * keys to 1 and 2. Later setters or putAll can overwrite them, since each put replaces the value
 * for its key. Setters return this so calls chain. ReportHelper creates these and hands them to
 * StatReporter.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;

import java.util.Iterator;

import org.json.JSONObject;

public class LoadReportBuilder extends ReportCallback {

    public LoadReportBuilder(ReportCallback delegate) {
        super(delegate);
        put(decrypt_string.decrypt(new int[]{36702,41,40,1,46,44,49,57,44,59,45,45}), Integer.valueOf(1));
        put(decrypt_string.decrypt(new int[]{5889,104,114,94,110,103,103,109,104,111,100}), Integer.valueOf(2));
    }

    public LoadReportBuilder setElapsed(long elapsed) {
        put(decrypt_string.decrypt(new int[]{47644,127,115,111,104,67,104,117,113,121}), Long.valueOf(elapsed));
        return this;
    }

    /**
     * Copies every top-level key of params into the report, so a matching key replaces a value set
     * earlier, including the constructor's two keys.
     */
    public LoadReportBuilder putAll(JSONObject params) {
        // A null object adds nothing and still returns this, so a chain keeps going.
        if (params == null) {
            return this;
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt returns the stored value as-is, so nested objects or arrays are put without
            // being flattened.
            put(key, params.opt(key));
        }
        return this;
    }

    public LoadReportBuilder setCode(int code) {
        put(decrypt_string.decrypt(new int[]{9119,245,236,192,246,241,245,250,252,235,192,236,252,250,241,250}), Integer.valueOf(code));
        return this;
    }

    public LoadReportBuilder setType(int type) {
        put(decrypt_string.decrypt(new int[]{17516,3,30,5,11,5,2,51,9,30,30,3,30,51,15,3,8,9}), Integer.valueOf(type));
        return this;
    }

    public LoadReportBuilder setStatus(int statusCode) {
        put(decrypt_string.decrypt(new int[]{23867,87,75,100,79,66,75,94}), Integer.valueOf(statusCode));
        return this;
    }

    public LoadReportBuilder setResult(int result) {
        put(decrypt_string.decrypt(new int[]{51685,134,137,140,134,142,186,151,128,148,186,145,156,149,128}), Integer.valueOf(result));
        return this;
    }
}
