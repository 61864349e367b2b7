/*
 * Keeps event records in up to six in-memory filter queues, all built on one shared Queue<String>,
 * with the same flag and range rules as the database chain. The constructor picks queues from the
 * CacheQuota flags. The secondary slot prefers its own range and falls back to the default, the
 * tertiary and quaternary slots use the default, and the rest use their own ranges. Items are
 * offered to every queue, while results, polling and fullness checks stop at the first queue that
 * answers.
 */
package com.bytedance.sdk.component.event.dispatch;

import com.bytedance.sdk.component.log.event.config.CacheQuota;
import com.bytedance.sdk.component.queue.BaseQueue;
import com.bytedance.sdk.component.queue.FifthFilterQueue;
import com.bytedance.sdk.component.queue.FirstFilterQueue;
import com.bytedance.sdk.component.queue.FourthFilterQueue;
import com.bytedance.sdk.component.queue.SecondFilterQueue;
import com.bytedance.sdk.component.queue.SixthFilterQueue;
import com.bytedance.sdk.component.queue.ThirdFilterQueue;
import com.bytedance.sdk.component.range.IntRange;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * 责任链模式
 * 将不同的队列按照一定的顺序指明了存储和读取逻辑
 */
public class QueueHandlerChain implements EventStore {

    /**
     * Queue priority order, filled only in the constructor.
     */
    private List<BaseQueue> handlers = new ArrayList<>();

    /**
     * Every queue is given the same memoryQueue reference and the same context.
     */
    public QueueHandlerChain(Queue<String> memoryQueue, RequestContext context) {
        if (CacheQuota.isPrimaryEnabled(context)) {
            SixthFilterQueue sixthFilterQueue = new SixthFilterQueue(
                    context.getPrimaryRange(),
                    memoryQueue,
                    context
            );
            handlers.add(sixthFilterQueue);
        }
        if (CacheQuota.isSecondaryEnabled(context)) {
            // result not used
            context.getDefaultRange();
            IntRange tertiaryAllocation;
            if (context.getSecondaryRange() != null) {
                tertiaryAllocation = context.getSecondaryRange();
            } else {
                tertiaryAllocation = context.getDefaultRange();
            }
            ThirdFilterQueue tertiaryQueue = new ThirdFilterQueue(
                    tertiaryAllocation,
                    memoryQueue,
                    context
            );
            handlers.add(tertiaryQueue);
        }
        if (CacheQuota.isTertiaryEnabled(context)) {
            IntRange secondaryCapacity = context.getDefaultRange();
            FirstFilterQueue secondaryQueue = new FirstFilterQueue(
                    secondaryCapacity,
                    memoryQueue,
                    context
            );
            handlers.add(secondaryQueue);
        }
        if (CacheQuota.isQuaternaryEnabled(context)) {
            IntRange quaternaryCapacity = context.getDefaultRange();
            FourthFilterQueue quaternaryQueue = new FourthFilterQueue(
                    quaternaryCapacity,
                    memoryQueue,
                    context
            );
            handlers.add(quaternaryQueue);
        }
        if (CacheQuota.isQuinaryEnabled(context)) {
            IntRange primaryCapacity = context.getQuinaryRange();
            SecondFilterQueue primaryQueue = new SecondFilterQueue(
                    primaryCapacity,
                    memoryQueue,
                    context
            );
            handlers.add(primaryQueue);
        }
        if (CacheQuota.isSenaryEnabled(context)) {
            IntRange quinaryCapacity = context.getSenaryRange();
            FifthFilterQueue quinaryQueue = new FifthFilterQueue(
                    quinaryCapacity,
                    memoryQueue,
                    context
            );
            handlers.add(quinaryQueue);
        }
    }

    @Override
    public void dispatchEvent(CacheItem item, int channel) {
        // Unlike the database chain there is no null check or try block: a null item is offered to
        // each queue, and an exception from any queue ends the loop and reaches the caller.
        for (BaseQueue handler : handlers) {
            handler.offer(item);
        }
    }

    /**
     * Returns the first successful result in queue order, the last queue's result if none
     * succeeds, or null when no queue is enabled.
     */
    @Override
    public CacheResult removeRequests(int batchSize, List<CacheItem> overflow) {
        CacheResult batch = null;
        for (BaseQueue handler : handlers) {
            batch = handler.onResult(batchSize, overflow);
            if (batch.isSuccess()) {
                break;
            }
        }

        return batch;
    }

    /**
     * The first non-empty batch in queue order wins; each queue also gets a fixed string as its
     * last argument, and null means every queue came back empty.
     */
    @Override
    public List<CacheItem> pollBatch(int count, CacheItem rpcLogItem, List<String> attachments) {
        for (BaseQueue handler : handlers) {
            List<CacheItem> isReportedList = handler.pollBatch(count, rpcLogItem, attachments, decrypt_string.decrypt(new int[]{5509, 226, 224, 241}));
            if (isReportedList != null && isReportedList.size() != 0) {
                return isReportedList;
            }
        }
        return null;
    }

    /**
     * True when any queue reports full for the id, session and item; the boolean argument is not
     * passed to the queues.
     */
    @Override
    public boolean recordResult(int accountId, boolean batch, String session, CacheItem untrustedRpcLogItem) {
        for (BaseQueue handler : handlers) {
            if (handler.isFull(accountId, session, untrustedRpcLogItem)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null for any input.
     */
    @Override
    public List<CacheItem> findEvents(int limitCount, CacheItem pulledRecord, String annotations) {
        return null;
    }
}
