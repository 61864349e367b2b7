/*
 * A BaseQueue whose filter admits only items for which ReportUtils.isZeroTwo is true. The encoded
 * tag passed up labels its log messages.
 */
package com.bytedance.sdk.component.queue;

import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.report.util.ReportUtils;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.Queue;

public class FirstFilterQueue extends BaseQueue<CacheItem> {

    public FirstFilterQueue(IntRange config, Queue<String> keyQueue, RequestContext logHandler) {
        super(config, keyQueue, decrypt_string.decrypt(new int[]{34134,23,50,19,32,51,56,34}), logHandler);
    }

    @Override
    public boolean accept(CacheItem tr) {
        // Items failing this check are dropped by offer, and onResult reports failure for batches
        // they head.
        return ReportUtils.isZeroTwo(tr);
    }
}
