/*
 * Coordinates a queue-backed store chain and a fallback HandlerChain so that items handed out by
 * findEvents are not handed out again until they are removed. Writes go to both chains, though the
 * queue chain is skipped for event type 5 or when the queue setting is off. findEvents polls the
 * queue chain first, merging in stored items for types 1 and 2; when the queue is empty it polls
 * the fallback chain with the pending ids excluded, then records every returned id in pendingIds.
 * removeRequests clears those ids and removes the items from both chains, and every public method
 * except pollBatch locks on this instance.
 */
package com.bytedance.sdk.component.event.dispatch;

import android.text.TextUtils;

import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * EventStore that combines a queue handler with a store handler and tracks
 * the ids of handed-out items so they are not handed out twice.
 */
public class RequestDeduplicator implements EventStore {

    /**
     * Only this chain's result is returned by removeRequests, and it supplies the stored items for
     * findEvents through queryEvents and pollBatch.
     */
    private final HandlerChain fallbackHandler;
    private final EventStore queueHandler;
    /**
     * Ids handed out by findEvents and not yet removed. The same queue instance is given to
     * QueueHandlerChain, so both see one set of pending ids. offer adds an id even if it is
     * already present, and remove drops one occurrence, so an id offered twice and removed once
     * stays pending.
     */
    private final Queue<String> pendingIds;
    private RequestContext context;

    public RequestDeduplicator(RequestContext context) {
        this.context = context;
        this.pendingIds = new ConcurrentLinkedQueue<>();
        // The queue chain gets pendingIds at construction, so it shares the pending ids from the
        // first call on.
        this.queueHandler = new QueueHandlerChain(pendingIds, context);
        this.fallbackHandler = new HandlerChain(context);
    }

    @Override
    public synchronized void dispatchEvent(CacheItem item, int eventType) {
        // Example: with eventType 5, or with the queue setting off, only the fallback chain below
        // receives the item.
        if (eventType != 5 && context.getLogSettings().isQueueEnabled(context.getContext())) {
            if (queueHandler != null && item != null) {
                queueHandler.dispatchEvent(item, eventType);
            }
        }
        // Runs for every event type; a null item reaches neither chain.
        if (fallbackHandler != null && item != null) {
            fallbackHandler.dispatchEvent(item, eventType);
        }
    }

    @Override
    public CacheResult removeRequests(int eventType, List<CacheItem> items) {
        // Steps run in a fixed order: forget pending ids, remove from the queue chain, then remove
        // from the fallback chain. A null list or element throws inside the first step; it is
        // caught and logged, and the later steps still run.
        synchronized (this) {
            // Stop tracking the removed items as pending
            try {
                for (CacheItem item : items) {
                    pendingIds.remove(item.getId());
                }
            } catch (Throwable t) {
                CacheResult failure = new CacheResult();
                failure.setSuccess(false);
                failure.setMessage(com.common.decrypt_string.decrypt(
                    new int[]{43368, 27, 13, 6, 12, 1, 6, 15, 72, 13, 16, 11, 13, 24, 28, 1, 7, 6, 82}) + t.getMessage());
                CacheLog.e(t.getMessage(), context);
            }
            
            // First the queue handler
            try {
                // A failure here is logged and does not stop the fallback removal.
                queueHandler.removeRequests(eventType, items);
            } catch (Throwable t) {
                CacheResult failure = new CacheResult();
                failure.setSuccess(false);
                failure.setMessage(com.common.decrypt_string.decrypt(
                    new int[]{62985, 100, 108, 100, 41, 108, 113, 106, 108, 121, 125, 96, 102, 103, 51}) + t.getMessage());
                CacheLog.e(t.getMessage(), context);
            }
            
            // Then the fallback handler, whose result is returned
            CacheResult result;
            try {
                result = fallbackHandler.removeRequests(eventType, items);
                CacheLog.d(com.common.decrypt_string.decrypt(new int[]{45370, 101, 94, 95, 86, 95, 78, 95}),
                        com.common.decrypt_string.decrypt(new int[]{33756, 252, 191, 179, 184, 185, 230}) + eventType, context);
            } catch (Exception e) {
                result = new CacheResult();
                result.setSuccess(false);
                result.setMessage(com.common.decrypt_string.decrypt(
                    new int[]{8780, 40, 46, 108, 41, 52, 47, 41, 60, 56, 37, 35, 34, 118}) + e.getMessage());
                CacheLog.e(e.getMessage(), context);
            }
            return result;
        }
    }

    @Override
    public List<CacheItem> pollBatch(int eventType, CacheItem filter, List<String> excludes) {
        // Always returns null
        return null;
    }

    /**
     * Returns queued items first; stored items are only consulted when the queue yields nothing,
     * or merged in for event types 1 and 2.
     */
    @Override
    public List<CacheItem> findEvents(int eventType, CacheItem filter, String direction) {
        synchronized (this) {
            // Try the queue handler first
            List<CacheItem> results = queueHandler.pollBatch(eventType, filter, null);

            // A non-empty queue batch decides the whole result; the fallback poll below runs only
            // when the queue gave null or nothing.
            if (results != null && results.size() != 0) {
                int queuedCount = results.size();

                // For event types other than 1 and 2 the queued batch is returned unchanged.
                if (eventType != 1 && eventType != 2) {
                    // Summary text is built but not used
                    new StringBuilder().append(queuedCount)
                            .append(com.common.decrypt_string.decrypt(new int[]{3077, 90}))
                            .append(eventType).toString();
                } else {
                    // Add stored items matching the first queued item
                    List<CacheItem> storedItems = fallbackHandler.queryEvents(results.get(0), queuedCount, eventType);

                    // Stored items are looked up with the first queued item and the queued count
                    // as inputs.
                    if (storedItems != null && storedItems.size() != 0) {
                        int storedCount = storedItems.size();

                        // Keying by id collapses duplicate ids; a later put for the same id
                        // replaces the earlier item.
                        Map<String, CacheItem> itemMap = new HashMap<>();
                        for (CacheItem item : storedItems) {
                            itemMap.put(item.getId(), item);
                        }

                        // A snapshot of pendingIds, so the comparison below iterates a plain list.
                        List<String> remainingIds = new ArrayList<>(pendingIds);
                        int pendingCount = remainingIds.size();

                        // Filter out already pending items
                        for (CacheItem cacheItem : storedItems) {
                            boolean shouldFilter = false;
                            for (String pendingId : remainingIds) {
                                if (TextUtils.equals(cacheItem.getId(), pendingId)) {
                                    CacheLog.d(com.common.decrypt_string.decrypt(
                                        new int[]{14134, 22, 82, 67, 70, 90, 95, 85, 87, 66, 83, 22, 82, 83, 90, 83, 66, 83, 22}), context);
                                    shouldFilter = true;
                                    break;
                                }
                            }
                            if (shouldFilter) {
                                // Stored items that are already pending are dropped so they are
                                // not handed out twice.
                                itemMap.remove(cacheItem.getId());
                            }
                        }

                        // Queued items are put last, so they win over a stored item with the same
                        // id. Example: stored A, B, C with B pending, queued C' and D, gives A,
                        // C', D.
                        for (CacheItem queuedItem : results) {
                            itemMap.put(queuedItem.getId(), queuedItem);
                        }

                        // The queued list is reused as the result; its order now follows HashMap
                        // iteration, not the original order.
                        results.clear();
                        Set<String> keys = itemMap.keySet();
                        int finalSize = itemMap.size();

                        for (String key : keys) {
                            results.add(itemMap.get(key));
                        }

                        new StringBuilder().append(queuedCount)
                                .append(com.common.decrypt_string.decrypt(new int[]{892, 35}))
                                .append(storedCount)
                                .append(com.common.decrypt_string.decrypt(new int[]{49594, 229}))
                                .append(pendingCount)
                                .append(com.common.decrypt_string.decrypt(new int[]{17221, 26}))
                                .append(finalSize)
                                .append(com.common.decrypt_string.decrypt(new int[]{21017, 70}))
                                .append(eventType).toString();

                        // The stored list is emptied once its items have been merged into the
                        // result.
                        storedItems.clear();
                    } else {
                        new StringBuilder().append(queuedCount)
                                .append(com.common.decrypt_string.decrypt(new int[]{61254, 25}))
                                .append(eventType).toString();
                    }
                }
            } else {
                // The pending snapshot is passed to the fallback poll as ids to exclude.
                List<String> excludeIds = new ArrayList<>(pendingIds);
                int excludeCount = excludeIds.size();

                // Query the fallback handler, excluding pending ids
                results = fallbackHandler.pollBatch(eventType, filter, excludeIds);

                if (results != null && results.size() != 0) {
                    int resultCount = results.size();
                    Map<String, CacheItem> processedItems = new HashMap<>();

                    for (CacheItem item : results) {
                        processedItems.put(item.getId(), item);
                    }

                    // Pending ids are removed again from the fallback results. Example: results A,
                    // B with B pending leaves only A.
                    if (excludeCount != 0) {
                        for (String pendingId : excludeIds) {
                            if (processedItems.get(pendingId) != null) {
                                processedItems.remove(pendingId);
                            }
                        }
                    }

                    // As in the queue branch, the result order follows HashMap iteration.
                    results.clear();
                    Set<String> processedKeys = processedItems.keySet();
                    int finalQueueSize = processedItems.size();

                    for (String key : processedKeys) {
                        results.add(processedItems.get(key));
                    }

                    new StringBuilder().append(resultCount)
                            .append(com.common.decrypt_string.decrypt(new int[]{49924, 91}))
                            .append(excludeCount)
                            .append(com.common.decrypt_string.decrypt(new int[]{7053, 210}))
                            .append(finalQueueSize)
                            .append(com.common.decrypt_string.decrypt(new int[]{59895, 168}))
                            .append(results.size())
                            .append(com.common.decrypt_string.decrypt(new int[]{10028, 115}))
                            .append(eventType).toString();
                } else {
                    new StringBuilder().append(excludeCount)
                            .append(com.common.decrypt_string.decrypt(new int[]{59029, 202}))
                            .append(eventType).toString();
                }
            }

            // Track pending items
            if (results != null && !results.isEmpty()) {
                // Each returned id is offered, including queued ids that may already be pending,
                // so pendingIds can hold duplicates.
                for (CacheItem resultItem : results) {
                    pendingIds.offer(resultItem.getId());
                }
                return results;
            } else {
                // Callers get an empty list, never null, when nothing was found.
                return new ArrayList<>();
            }
        }
    }

    @Override
    public boolean recordResult(int eventType, boolean success, String reason, CacheItem item) {
        synchronized (this) {
            // Let the queue handler record the result first
            if (queueHandler.recordResult(eventType, success, reason, item)) {
                CacheLog.w(com.common.decrypt_string.decrypt(new int[]{44222, 225, 209, 206, 202}),
                          com.common.decrypt_string.decrypt(new int[]{46543, 172, 174, 172, 167, 170, 130, 174, 161, 174, 168, 170, 189, 239, 172, 167, 170, 172, 164, 239, 189, 170, 188, 186, 163, 187, 239, 245, 239, 162, 170, 162, 160, 189, 182, 239, 162, 170, 170, 187, 239}) + reason, context);
                return true;
            }
            // Forward to fallback handler
            if (eventType == 1 || eventType == 2) {
                boolean result = fallbackHandler.recordResult(eventType, success, reason, item);
                if (result) {
                    CacheLog.w(com.common.decrypt_string.decrypt(new int[]{27535, 208, 224, 255, 251}),
                              com.common.decrypt_string.decrypt(new int[]{60220, 95, 93, 95, 84, 89, 113, 93, 82, 93, 91, 89, 78, 28, 95, 84, 89, 95, 87, 28, 78, 89, 79, 73, 80, 72, 28, 6, 28, 88, 94, 28, 81, 89, 89, 72, 28}) + reason, context);
                }
                return result;
            }
            return false;
        }
    }

}
