/*
 * Builds a JSON result string from two AdInfo sources that subclasses provide. getResult asks
 * createSource for a version-specific source and merges it with getSource through a
 * JsonConfigCodec. It then serialises the merged value and, for version 2, reports that JSON to
 * StatReporter when the merged type matches a decoded value.
 */
package com.qq.e.comm.plugin.config.codec;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.config.JsonConfigCodec;

public abstract class BaseResultProvider implements ResultProvider {

    private final ConfigCodec delegate = new JsonConfigCodec();

    /**
     * The merge always receives the string "-999" as its third argument.
     */
    private AdInfo selectBetween(AdInfo first, AdInfo second) {
        if (this.delegate != null) {
            return this.delegate.merge(first, second, String.valueOf(-999));
        }
        return null;
    }

    /**
     * A null merged value yields a decoded fallback string instead of JSON.
     */
    private String fetchValue(AdInfo input, int version) {
        if (this.delegate != null && input != null) {
            return this.delegate.toJson(input, version);
        }
        return decrypt_string.decrypt(new int[]{54174});
    }

    @Override
    public String getResult(int version) {
        AdInfo source = this.createSource(version);
        AdInfo selected = this.selectBetween(source, this.getSource());
        String json = fetchValue(selected, version);
        // Only version 2 with non-null merged info can trigger the stat report, and the returned
        // JSON is the same whether or not it is sent.
        if (version == 2) {
            AdInfo traceInfo = selected;
            if (traceInfo != null) {
                String type = traceInfo.type;
                if (decrypt_string.decrypt(new int[]{43639, 70}).equals(type)) {
                    ReportParams reportParams = new ReportParams();
                    reportParams.put(decrypt_string.decrypt(new int[]{19659, 166, 184, 172}), json);
                    // The serialised JSON goes out under event 9300004, stored in ReportParams
                    // under a decoded key.
                    StatReporter.report(9300004, null, 0, reportParams);
                }
            }
        }
        return json;
    }

    protected abstract AdInfo createSource(int version);

    protected abstract AdInfo getSource();
}
