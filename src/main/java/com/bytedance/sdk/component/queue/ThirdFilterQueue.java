/*
 * A BaseQueue whose filter admits only items for which ReportUtils.isThreeTwo is true. The encoded
 * tag passed up labels its log messages.
 */
package com.bytedance.sdk.component.queue;

import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.Queue;

public class ThirdFilterQueue extends BaseQueue<CacheItem> {

    public ThirdFilterQueue(IntRange Config, Queue<String> keyQueue, RequestContext logHandler) {
        super(Config, keyQueue, decrypt_string.decrypt(new int[]{24939,42,15,61,88}), logHandler);
    }

    @Override
    public boolean accept(CacheItem tr) {
        // Items failing this check are dropped by offer, and onResult reports failure for batches
        // they head.
        return ReportUtils.isThreeTwo(tr);
    }
}
