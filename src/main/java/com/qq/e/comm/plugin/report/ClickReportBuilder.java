/*
 * Sets click-report fields on a ReportCallback built over a delegate. The constructor sets one key
 * to 1, and each setter overwrites its key and returns this for chaining.
 */
package com.qq.e.comm.plugin.report;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;

public class ClickReportBuilder extends ReportCallback {

    public ClickReportBuilder(ReportCallback delegate) {
        super(delegate);
        put(decrypt_string.decrypt(new int[]{60059,255,254,254,235,247,242,245,240,196,232,248,254,245,254}), Integer.valueOf(1));
    }

    public ClickReportBuilder setEnabled(boolean flag) {
        // True stores 3 and false stores 1, the same value the constructor sets.
        put(decrypt_string.decrypt(new int[]{55826,118,119,119,98,126,123,124,121,77,102,107,98,119}), Integer.valueOf(flag ? 3 : 1));
        return this;
    }

    public ClickReportBuilder setElapsed(long time) {
        put(decrypt_string.decrypt(new int[]{51720,107,103,123,124,87,124,97,101,109}), Long.valueOf(time));
        return this;
    }
}
