package com.bytedance.sdk.component.network.cache.source;

import android.os.Handler;

import com.bytedance.sdk.component.dispatch.queue.worker.RequestDispatchThread;
import com.bytedance.sdk.component.event.api.CacheHandler;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.stats.TrafficStats2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The local side of one event logger: its dispatch queue and the dispatch thread that drains it.
 * The thread is started on first use, and again after it ended idle or died.
 */
public class CacheSource implements CacheHandler {
    /** Dispatch threads started, and found dead, in this process (reported with the stats). */
    public static volatile int reportValue;
    public static volatile int extraReportValue;

    public volatile boolean paused;
    public volatile boolean cancelled;
    /** The server asked to back off (509). */
    public volatile boolean serverBusy;
    /** A network or server error waits for a retry. */
    public volatile boolean retryPending;

    private final RequestContext config;
    private final PriorityBlockingQueue<CacheItem> queue = new PriorityBlockingQueue<>();
    private volatile RequestDispatchThread dispatchThread;
    private volatile Handler handler;

    public CacheSource(RequestContext config) {
        this.config = config;
    }

    @Override
    public synchronized void load() {
        RequestDispatchThread thread = dispatchThread;
        if (thread == null || !thread.isAlive()) {
            dispatchThread = new RequestDispatchThread(queue, config, this);
            dispatchThread.start();
            synchronized (CacheSource.class) {
                reportValue++;
            }
        } else if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void resume() {
        serverBusy = false;
        retryPending = false;
        load();
    }

    @Override
    public void load(CacheItem item) {
        if (item == null) {
            return;
        }
        RequestDispatchThread thread;
        synchronized (this) {
            if (dispatchThread == null || !dispatchThread.isAlive()) {
                load();
            }
            thread = dispatchThread;
        }
        thread.offerRequest(item, false);
    }

    public RequestDispatchThread getDispatchThread() {
        return dispatchThread;
    }

    public PriorityBlockingQueue<CacheItem> getQueue() {
        return queue;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** The dispatch thread was found dead: a new one takes over the queue. */
    public synchronized void notifyDead(String name) {
        synchronized (CacheSource.class) {
            extraReportValue++;
        }
        dispatchThread = null;
        handler = null;
        load();
    }

    /** The dispatch thread ends after idling; the next event starts a new one. */
    public synchronized void release() {
        RequestDispatchThread thread = dispatchThread;
        dispatchThread = null;
        handler = null;
        if (thread != null) {
            thread.quitSafely();
        }
    }

    /** The event log's counters, shared by all loggers of the process. */
    public static final class StatType {
        private static final TrafficStats2 STATS = new TrafficStats2();

        private StatType() {
        }

        public static AtomicLong queuedTime() {
            return STATS.getTotalBytes();
        }

        public static AtomicLong queuedCount() {
            return STATS.getRequestCount();
        }

        public static AtomicLong successTime() {
            return STATS.getFailCount();
        }

        public static AtomicLong successCount() {
            return STATS.getLatencySum();
        }

        public static AtomicLong failTime() {
            return STATS.getLostCount();
        }

        public static AtomicLong failCount() {
            return STATS.getErrorCount();
        }

        /** Adds one wait and its length. */
        public static void addWaitTime(long elapsed) {
            STATS.getTimeoutCount().addAndGet(elapsed);
            STATS.getPeakSize().incrementAndGet();
        }

        public static AtomicLong processedCount() {
            return STATS.getCompletedCount();
        }

        public static AtomicLong successItems() {
            return STATS.getRetryCount();
        }

        public static AtomicLong sentItems() {
            return STATS.getConnectTime();
        }

        public static AtomicLong networkErrorItems() {
            return STATS.getDnsTime();
        }

        public static AtomicLong serverErrorItems() {
            return STATS.getReceiveTime();
        }

        public static AtomicLong sendAttempt() {
            return STATS.getPacketCount();
        }

        public static AtomicLong sendFailure() {
            return STATS.getWaitTime();
        }

        public static AtomicLong recovered() {
            return STATS.getSentCount();
        }

        public static AtomicLong sentStat() {
            return STATS.getSendTime();
        }

        public static AtomicLong failStat() {
            return STATS.getErrorBytes();
        }

        public static AtomicLong dispatchStat() {
            return STATS.getRttSum();
        }

        public static AtomicLong sendStat() {
            return STATS.getReadTime();
        }

        public static AtomicLong timeoutStat() {
            return STATS.getWriteTime();
        }

        public static AtomicLong finishStat() {
            return STATS.getWriteCount();
        }

        public static AtomicLong insertFailure() {
            return STATS.getReuseCount();
        }

        public static AtomicLong invalidRecordsDeleted() {
            return STATS.getPendingCount();
        }

        public static AtomicLong current() {
            return STATS.getMinLatency();
        }

        public static AtomicLong eventIdCount() {
            return STATS.getMaxLatency();
        }
    }
}
