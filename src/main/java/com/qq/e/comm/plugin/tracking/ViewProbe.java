package com.qq.e.comm.plugin.tracking;

import com.qq.e.comm.plugin.config.AdInfo;

/**
 * The last stage of a view report, for one ad position. Its own fields (such as the report's type,
 * which BaseResultProvider checks) come from a per-position setting whose key isn't known, so it
 * returns the report it wraps as is.
 */
public class ViewProbe implements ReportProvider {

    private final ReportProvider target;

    public ViewProbe(String posId, ReportProvider target) {
        this.target = target;
    }

    @Override
    public AdInfo buildReport() {
        return target.buildReport();
    }
}
