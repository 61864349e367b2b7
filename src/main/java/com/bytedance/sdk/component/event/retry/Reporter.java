package com.bytedance.sdk.component.event.retry;

import java.util.List;
import java.util.Map;

/**
 * Sends tracking URLs, keeping the failed ones for later tries.
 */
public interface Reporter {
    void reportEvents(String appKey, List<String> urls, boolean flush, Map<String, String> headers);

    /** Tries the stored URLs again. */
    void reportStored(String appKey);

    void flush();
}
