package com.bytedance.crash.core.monitor;

import java.util.Map;

/**
 * What the host hands the crash monitor at its set-up: the app's identity for the reports (its
 * ids and names, keyed as the report builder reads them) and the extra params it wants on every
 * report.
 */
public interface AppInfoProvider {
    Map<String, Object> collectAppInfo();

    Map<String, Object> getCachedParams();
}
