/*
 * Sets exposure-report fields on a ReportCallback built over a delegate, one key per setter.
 * Unlike the other builders, it sets no keys in its constructor, so only the setters called end up
 * in the report. Each setter overwrites its key if called twice and returns this, so calls chain.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;

public class ExposureReportBuilder extends ReportCallback {

    public ExposureReportBuilder(ReportCallback delegate) {
        super(delegate);
    }

    public ExposureReportBuilder setEnabled(boolean flag) {
        // True stores 1 and false stores 2.
        put(decrypt_string.decrypt(new int[]{46320,145,133,132,159,148,159,135,158,156,159,145,148}), Integer.valueOf(flag ? 1 : 2));
        return this;
    }

    public ExposureReportBuilder setCode(int code) {
        put(decrypt_string.decrypt(new int[]{64245,148,150,129,154,135}), Integer.valueOf(code));
        return this;
    }

    public ExposureReportBuilder setElapsed(long elapsedMs) {
        // Boxed as Long, unlike the int setters, which box as Integer.
        put(decrypt_string.decrypt(new int[]{55213,206,194,222,217,242,217,196,192,200}), Long.valueOf(elapsedMs));
        return this;
    }

    public ExposureReportBuilder setType(int type) {
        put(decrypt_string.decrypt(new int[]{427,202,200,223,196,217,244,200,196,207,206}), Integer.valueOf(type));
        return this;
    }

    public ExposureReportBuilder setStatus(int statusCode) {
        put(decrypt_string.decrypt(new int[]{34896,52,57,49,60,63,55,15,36,41,32,53}), Integer.valueOf(statusCode));
        return this;
    }

    public ExposureReportBuilder setResult(int result) {
        put(decrypt_string.decrypt(new int[]{57900,72,67,91,66,64,67,77,72,115,95,79,73,66,73}), Integer.valueOf(result));
        return this;
    }
}
