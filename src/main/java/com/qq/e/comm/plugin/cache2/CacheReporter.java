/*
 * Sends sampled statistics about cache lookups. Each method returns at once unless the network
 * monitor says this event is sampled. Otherwise it puts the URL into a report-parameter map and
 * hands it to the stat reporter under that method's own event id.
 */
package com.qq.e.comm.plugin.cache2;

public class CacheReporter {
    public static void reportResult(int scenario, boolean success, java.lang.String url) {
        if (!com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().isSampled()) {
            return;
        }
        com.qq.e.comm.plugin.cache3.ReportParams params = new com.qq.e.comm.plugin.cache3.ReportParams();
        params.put(com.common.decrypt_string.decrypt(new int[]{855, 34, 37, 59}), url);
        // Result code 1 is sent for a true flag and 2 for false; PageCache passes whether the
        // found entry was expired as this flag.
        int result = success ? 1 : 2;
        com.qq.e.comm.plugin.cache3.StatReporter.report(9130073, null, scenario, result, params);
    }

    public static void reportFailure(int scenario, java.lang.String url) {
        if (!com.qq.e.comm.plugin.cache2.NetworkMonitor.getInstance().isSampled()) {
            return;
        }
        com.qq.e.comm.plugin.cache3.ReportParams params = new com.qq.e.comm.plugin.cache3.ReportParams();
        params.put(com.common.decrypt_string.decrypt(new int[]{7809, 244, 243, 237}), url);
        // The miss event sends a null result code, only the scenario and the URL.
        com.qq.e.comm.plugin.cache3.StatReporter.report(9130074, null, scenario, null, params);
    }
}
