/*
 * A BaseQueue whose filter admits only items for which ReportUtils.isOneThree is true. The encoded
 * tag passed up labels its log messages.
 */
package com.bytedance.sdk.component.queue;

import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.Queue;

public class SecondFilterQueue extends BaseQueue<CacheItem> {

    public SecondFilterQueue(IntRange Config, Queue<String> keyQueue, RequestContext logHandler) {
        super(Config, keyQueue, decrypt_string.decrypt(new int[]{63365,199,228,241,230,237,214,241,228,241,246}), logHandler);
    }

    @Override
    public boolean accept(CacheItem tr) {
        // Items failing this check are dropped by offer, and onResult reports failure for batches
        // whose first element they are.
        return ReportUtils.isOneThree(tr);
    }
}
