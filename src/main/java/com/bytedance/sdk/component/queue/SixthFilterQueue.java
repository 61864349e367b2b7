/*
 * A BaseQueue whose filter admits only items for which ReportUtils.isZeroOne is true. The encoded
 * tag passed up labels its log messages.
 */
package com.bytedance.sdk.component.queue;

import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.Queue;

public class SixthFilterQueue extends BaseQueue<CacheItem> {

    public SixthFilterQueue(IntRange Config, Queue<String> keyQueue, RequestContext logHandler) {
        super(Config, keyQueue, decrypt_string.decrypt(new int[]{4453,45,12,2,13,36,1}), logHandler);
    }

    @Override
    public boolean accept(CacheItem tr) {
        // Items failing this check are dropped by offer, and onResult reports failure for batches
        // they head.
        return ReportUtils.isZeroOne(tr);
    }
}
