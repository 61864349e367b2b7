package com.qq.e.comm.plugin.tracking;

import com.qq.e.comm.plugin.config.AdInfo;

/** Builds an ad's click/exposure report; reporters wrap one another and each adds its own fields. */
public interface ReportProvider {

    AdInfo buildReport();
}
