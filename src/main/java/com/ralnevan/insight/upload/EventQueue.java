/*
 * Buffers event entities per owner and turns them into reports that LogWriter saves and uploads.
 * enqueueFor always reruns itself on the scheduler's looper thread. There, events go to a
 * per-owner, per-type retry map while the callback registry is disabled. Once the registry is
 * enabled and the owner accepts the event's type, they go to a per-owner pending queue.
 * flushRetries moves held events into pending once the runtime checker is ready. flush drains
 * pending queues in batches of 30, and a self-reposting task repeats this every 30 seconds.
 */
package com.ralnevan.insight.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnevan.insight.Npth;
import com.ralnevan.insight.Session;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.entity.EventEntity;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.Scheduler;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.util.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;

public final class EventQueue {
    /**
     * Maps each owner object to its queue of accepted events. In addPending the map's size, which
     * counts owners rather than events, decides when an early flush is posted.
     */
    private static final ConcurrentHashMap<Object, ConcurrentLinkedQueue<EventEntity>> pendingQueues = new ConcurrentHashMap();
    /**
     * Maps owner to event type to a queue of events held while the registry is disabled. The maps
     * are plain HashMaps, so additions and the snapshot in flushRetries synchronize on this outer
     * map.
     */
    private static final HashMap<Object, HashMap<String, ConcurrentLinkedQueue<EventEntity>>> retryQueues = new HashMap();
    private static volatile EventQueue instance = null;
    private final Scheduler scheduler;
    /**
     * Set under the scheduler's lock so only one flush runs at a time. Overlapping calls return at
     * once.
     */
    private volatile boolean flushing = false;
    private Runnable flushTask;

    private EventQueue() {
        this.flushTask = new Runnable() {
            @Override
            public void run() {
                // When uploads are stopped the task returns without reposting, which ends the
                // 30-second cycle until schedule posts it again.
                if (Npth.isStopUpload()) {
                    return;
                }

                if (!EventQueue.retryQueues.isEmpty() && CallbackRegistry.isEnabled()) {
                    EventQueue.flushRetries();
                }

                flush();
                scheduler.postDelayed(flushTask, 30000L);
            }
        };
        this.scheduler = TaskExecutor.getScheduler();
    }

    public static EventQueue getInstance() {
        if (instance == null) {
            synchronized(EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }
        }

        return instance;
    }

    public static void enqueue(EventEntity event) {
        enqueueFor(Session.getCurrent(), event);
    }

    public static void enqueueFor(Object owner, final EventEntity event) {
        Handler handler = TaskExecutor.getScheduler().getHandler();
        // Only the scheduler's own looper thread touches the queues here. A call from any other
        // thread, or one made before the handler exists, is posted to the scheduler and re-enters
        // this method there.
        if (handler != null && handler.getLooper() == Looper.myLooper()) {
            if (owner == null) {
                owner = Session.getCurrent();
            }

            String eventType = null;
            if (!CallbackRegistry.isEnabled()) {
                Logger2.logInfoWithMessage(com.common.decrypt_string.decrypt(new int[]{20086,51,0,19,24,2,35,6,26,25,23,18,39,3,19,3,19}), com.common.decrypt_string.decrypt(new int[]{8176,149,158,129,133,149,133,149,208,146,149,150,159,130,149,208,153,158,153,132,222}));
                addRetry(owner, event);
            } else {
                // An owner that fails the one-argument check first triggers
                // UploadScheduler.flushIfReady, which may fetch configuration before the event is
                // judged.
                if (!RuntimeChecker.isValidOwner(owner)) {
                    UploadScheduler.flushIfReady();
                }

                // Held retry events are moved to pending before this event, so for the same owner
                // older events enter the queue ahead of the new one.
                flushRetries();

                // A missing or unreadable type key leaves eventType null, and the event is then
                // logged and dropped rather than queued.
                try {
                    eventType = event.getJson().getString(com.common.decrypt_string.decrypt(new int[]{47774,242,241,249,193,234,231,238,251}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(eventType) && RuntimeChecker.isValidOwner(owner, eventType)) {
                    Logger2.logInfoWithMessage(com.common.decrypt_string.decrypt(new int[]{20086,51,0,19,24,2,35,6,26,25,23,18,39,3,19,3,19}), com.common.decrypt_string.decrypt(new int[]{50423,155,152,144,163,142,135,146,215})+eventType+com.common.decrypt_string.decrypt(new int[]{37127,39,98,105,118,114,98,114,98,99}));
                    addPending(owner, event);
                } else {
                    Logger2.logInfoWithMessage(com.common.decrypt_string.decrypt(new int[]{20086,51,0,19,24,2,35,6,26,25,23,18,39,3,19,3,19}), com.common.decrypt_string.decrypt(new int[]{50423,155,152,144,163,142,135,146,215})+eventType+com.common.decrypt_string.decrypt(new int[]{62350,174,224,225,250,174,253,239,227,254,226,235,234}));
                }
            }
        } else {
            final Object finalOwner = owner;
            TaskExecutor.getScheduler().post(new Runnable() {
                @Override
                public void run() {
                    enqueueFor(finalOwner, event);
                }
            });
        }

    }

    private static void addPending(Object owner, EventEntity event) {
        ConcurrentLinkedQueue queue;
        // Locking on the owner makes get-or-create atomic per owner, so two callers cannot install
        // separate queues. The add itself runs outside the lock on the concurrent queue.
        synchronized(owner) {
            queue = (ConcurrentLinkedQueue)pendingQueues.get(owner);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue();
                pendingQueues.put(owner, queue);
            }
        }

        queue.add(event);
        // Entries are never removed from pendingQueues here. Once 30 distinct owners have queues,
        // every further add posts a flush. With fewer owners, even many events for one owner wait
        // for the timer.
        int size = pendingQueues.size();
        boolean flushNow = size >= 30;
        Logger2.logDebug(com.common.decrypt_string.decrypt(new int[]{33390,53,11,0,31,27,11,27,11,51,78,29,7,20,11,83})+size);
        if (flushNow) {
            scheduleFlush();
        }

    }

    private static void addRetry(Object owner, EventEntity event) {
        String eventType = null;

        try {
            // An event whose type cannot be read is discarded, because the retry map is keyed by
            // type.
            eventType = event.getJson().getString(com.common.decrypt_string.decrypt(new int[]{27418,118,117,125,69,110,99,106,127}));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        ConcurrentLinkedQueue queue;
        synchronized(retryQueues) {
            HashMap ownerQueues = (HashMap)retryQueues.get(owner);
            if (ownerQueues == null) {
                ownerQueues = new HashMap();
                retryQueues.put(owner, ownerQueues);
            }

            queue = (ConcurrentLinkedQueue)ownerQueues.get(eventType);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue();
                ownerQueues.put(eventType, queue);
            }
        }

        queue.add(event);
        // keep at most 100 events per type
        if (queue.size() > 100) {
            queue.poll();
        }
    }

    private static void flushRetries() {
        HashMap snapshot;
        synchronized(retryQueues) {
            // Copying and clearing under the lock sends retries added meanwhile into the emptied
            // map. When the checker is not ready, the snapshot is not put back, so its events are
            // not requeued.
            snapshot = new HashMap(retryQueues);
            retryQueues.clear();
        }

        if (!RuntimeChecker.isReady()) {
            Logger2.logInfoWithMessage(com.common.decrypt_string.decrypt(new int[]{24444,57,10,25,18,8,41,12,16,19,29,24,45,9,25,9,25}), com.common.decrypt_string.decrypt(new int[]{64626,51,2,31,49,29,28,20,27,21,82,28,29,6,82,27,28,27,6,23,22,94,82,17,30,23,19,0,82,17,19,17,26,23,92}));
        } else {
            Iterator ownerIterator = snapshot.entrySet().iterator();

            while(ownerIterator.hasNext()) {
                Map.Entry ownerEntry = (Map.Entry)ownerIterator.next();
                Iterator typeIterator = ((HashMap)ownerEntry.getValue()).entrySet().iterator();

                while(typeIterator.hasNext()) {
                    Map.Entry typeEntry = (Map.Entry)typeIterator.next();
                    String eventType = (String)typeEntry.getKey();
                    ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue)typeEntry.getValue();
                    // A null queue, or a type the ready checker rejects for that owner, is logged
                    // and skipped, and its events are not moved.
                    if (queue == null || RuntimeChecker.isReady() && !RuntimeChecker.isValidOwner(ownerEntry.getKey(), eventType)) {
                        Logger2.logInfoWithMessage(com.common.decrypt_string.decrypt(new int[]{115,54,5,22,29,7,38,3,31,28,18,23,34,6,22,6,22}), com.common.decrypt_string.decrypt(new int[]{52428,160,163,171,152,181,188,169,236})+eventType+com.common.decrypt_string.decrypt(new int[]{63255,55,121,120,99,55,100,118,122,103,123,114,115}));
                    } else {
                        while(true) {
                            if (queue.isEmpty()) {
                                break;
                            }

                            try {
                                // Each polled event goes through addPending, which may post a
                                // flush. A null poll or any exception ends draining for this type.
                                EventEntity event = (EventEntity)queue.poll();
                                if (event != null) {
                                    addPending(ownerEntry.getKey(), event);
                                    continue;
                                }
                            } catch (Throwable e) {
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    private static void scheduleFlush() {
        // No flush is posted while the registry is disabled or uploads are stopped. An exception
        // thrown while posting is swallowed.
        if (!CallbackRegistry.isEnabled()) {
            return;
        }
        if (!Npth.isStopUpload()) {
            try {
                TaskExecutor.getScheduler().post(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().flush();
                    }
                });
            } catch (Throwable e) {
                return;
            }

        }
    }

    public void schedule() {
        // With nothing pending, the first flush waits 30 seconds. Otherwise it runs as soon as the
        // scheduler reaches it.
        if (pendingQueues.isEmpty()) {
            this.scheduler.postDelayed(this.flushTask, 30000L);
        } else {
            this.scheduler.post(this.flushTask);
        }
    }

    public void flush() {
        // The check and the set share the scheduler lock, so a second caller sees flushing as true
        // and returns without waiting.
        synchronized(this.scheduler) {
            if (this.flushing) {
                return;
            }

            this.flushing = true;
        }

        LinkedList batch = new LinkedList();
        Iterator iterator = pendingQueues.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue)entry.getValue();
            Object owner = entry.getKey();

            while(!queue.isEmpty()) {
                try {
                    // Up to 30 events are polled per batch. A queue of 65 yields batches of 30, 30
                    // and 5, each packed with CrashEntityBuilder.build(owner) for its owner.
                    for (int i = 0; i < 30 && !queue.isEmpty(); i++) {
                        batch.add(queue.poll());
                    }

                    if (batch.isEmpty()) {
                        break;
                    }

                    CrashEntity report = CollectorManager.getInstance().packReports(batch, CrashEntityBuilder.build(owner));
                    if (report != null) {
                        Logger2.logInfo(com.common.decrypt_string.decrypt(new int[]{8743,82,87,75,72,70,67,7,66,81,66,73,83,84}));
                        // Each packed report is saved and uploaded through LogWriter.saveLog. A
                        // null report is skipped and its batch is cleared.
                        LogWriter.getInstance().saveLog(report.getJson());
                    }

                    batch.clear();
                } catch (Throwable e) {
                    Logger2.logWarnThrowable(e);
                    batch.clear();
                }
            }
        }

        // Cleared outside the lock. The field is volatile, so the next flush sees the change.
        this.flushing = false;
    }
}
