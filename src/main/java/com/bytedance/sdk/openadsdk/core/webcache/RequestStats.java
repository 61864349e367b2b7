/*
 * Counts requests, hits and errors for one page's cached resources against a total set by the
 * caller, and derives two hit ratios from them.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public class RequestStats{

    public double total;
    public double requests = 0;
    public double hits = 0;
    public double errors = 0;

    public void setTotal(double total) {
        this.total = total;
    }

    public void recordRequest() {
        requests++;
    }

    public void recordHit() {
        hits++;
    }

    public void recordError() {
        errors++;
    }

    public double getHitRate() {
        // Returns -1 before any request; e.g. 3 hits over 4 requests give 0.75.
        return requests == 0 ? -1 : hits / requests;
    }

    public double logHitRate() {
        String s = decrypt_string.decrypt(new int[]{43606,37,53,108,118});
        String s1 = decrypt_string.decrypt(new int[]{18779,123,123,60,62,56,97,123});
        LogUtils.debug(decrypt_string.decrypt(new int[]{2303,147,142,146,139}), s+hits+s1+total);
        // Measured against the resource total, not requests: 3 hits with a total of 6 give 0.5.
        return total == 0 ? -1 : hits / total;
    }
}
