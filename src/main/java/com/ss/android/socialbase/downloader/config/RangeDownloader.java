/*
 * Downloads one file over several parallel range connections and feeds their bytes through a
 * shared buffer queue to a writer. download() collects URL sources, seeds the range list from
 * saved segments or one open-ended range, starts workers, blocks on lock until a first response
 * arrives, then runs the writer loop on the calling thread until the queue is closed. Workers
 * report back through the SegmentCallback methods, which hold this object's monitor; that monitor
 * guards workers, urlEntries, pendingRanges and ranges. A DelayedMessageHandler repeats two tasks:
 * one moves workers whose connect takes too long to another URL, the other rebalances workers by
 * measured speed.
 */
package com.ss.android.socialbase.downloader.config;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.download.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.download.DownloadCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadHttpException;
import com.ss.android.socialbase.downloader.exception.DownloadRetryException;
import com.ss.android.socialbase.downloader.logger.Logger2;
import com.ss.android.socialbase.downloader.model.ConnectionInfo;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.network.DnsResolver;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;
import com.ss.android.socialbase.downloader.sqlutil.SpeedSampler;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class RangeDownloader implements SegmentCallback, DnsResolver.LookupCallback {

    /**
     * Download record shared with workers and the writer; it holds the URL, backup URLs, total and
     * current byte counts.
     */
    private final DownloadInfo downloadInfo;
    private final DownloadConfig2 policy;
    /**
     * Buffer queue shared by the workers that fill it and the ChunkWriter that drains it; closing
     * it is what ends writeLoop in dispatch.
     */
    private final BufferQueue planner;
    /**
     * Consumes the filled buffers in dispatch and receives one DownloadWriter per range from
     * executeRange.
     */
    private final ChunkWriter scheduler;
    private final SpeedSampler speedMonitor;
    private final DownloadCallback listener;
    /**
     * Volatile so that worker callbacks and timer tasks can test it without taking the monitor;
     * pause sets it before cancelling anything.
     */
    private volatile boolean paused = false;
    /**
     * Volatile for the same reason as paused; set by cancel, and the finally block of download
     * checks it to decide whether to cancel.
     */
    private volatile boolean cancelled = false;
    /**
     * First fatal failure: set by onWorkerError and onFatalError, then thrown from awaitResponse
     * or dispatch on the download thread.
     */
    private BaseException error;
    /**
     * Holds the connect timeout from the policy, not a byte count; rescheduleTask uses it as both
     * its delay and its connect-time threshold.
     */
    private long segmentSize;
    /**
     * Total file length in bytes; zero or negative means unknown, in which case ranges stay
     * open-ended and fillWorkers starts just one worker.
     */
    private long totalLength;
    /**
     * Rotation counter read by nextUrl; it grows only when URL rotation is enabled.
     */
    private int urlIndex;
    /**
     * First response from a source whose secondary flag is set; once non-null it ends
     * awaitResponse and stops rescheduleTask.
     */
    private ConnectionInfo successResponse;
    /**
     * First response from any other source, used along with successResponse as the reference in
     * checkResponse.
     */
    private ConnectionInfo errorResponse;
    /**
     * Workers in start order; each worker's index is the list size when it was created, and
     * finished workers are removed.
     */
    private final List<DownloadWorker> workers = new ArrayList();
    /**
     * Candidate sources: the download URL first, then non-empty backup URLs, then DNS-resolved
     * address entries inserted by addHostEntries.
     */
    private final List<ChunkSource> urlEntries = new ArrayList();
    /**
     * While true, fillWorkers starts a single worker; it is cleared when DNS is disabled or when
     * the first lookup result arrives.
     */
    private volatile boolean resolveHosts = true;

    /**
     * Initial ranges sorted by start offset that no worker has taken yet; findRange and dispatch
     * move them into ranges.
     */
    private final LinkedList<SegmentRange> pendingRanges = new LinkedList();
    /**
     * Ranges in use, kept sorted by start offset by insertRange; indexOfRangeAt and the trimming
     * in bindRange depend on that order.
     */
    private final List<SegmentRange> ranges = new ArrayList();
    /**
     * Gates the extra verbose logging; read from the per-download settings.
     */
    private final boolean debugLog;
    /**
     * Periodic speed rebalance, first sent by scheduleSpeedCheck after the first response.
     */
    private final DelayedMessageHandler.DelayTask speedCheckTask;
    /**
     * Connect-stage rescheduling, first sent by initSpeed when a connect timeout is set.
     */
    private final DelayedMessageHandler.DelayTask rescheduleTask;
    /**
     * Counts the rebalance rounds in which periodicCheck actually moved a worker.
     */
    private int speedCheckCount;
    /**
     * Set by updateSlowFlag, true when the contiguous downloaded prefix has reached totalLength.
     */
    private volatile boolean speedSlow;
    /**
     * Time of the last rebalance that acted; periodicCheck waits a full interval after it before
     * trying again.
     */
    private long lastSpeedCheck;
    private long speedCheckInterval;
    /**
     * Multiplier on the per-worker average speed, giving the speed under which rebalanceSpeed
     * treats a worker as too slow.
     */
    private float lowSpeedRatio;
    /**
     * Used only for wait and notify: download parks on it until a first response arrives or every
     * worker has finished.
     */
    private final Object lock = new Object();

    /**
     * Set when every worker has failed, so that dispatch rethrows the stored error after the
     * writer loop ends.
     */
    private volatile boolean allFailed = false;
    /**
     * Runs both delayed tasks; released in the finally block of download.
     */
    private final DelayedMessageHandler timer;

    /**
     * Builds the two timer tasks, the buffer queue and the writer; nothing starts until download
     * is called.
     */
    public RangeDownloader(DownloadInfo downloadInfo, DownloadConfig2 policy, DownloadCallback listener) {
        this.speedCheckTask = new DelayedMessageHandler.DelayTask() {
            @Override
            public long getDelay() {
                // periodicCheck returns the next delay, or -1 once the download is paused or
                // cancelled.
                return periodicCheck();
            }
        };
        this.rescheduleTask = new DelayedMessageHandler.DelayTask() {
            // Counts the runs that reached the slow-worker search, so the delay grows across
            // repeated reconnects.
            private int attempts;
            @Override
            public long getDelay() {
                // Returns -1 when there is nothing more to do, here because the download has
                // stopped.
                if (paused || cancelled) {
                    return -1L;
                }
                // Takes the outer monitor because the search reads workers and urlEntries, which
                // worker callbacks change under that same monitor.
                synchronized (RangeDownloader.this) {
                    // Once any response has arrived, connections are working and this
                    // connect-stage check ends for good.
                    if (successResponse != null || errorResponse != null) {
                        return -1L;
                    }

                    // The connect timeout in milliseconds serves as the threshold; without one the
                    // task stops.
                    long threshold = segmentSize;
                    if (threshold <= 0L) {
                        return -1L;
                    }

                    attempts++;
                    long now = System.currentTimeMillis();
                    // Picks the worker, other than index 0, whose connect has been pending the
                    // longest and for longer than the threshold.
                    DownloadWorker slow = findSlowestWorker(false, now, threshold);
                    if (slow != null) {
                        Log.i(decrypt_string.decrypt(new int[]{50674, 161, 151, 149, 159, 151, 156, 134, 182, 155, 129, 130, 147, 134, 145, 154, 151, 128}), decrypt_string.decrypt(new int[]{34614, 85, 89, 88, 88, 83, 85, 66, 97, 87, 66, 85, 94, 83, 68, 12, 22, 69, 65, 95, 66, 85, 94, 99, 68, 90, 22, 87, 88, 82, 22, 68, 83, 85, 89, 88, 88, 83, 85, 66}));
                        // Moves that worker to an unused source if pickUrl finds one, then
                        // reconnects it whether or not the switch happened.
                        assignUrl(slow);
                        slow.reconnect();
                        // The delay grows with rounds per URL, using integer division: with a
                        // threshold of 3000 and 2 URLs, attempts 1 gives (0+1)*3000=3000, attempts
                        // 2 gives 6000 and attempts 4 gives 9000. The divisor is never zero,
                        // because addUrls always adds the main URL first.
                        return (attempts / urlEntries.size() + 1) * threshold;
                    }
                    // No worker has overrun yet, so it checks again after one more timeout.
                    return threshold;
                }
            }
        };
        this.timer = new DelayedMessageHandler();
        this.speedMonitor = new SpeedSampler();
        this.downloadInfo = downloadInfo;
        this.policy = policy;
        // The buffer count and buffer size from the policy bound how much data can wait between
        // the workers and the writer.
        this.planner = new BufferQueue(policy.getBufferCount(), policy.getBufferSize());
        this.listener = listener;
        this.scheduler = new ChunkWriter(downloadInfo, listener, planner);
        // Verbose logging is on only when the per-download setting equals exactly 1.
        this.debugLog = DownloadSettings.getInstanceById(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{4486, 226, 227, 228, 243, 225})) == 1;
    }

    /**
     * Runs the whole download on the calling thread and returns only once the writer loop has
     * ended or the download has stopped. The order matters: urlEntries must be filled before
     * fillWorkers, because nextUrl takes the index modulo its size, and initRanges must set
     * totalLength before fillWorkers decides how many workers to start. It returns true after a
     * pause or cancel as well; failures come out as the thrown BaseException.
     */
    public boolean download(List<SegmentRange> bootstrapRanges) throws BaseException, InterruptedException {
        try {
            addUrls();
            initRanges(bootstrapRanges);
            // While resolveHosts is still true this starts only one worker, so the first
            // connection begins during DNS resolution.
            fillWorkers();
            initSpeed();
            // Either clears resolveHosts and fills up to the full worker count at once, or starts
            // asynchronous lookups whose onResult does that later.
            resolveHostNames();
            long waitStart = System.currentTimeMillis();
            try {
                // Blocks until completeRange records a first response, notifyFinished fires, or a
                // stored error is thrown.
                awaitResponse();
            } finally {
                // Recorded in finally so that the time spent waiting is counted even when
                // awaitResponse throws.
                long cost = System.currentTimeMillis() - waitStart;
                downloadInfo.increaseAllConnectTime(cost);
                downloadInfo.setFirstSpeedTime(cost);
            }
            if (cancelled || paused) {
                return true;
            }
            // The length may have been learned from the first response by now, so the listener
            // gets it only after the wait.
            listener.onTotalLength(totalLength);
            // Speed checks start only once data is flowing, so rebalancing never measures workers
            // that are still connecting.
            scheduleSpeedCheck();
            dispatch();
            return true;
        } finally {
            // Runs on a normal return and on an exception alike: unless a pause or cancel already
            // stopped everything, the remaining workers are cancelled, and the timer is always
            // released.
            if (!cancelled && !paused) {
                Logger2.info(decrypt_string.decrypt(new int[]{35123, 96, 86, 84, 94, 86, 93, 71, 119, 90, 64, 67, 82, 71, 80, 91, 86, 65}), decrypt_string.decrypt(new int[]{31767, 113, 126, 121, 118, 123, 123, 110, 55, 103, 118, 98, 100, 114}));
                cancel();
            }
            timer.release();
        }
    }

    /**
     * Sets totalLength, falling back to the expected file length when the record has no total, and
     * seeds pendingRanges. Saved ranges are copied, sorted, gap-filled and used to recompute
     * progress; with no saved ranges a single range from 0 with end -1 means download everything.
     */
    private void initRanges(List<SegmentRange> saved) {
        totalLength = downloadInfo.getTotalBytes();
        if (totalLength <= 0L) {
            totalLength = downloadInfo.getExpectFileLength();
            Logger2.info(decrypt_string.decrypt(new int[]{30537, 26, 44, 46, 36, 44, 39, 61, 13, 32, 58, 57, 40, 61, 42, 33, 44, 59}), decrypt_string.decrypt(new int[]{43273, 96, 103, 96, 125, 90, 108, 110, 100, 108, 103, 125, 122, 51, 41, 110, 108, 125, 76, 113, 121, 108, 106, 125, 79, 96, 101, 108, 69, 108, 103, 110, 125, 97, 41, 52, 41}) + totalLength);
        }

        synchronized (this) {
            this.pendingRanges.clear();
            if (saved != null && !saved.isEmpty()) {
                for (SegmentRange range : saved) {
                    // Each saved range is copied, and insertRange keeps the list sorted even when
                    // the saved order is not.
                    insertRange(this.pendingRanges, new SegmentRange(range), false);
                }
                // Requires a non-empty sorted list; this makes the saved ranges cover the file
                // from 0 to its end with no holes.
                fillGaps(this.pendingRanges);
                updateProgress(this.pendingRanges);
            } else {
                // An end offset of -1 marks the range as open-ended, running to the end of the
                // file.
                insertRange(this.pendingRanges, new SegmentRange(0L, -1L), false);
            }
            Logger2.info(decrypt_string.decrypt(new int[]{30410, 153, 175, 173, 167, 175, 164, 190, 142, 163, 185, 186, 171, 190, 169, 162, 175, 184}), decrypt_string.decrypt(new int[]{16746, 3, 4, 3, 30, 57, 15, 13, 7, 15, 4, 30, 25, 80, 74, 30, 5, 30, 11, 6, 38, 15, 4, 13, 30, 2, 74, 87, 74}) + totalLength);
        }
    }

    /**
     * Waits once, without a loop, so any notify on lock lets it return. After a wake-up it throws
     * the stored error only if no response was recorded; otherwise download goes on and checks the
     * paused and cancelled flags itself.
     */
    private void awaitResponse() throws BaseException, InterruptedException {
        synchronized (lock) {
            if (successResponse == null && errorResponse == null) {
                // The check and the wait are both inside synchronized(lock), so a notify sent
                // after the check cannot be lost.
                lock.wait();
            }
        }
        if (successResponse == null && errorResponse == null && error != null) {
            throw error;
        }
    }

    /**
     * Drains buffers to the file until the buffer queue is closed. On a write failure it stops all
     * workers and rethrows. After a normal end it moves every leftover pending range into ranges
     * so progress covers all of them, rethrows the stored error if every worker failed, and
     * reports chunk details when the byte count is short of the total.
     */
    private void dispatch() throws BaseException {
        try {
            scheduler.writeLoop(planner);
        } catch (BufferClosedException e) {
            // the buffer was closed; the state checks below decide what follows
        } catch (BaseException e2) {
            // A write failure is fatal: the queue is closed, every worker is cancelled, and the
            // exception goes up to download.
            Logger2.error(decrypt_string.decrypt(new int[]{41586, 33, 23, 21, 31, 23, 28, 6, 54, 27, 1, 2, 19, 6, 17, 26, 23, 0}), decrypt_string.decrypt(new int[]{34329, 125, 112, 106, 105, 120, 109, 122, 113, 74, 124, 126, 116, 124, 119, 109, 106, 35, 57, 117, 118, 118, 105, 88, 119, 125, 78, 107, 112, 109, 124, 57, 124, 57, 36, 57}) + e2);
            onFatalError(e2);
            throw e2;
        }
        if (cancelled || paused) {
            return;
        }

        try {
            synchronized (this) {
                // Ranges that no worker ever requested are still in pendingRanges; moving them
                // into ranges lets updateProgress count their saved bytes.
                while (!pendingRanges.isEmpty()) {
                    SegmentRange range = pendingRanges.poll();
                    if (range != null) {
                        insertRange(ranges, range, true);
                    }
                }
                updateProgress(ranges);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // allFailed is set only by onWorkerError once every worker has failed, which also closed
        // the queue that let writeLoop return.
        if (allFailed && error != null) {
            Logger2.error(decrypt_string.decrypt(new int[]{64106, 57, 15, 13, 7, 15, 4, 30, 46, 3, 25, 26, 11, 30, 9, 2, 15, 24}), decrypt_string.decrypt(new int[]{47759, 235, 230, 252, 255, 238, 251, 236, 231, 220, 234, 232, 226, 234, 225, 251, 252, 181, 175, 227, 224, 224, 255, 206, 225, 235, 216, 253, 230, 251, 234, 175, 175, 233, 238, 230, 227, 234, 235, 202, 247, 236, 234, 255, 251, 230, 224, 225, 175, 178, 175}) + error);
            throw error;
        }

        // A mismatch here means the file is incomplete, so the range layout is reported for
        // diagnosis.
        if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
            DownloadMonitor.reportChunkInfo(downloadInfo, ranges);
        }
        Logger2.info(decrypt_string.decrypt(new int[]{39185, 66, 116, 118, 124, 116, 127, 101, 85, 120, 98, 97, 112, 101, 114, 121, 116, 99}), decrypt_string.decrypt(new int[]{27093, 177, 188, 166, 165, 180, 161, 182, 189, 134, 176, 178, 184, 176, 187, 161, 166, 239, 239, 177, 186, 162, 187, 185, 186, 180, 177, 245, 179, 188, 187, 188, 166, 189, 176, 177}));
    }

    /**
     * Recomputes downloaded bytes from the given ranges and stores the result as the current byte
     * count. Progress above a known total is clamped: 1,050 against a total of 1,000 is stored as
     * 1,000. Once the current count equals the total it is left unchanged.
     */
    private void updateProgress(List<SegmentRange> current) {
        long progress = RangeMath.getDownloadedBytes(current);
        Logger2.info(decrypt_string.decrypt(new int[]{254, 173, 155, 153, 147, 155, 144, 138, 186, 151, 141, 142, 159, 138, 157, 150, 155, 140}), decrypt_string.decrypt(new int[]{60993, 34, 41, 36, 34, 42, 5, 46, 54, 47, 45, 46, 32, 37, 3, 56, 53, 36, 50, 123, 97, 38, 36, 53, 2, 52, 51, 3, 56, 53, 36, 50, 97, 124, 97}) + downloadInfo.getCurBytes() + decrypt_string.decrypt(new int[]{24118, 26, 22, 66, 89, 66, 87, 90, 116, 79, 66, 83, 69, 22, 11, 22}) + downloadInfo.getTotalBytes() + decrypt_string.decrypt(new int[]{1376, 76, 64, 4, 15, 23, 14, 12, 15, 1, 4, 5, 4, 34, 25, 20, 5, 19, 64, 93, 64}) + progress);

        if (progress > downloadInfo.getTotalBytes() && downloadInfo.getTotalBytes() > 0L) {
            progress = downloadInfo.getTotalBytes();
        }
        if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes() && downloadInfo.getCurBytes() != progress) {
            downloadInfo.setCurBytes(progress);
        }
    }

    /**
     * Starts workers until the target count is reached. The target is 1 while the length is
     * unknown or DNS is pending; otherwise it is the thread count, capped by length divided by the
     * minimum length per thread. For example, 10,485,760 bytes with a 2,097,152 minimum and 8
     * threads gives a cap of 5, so 5 workers.
     */
    private void fillWorkers() {
        int want = 1;
        if (totalLength > 0 && !resolveHosts) {
            want = policy.getThreadCount();

            int max = (int) (totalLength / policy.getMinLengthPerThread());
            if (want > max) {
                want = max;
            }
        }
        Logger2.info(decrypt_string.decrypt(new int[]{30500, 119, 65, 67, 73, 65, 74, 80, 96, 77, 87, 84, 69, 80, 71, 76, 65, 86}), decrypt_string.decrypt(new int[]{23594, 78, 67, 89, 90, 75, 94, 73, 66, 120, 79, 75, 78, 126, 66, 88, 79, 75, 78, 16, 10, 94, 69, 94, 75, 70, 102, 79, 68, 77, 94, 66, 10, 23, 10}) + totalLength + decrypt_string.decrypt(new int[]{46932, 120, 116, 32, 60, 38, 49, 53, 48, 23, 59, 33, 58, 32, 116, 105, 116}) + want);
        // A file shorter than the per-thread minimum gives a cap of 0, which is raised to one
        // worker here.
        if (want <= 0) want = 1;

        synchronized (this) {
            while (workers.size() < want) {
                if (cancelled || paused) {
                    break;
                }
                startWorker(nextUrl());
                // With serial start each call adds at most one worker; completeRange calls this
                // again after every response to add the next.
                if (policy.isSerialStart()) break;
            }
        }
    }

    /**
     * The download URL goes first with a true flag and backups follow with false, so rotation and
     * pickUrl see the main URL first. The policy learns the number of sources.
     */
    private void addUrls() {
        urlEntries.add(new ChunkSource(downloadInfo.getUrl(), true));

        List<String> secondary = downloadInfo.getBackUpUrls();
        if (secondary != null) {
            for (String url : secondary) {
                if (!TextUtils.isEmpty(url)) {
                    urlEntries.add(new ChunkSource(url, false));
                }
            }
        }
        policy.setUrlCount(urlEntries.size());
    }

    private void initSpeed() {
        DownloadConfig2 cfg = policy;
        // The connect timeout is stored in segmentSize for rescheduleTask.
        segmentSize = cfg.getConnectTimeout();
        speedCheckInterval = cfg.getSpeedCheckInterval();
        lowSpeedRatio = cfg.getLowSpeedRatio();
        // rescheduleTask is only scheduled when a connect timeout is set, with that timeout used
        // as its first delay.
        if (segmentSize > 0) {
            timer.sendDelayed(rescheduleTask, segmentSize);
        }
    }

    /**
     * The first check runs at once. lastSpeedCheck is set to now, so the first real rebalance can
     * only happen after a full interval has passed.
     */
    private void scheduleSpeedCheck() {
        if (speedCheckInterval > 0) {
            lastSpeedCheck = System.currentTimeMillis();
            timer.sendDelayed(speedCheckTask, 0L);
        }
    }

    /**
     * A strategy of zero or less skips DNS and starts the full worker count at once. Otherwise the
     * main URL is looked up with a 2000 ms timeout; strategies above 2 also look up every
     * non-empty backup URL. Each result arrives through onResult on the resolver's callback.
     */
    private void resolveHostNames() {
        int dnsStrategy = policy.getDnsStrategy();
        if (dnsStrategy <= 0) {
            resolveHosts = false;
            fillWorkers();
            return;
        }
        DnsResolver dns = DnsResolver.getInstance();
        dns.lookup(downloadInfo.getUrl(), this, 2000L);

        if (dnsStrategy > 2) {
            List<String> secondary = downloadInfo.getBackUpUrls();
            if (secondary != null) {
                for (String url : secondary) {
                    if (!TextUtils.isEmpty(url)) {
                        dns.lookup(url, this, 2000L);
                    }
                }
            }
        }
    }

    /**
     * Adds the resolved address entries, then clears resolveHosts and fills workers. That happens
     * even when resolution produced nothing or threw, so a failed lookup still unlocks the full
     * worker count. Results that arrive after a pause or cancel are ignored.
     */
    @Override
    public void onResult(String host, List<InetAddress> addresses) {
        if (cancelled || paused) {
            return;
        }

        List<ChunkSource> resolved = null;
        try {
            resolved = resolveAddresses(host, addresses);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        synchronized (this) {
            if (resolved != null) {
                addHostEntries(host, resolved);
            }
            resolveHosts = false;
            // The policy's URL count is refreshed because new address entries change how many
            // sources rotation can use.
            policy.setUrlCount(urlEntries.size());
            Log.i(decrypt_string.decrypt(new int[]{62981, 86, 96, 98, 104, 96, 107, 113, 65, 108, 118, 117, 100, 113, 102, 109, 96, 119}), decrypt_string.decrypt(new int[]{61427, 156, 157, 183, 157, 128, 161, 150, 128, 156, 159, 133, 150, 151, 201, 211, 151, 154, 128, 131, 146, 135, 144, 155, 161, 150, 146, 151, 167, 155, 129, 150, 146, 151}));
            fillWorkers();
        }
    }

    /**
     * Strategies 1 and 3 place the address entries right after the URL they were resolved from, so
     * rotation reaches them next. Other strategies, and a URL that is no longer found, append them
     * at the end.
     */
    private void addHostEntries(String host, List<ChunkSource> hostEntries) {
        if (debugLog) {
            for (ChunkSource entry : hostEntries) {
                Log.i(decrypt_string.decrypt(new int[]{57787, 232, 222, 220, 214, 222, 213, 207, 255, 210, 200, 203, 218, 207, 216, 211, 222, 201}), decrypt_string.decrypt(new int[]{29997, 76, 73, 73, 100, 93, 97, 68, 94, 89, 97, 66, 78, 70, 72, 73, 23, 13, 88, 95, 65, 127, 72, 78, 66, 95, 73, 13, 16, 13}) + entry);
            }
        }

        int strategy = policy.getDnsStrategy();
        if (strategy == 1 || strategy == 3) {
            int index = indexOfUrl(host);
            if (index >= 0 && index < urlEntries.size()) {
                urlEntries.addAll(index + 1, hostEntries);
                return;
            }
        }
        urlEntries.addAll(hostEntries);
    }

    /**
     * Linear search by exact URL match; returns -1 when absent.
     */
    private int indexOfUrl(String url) {
        int size = urlEntries.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(urlEntries.get(i).url, url)) return i;
        }
        return -1;
    }

    /**
     * Turns each non-null address with a non-empty text form into a ChunkSource, groups them by
     * the entry's path in first-seen order, and then takes one from each group per pass. Groups
     * A=[a1,a2] and B=[b1] give a1, b1, a2. It returns null when no usable address exists, so
     * nothing is added.
     */
    private List<ChunkSource> resolveAddresses(String host, List<InetAddress> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Map<String, LinkedList<ChunkSource>> pathBuckets = new LinkedHashMap();
        int total = 0;
        for (InetAddress addr : addresses) {
            if (addr == null) {
                continue;
            }
            String hostAddress = addr.getHostAddress();
            if (!TextUtils.isEmpty(hostAddress)) {
                if (debugLog) {
                    Log.i(decrypt_string.decrypt(new int[]{23759, 156, 170, 168, 162, 170, 161, 187, 139, 166, 188, 191, 174, 187, 172, 167, 170, 189}), decrypt_string.decrypt(new int[]{50559, 16, 17, 59, 17, 12, 45, 26, 12, 16, 19, 9, 26, 27, 69, 95, 22, 15, 95, 66, 95}) + hostAddress);
                }
                ChunkSource source = new ChunkSource(host, hostAddress);
                LinkedList<ChunkSource> bucket = (LinkedList) pathBuckets.get(source.path);
                if (bucket == null) {
                    bucket = new LinkedList();
                    pathBuckets.put(source.path, bucket);
                }
                bucket.add(source);
                total++;
            }
        }

        if (total <= 0) return null;

        // interleave the addresses of the different buckets
        List<ChunkSource> ordered = new ArrayList();
        // total counts the addresses not yet taken; the progressed test also ends the loop if the
        // count and the buckets ever disagree.
        while (true) {
            boolean progressed = false;
            for (Map.Entry<String, LinkedList<ChunkSource>> entry : pathBuckets.entrySet()) {
                LinkedList<ChunkSource> bucket = entry.getValue();
                if (bucket != null && !bucket.isEmpty()) {
                    ordered.add(bucket.pollFirst());
                    total--;
                    progressed = true;
                }
            }
            if (total <= 0) break;
            if (!progressed) break;
        }
        return ordered;
    }

    /**
     * Picks urlIndex modulo the source count. For example, 3 entries and urlIndex 4 give index 1.
     * Without rotation urlIndex stays put, so every new worker gets the same entry, entry 0 unless
     * something else changed the counter.
     */
    private ChunkSource nextUrl() {
        synchronized (this) {
            int index = urlIndex % urlEntries.size();
            if (policy.isRotateUrl()) {
                urlIndex++;
            }
            return urlEntries.get(index);
        }
    }

    /**
     * Inserts the range after every range whose start is less than or equal to its own, which
     * keeps the list sorted and keeps the order of equal starts. With attach, the list size before
     * insertion is stored through setFlags.
     */
    private void insertRange(List<SegmentRange> target, SegmentRange range, boolean attach) {
        long cursor = range.getStartOffset();
        int size = target.size();

        int position = 0;
        while (position < size && cursor >= target.get(position).getStartOffset()) {
            position++;
        }
        target.add(position, range);
        if (attach) {
            range.setFlags(size);
        }
    }

    /**
     * Makes a sorted, non-empty range list cover the file with no holes. A first range starting at
     * 5,000 gets a new range 0..4,999 in front of it. A range 0..999 followed by one starting at
     * 2,000 is stretched to 0..1,999. The last range becomes open-ended (-1) when the total is
     * unknown or its end falls short of total-1.
     */
    private void fillGaps(List<SegmentRange> bootstrapRanges) {
        SegmentRange first = bootstrapRanges.get(0);
        long startOffset = first.getStartOffset();
        if (startOffset > 0) {
            SegmentRange head = new SegmentRange(0L, startOffset - 1);
            Log.w(decrypt_string.decrypt(new int[]{31887, 220, 234, 232, 226, 234, 225, 251, 203, 230, 252, 255, 238, 251, 236, 231, 234, 253}), decrypt_string.decrypt(new int[]{38711, 81, 94, 79, 100, 82, 80, 90, 82, 89, 67, 68, 123, 88, 84, 92, 82, 83, 13, 23, 81, 94, 69, 68, 67, 23, 10, 23}) + first + decrypt_string.decrypt(new int[]{3747, 143, 131, 194, 199, 199, 131, 205, 198, 212, 131, 197, 202, 209, 208, 215, 131, 158, 131}) + head);
            insertRange(bootstrapRanges, head, true);
        }

        Iterator<SegmentRange> iterator = bootstrapRanges.iterator();
        if (iterator.hasNext()) {
            SegmentRange prev = iterator.next();
            while (iterator.hasNext()) {
                SegmentRange next = iterator.next();
                long gapStart = prev.getEndOffset();
                long gapStartAfter = next.getStartOffset();
                // Only gaps are closed, by stretching the earlier range forward; ranges that
                // already touch or overlap are left alone.
                if (gapStart < gapStartAfter - 1) {
                    Logger2.warn(decrypt_string.decrypt(new int[]{31887, 220, 234, 232, 226, 234, 225, 251, 203, 230, 252, 255, 238, 251, 236, 231, 234, 253}), decrypt_string.decrypt(new int[]{28609, 167, 168, 185, 146, 164, 166, 172, 164, 175, 181, 251, 225, 178, 164, 166, 172, 164, 175, 181, 225, 252, 225}) + prev + decrypt_string.decrypt(new int[]{1033, 37, 41, 103, 108, 126, 41, 108, 103, 109, 41, 52, 41}) + (gapStartAfter - 1));
                    prev.setEndOffset(gapStartAfter - 1);
                }
                prev = next;
            }
        }

        SegmentRange last = bootstrapRanges.get(bootstrapRanges.size() - 1);
        long total = downloadInfo.getTotalBytes();
        // With a total of 10,000, a last end of 8,999 is short of 9,999, so the last range is
        // reopened to run to the end.
        if (total <= 0 || last.getEndOffset() != -1 && last.getEndOffset() < total - 1) {
            Logger2.warn(decrypt_string.decrypt(new int[]{31887, 220, 234, 232, 226, 234, 225, 251, 203, 230, 252, 255, 238, 251, 236, 231, 234, 253}), decrypt_string.decrypt(new int[]{47040, 166, 169, 184, 147, 165, 167, 173, 165, 174, 180, 250, 224, 172, 161, 179, 180, 224, 179, 165, 167, 173, 165, 174, 180, 224, 253, 224}) + last + decrypt_string.decrypt(new int[]{34565, 41, 37, 107, 96, 114, 37, 96, 107, 97, 56, 40, 52}));
            last.setEndOffset(-1L);
        }
    }

    /**
     * Stores the error, overwriting any earlier one, closes the buffer queue so writeLoop returns,
     * and cancels every worker. It may be called while the monitor is held, as from onWorkerError;
     * the monitor is reentrant.
     */
    private void onFatalError(BaseException e) {
        Logger2.error(decrypt_string.decrypt(new int[]{28326, 245, 195, 193, 203, 195, 200, 210, 226, 207, 213, 214, 199, 210, 197, 206, 195, 212}), decrypt_string.decrypt(new int[]{25148, 83, 82, 121, 78, 78, 83, 78, 16, 28, 89, 28, 1, 28}) + e);
        error = e;
        planner.close();
        synchronized (this) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
    }

    private void notifyFinished() {
        Logger2.info(decrypt_string.decrypt(new int[]{61065, 218, 236, 238, 228, 236, 231, 253, 205, 224, 250, 249, 232, 253, 234, 225, 236, 251}), decrypt_string.decrypt(new int[]{52585, 6, 7, 42, 6, 4, 25, 5, 12, 29, 12}));
        // Closing the buffer queue makes writeLoop in dispatch return. The notify releases
        // awaitResponse if no response ever came.
        planner.close();
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Despite its name it returns true only when every worker in the list is marked failed; an
     * empty list also gives true.
     */
    private boolean allWorkersDone() {
        for (DownloadWorker worker : workers) {
            if (!worker.isFailed()) return false;
        }
        return true;
    }

    /**
     * Moves a worker to another source under the monitor. It returns false when pickUrl finds
     * none, otherwise whatever the worker's switchSource reports.
     */
    private boolean assignUrl(DownloadWorker worker) {
        synchronized (this) {
            ChunkSource newSource = pickUrl(worker);
            if (newSource == null) {
                return false;
            }
            return worker.switchSource(newSource);
        }
    }

    /**
     * Looks only at entries other than the worker's current one that are not active. The first
     * such entry is the fallback, and the first one with no listeners is preferred. With rotation
     * the unused one wins, and exclusive mode returns null rather than share an entry; without
     * rotation the fallback is returned, or null if none exists.
     */
    private ChunkSource pickUrl(DownloadWorker worker) {
        ChunkSource available = null;
        ChunkSource same = null;
        for (ChunkSource entry : urlEntries) {
            if (entry != worker.chunkSource && !entry.isActive()) {
                if (available == null) {
                    available = entry;
                }
                if (entry.listenerCount() <= 0) {
                    same = entry;
                    break;
                }
            }
        }

        if (policy.isRotateUrl()) {
            if (same != null) return same;
            if (policy.isExclusiveUrl()) return null;
        }
        return available;
    }

    /**
     * Hands the worker its next range, or null after a pause or cancel. The connection count is
     * raised here and lowered by recycleRange. When a second connection takes a range it gets a
     * copy, so the two do not share offsets; bindRange later decides which of them keeps the
     * range.
     */
    @Override
    public SegmentRange requestRange(DownloadWorker worker, ChunkSource source) {
        if (paused || cancelled) {
            return null;
        }
        synchronized (this) {
            SegmentRange range = findRange(worker, source);
            if (range != null) {
                range.incrementConnections();
                if (range.getConnectionCount() > 1) {
                    return new SegmentRange(range);
                }
            }
            return range;
        }
    }

    @Override
    public void recycleRange(DownloadWorker worker, SegmentRange range) {
        synchronized (this) {
            range.decrementConnections();
        }
    }

    /**
     * Pending ranges come first, in offset order, each moved into ranges. The first one with bytes
     * left is returned, or any of them when the length is unknown. After that, stale duplicate
     * ranges are dropped and the largest gap is split; if no split is worth making, waitForRange
     * may hand out an existing range for a second connection.
     */
    private SegmentRange findRange(DownloadWorker worker, ChunkSource source) {
        while (!pendingRanges.isEmpty()) {
            SegmentRange range = pendingRanges.poll();
            if (range != null) {
                insertRange(ranges, range, true);
                if (remainingOf(range) > 0 || totalLength <= 0) {
                    return range;
                }
            }
        }
        mergeAdjacentRanges();
        SegmentRange allocated = allocateRange(worker, source);
        if (allocated != null && remainingOf(allocated) > 0) {
            insertRange(ranges, allocated, true);
            return allocated;
        }
        // Called with the monitor held from requestRange; the wait inside waitForRange releases
        // it, so other callbacks can run meanwhile.
        return waitForRange();
    }

    @Override
    public void onWorkerStarted(DownloadWorker worker) {
        if (debugLog) {
            Logger2.info(decrypt_string.decrypt(new int[]{9338, 41, 31, 29, 23, 31, 20, 14, 62, 19, 9, 10, 27, 14, 25, 18, 31, 8}), decrypt_string.decrypt(new int[]{37605, 138, 139, 183, 128, 132, 129, 128, 151, 183, 144, 139, 201, 197, 145, 141, 151, 128, 132, 129, 172, 139, 129, 128, 157, 197, 216, 197}) + worker.index);
        }
    }

    /**
     * Handles a connection's response before its body is read. It rejects the response once the
     * download has stopped, validates and records it, and clears the worker's failed mark. When
     * the length was unknown it takes it from the record (which checkAndBindRange may just have
     * set) or from the response, then starts more workers now that splitting is possible. Serial
     * start adds the next worker here.
     */
    @Override
    public void completeRange(DownloadWorker worker, SegmentRange range, ChunkSource source, ConnectionInfo info) throws BaseException, DownloadRetryException {
        synchronized (this) {
            if (paused || cancelled) {
                throw new BufferClosedException(decrypt_string.decrypt(new int[]{50418, 145, 157, 156, 156, 151, 145, 134, 151, 150}));
            }
            checkAndBindRange(worker, range, source, info);
            worker.setFailed(false);
            if (totalLength <= 0) {
                totalLength = downloadInfo.getTotalBytes();
                if (totalLength <= 0) {
                    totalLength = info.getTotalBytes();
                }
                fillWorkers();
            } else if (policy.isSerialStart()) {
                fillWorkers();
            }
        }
    }

    @Override
    public void validateRange(DownloadWorker worker, SegmentRange range) throws BaseException {
        synchronized (this) {
            bindRange(worker, range);
        }
    }

    /**
     * Registers a writer for this range with the scheduler and returns the reader the worker
     * fills; the writer shares the buffer queue.
     */
    @Override
    public BufferReader executeRange(DownloadWorker worker, SegmentRange range) throws BaseException {
        synchronized (this) {
            DownloadWriter task = new DownloadWriter(downloadInfo, planner, range);
            scheduler.addPendingTask(task);
            return task.getWriter();
        }
    }

    /**
     * Only the worker that owns the range can release it. The worker's read offset is saved into
     * the range so a later owner resumes from there, and the owner is cleared.
     */
    @Override
    public void releaseRange(DownloadWorker worker, SegmentRange range) {
        synchronized (this) {
            if (range.source != worker) {
                return;
            }
            Logger2.info(decrypt_string.decrypt(new int[]{37909, 70, 112, 114, 120, 112, 123, 97, 81, 124, 102, 101, 116, 97, 118, 125, 112, 103}), decrypt_string.decrypt(new int[]{19756, 89, 66, 109, 92, 92, 64, 85, 127, 73, 75, 65, 73, 66, 88, 12}) + range);
            range.updateCachedOffset(worker.getReadOffset());
            range.source = null;
            worker.onRangeReleased();
        }
    }

    /**
     * Checks a fresh response against its range. A range owned by another worker fails with code
     * 1, and a worker offset that differs from the range's effective offset fails with code 5. A
     * response that is not partial content is accepted only for a range starting at 0 with a
     * successful status. The first response of each source kind is stored, download is woken, and
     * range ends or the record's total are set from the response length.
     */
    private void checkAndBindRange(DownloadWorker worker, SegmentRange range, ChunkSource source, ConnectionInfo info) throws BaseException, DownloadRetryException {
        if (range.source != null && range.source != worker) {
            throw new SegmentException(1, decrypt_string.decrypt(new int[]{51231, 108, 122, 120, 114, 122, 113, 107, 63, 126, 115, 109, 122, 126, 123, 102, 63, 119, 126, 108, 63, 126, 113, 63, 112, 104, 113, 122, 109}));
        }
        if (worker.getRangeOffset() != range.getEffectiveOffset()) {
            throw new SegmentException(5, decrypt_string.decrypt(new int[]{12254, 191, 174, 174, 178, 167, 141, 187, 185, 179, 187, 176, 170}));
        }

        if (!info.isPartialContent()) {
            // The server ignored the requested offset and would send the file from byte 0, which
            // cannot be written at a non-zero position.
            if (range.getEffectiveOffset() > 0) {
                throw new DownloadHttpException(1004, info.statusCode, decrypt_string.decrypt(new int[]{22641, 64, 75, 81, 3, 20, 2, 1, 30, 31, 2, 20, 81, 18, 30, 21, 20, 81, 20, 3, 3, 30, 3, 81, 75, 81}) + info.statusCode + decrypt_string.decrypt(new int[]{33055, 63, 108, 122, 120, 114, 122, 113, 107, 34}) + range);
            }
            Logger2.error(decrypt_string.decrypt(new int[]{64540, 79, 121, 123, 113, 121, 114, 104, 88, 117, 111, 108, 125, 104, 127, 116, 121, 110}), decrypt_string.decrypt(new int[]{35879, 87, 70, 85, 84, 66, 111, 83, 83, 87, 117, 66, 84, 87, 72, 73, 84, 66, 29, 7, 84, 66, 64, 74, 66, 73, 83, 9, 64, 66, 83, 100, 82, 85, 85, 66, 73, 83, 104, 65, 65, 84, 66, 83, 117, 66, 70, 67, 7, 26, 7}) + range.getEffectiveOffset());
            if (!info.isSuccessful()) {
                throw new DownloadHttpException(1004, info.statusCode, decrypt_string.decrypt(new int[]{24041, 219, 211, 201, 155, 140, 154, 153, 134, 135, 154, 140, 201, 138, 134, 141, 140, 201, 140, 155, 155, 134, 155, 201, 211, 201}) + info.statusCode + decrypt_string.decrypt(new int[]{62372, 132, 215, 193, 195, 201, 193, 202, 208, 153}) + range);
            }
        }

        // Responses from sources with the secondary flag skip checkResponse; only the first one is
        // stored and announced to the listener.
        if (source.secondary) {
            if (successResponse == null) {
                successResponse = info;
                synchronized (lock) {
                    lock.notify();
                }
                if (listener != null) {
                    listener.onFirstResponse(source.url, info.response, range.getEffectiveOffset());
                }
                long contentLengthFromHeaders = info.getTotalBytes();
                // Every range end that is unknown or past the last byte is capped at length-1:
                // with 1,000,000 bytes, ends of -1 or above 999,999 become 999,999.
                if (contentLengthFromHeaders > 0) {
                    for (SegmentRange seg : ranges) {
                        if (seg.getEndOffset() <= 0 || seg.getEndOffset() > contentLengthFromHeaders - 1) {
                            seg.setEndOffset(contentLengthFromHeaders - 1);
                        }
                    }
                }
            }
        } else {
            // Other sources must match the stored reference response in length and validator, or
            // the download fails with code 1074.
            checkResponse(info);
            if (errorResponse == null) {
                errorResponse = info;
                if (downloadInfo.getTotalBytes() <= 0) {
                    long contentLengthFromHeaders = info.getTotalBytes();
                    Logger2.info(decrypt_string.decrypt(new int[]{60183, 68, 114, 112, 122, 114, 121, 99, 83, 126, 100, 103, 118, 99, 116, 127, 114, 101}), decrypt_string.decrypt(new int[]{6072, 219, 208, 221, 219, 211, 235, 221, 223, 213, 221, 214, 204, 240, 204, 204, 200, 234, 221, 203, 200, 215, 214, 203, 221, 130, 212, 221, 214, 133}) + contentLengthFromHeaders + decrypt_string.decrypt(new int[]{19170, 206, 151, 144, 142, 223}) + source.url);
                    downloadInfo.setTotalBytes(contentLengthFromHeaders);
                }
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * Claims a range for a worker, reconciling it with the list. The range must sit in ranges at
     * its exact start offset. A different object found there (the copy from requestRange) may take
     * over only under the conditions below. Earlier ranges that reach into this one are cut to end
     * at its start, and this range is cut to end before the next range in use. Each conflict
     * throws a SegmentException with its own code.
     */
    private void bindRange(DownloadWorker worker, SegmentRange range) throws SegmentException {
        Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{23056, 113, 96, 96, 124, 105, 67, 117, 119, 125, 117, 126, 100, 42, 48, 99, 100, 113, 98, 100, 48}) + range);

        // Binding the same range again for its current owner does nothing.
        if (range.source == worker) {
            Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{28474, 91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26}) + worker + decrypt_string.decrypt(new int[]{44154, 90, 19, 9, 90, 27, 22, 8, 31, 27, 30, 3, 90, 14, 18, 31, 90, 21, 13, 20, 31, 8, 90, 21, 28, 90}) + range);
            return;
        }
        if (range.source != null) {
            Logger2.error(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{28474, 91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26}) + range + decrypt_string.decrypt(new int[]{9010, 18, 91, 65, 18, 83, 94, 64, 87, 83, 86, 75, 18, 90, 83, 65, 18, 83, 92, 18, 93, 69, 92, 87, 64, 8}) + range.source);
            throw new SegmentException(1, decrypt_string.decrypt(new int[]{27812, 215, 193, 195, 201, 193, 202, 208, 132, 197, 200, 214, 193, 197, 192, 221, 132, 204, 197, 215, 132, 197, 202, 132, 203, 211, 202, 193, 214}));
        }
        if (worker.getRangeOffset() != range.getEffectiveOffset()) {
            throw new SegmentException(5, decrypt_string.decrypt(new int[]{10774, 119, 102, 102, 122, 111, 69, 115, 113, 123, 115, 120, 98}));
        }

        long offset = range.getStartOffset();
        // Works only because ranges is sorted; -1 means no range starts at exactly this offset.
        int index = indexOfRangeAt(offset);
        if (index != -1) {
            SegmentRange existing = ranges.get(index);
            if (existing != null) {
                if (existing != range) {
                    boolean reuse = false;
                    if (existing.getStartOffset() == range.getStartOffset()) {
                        long nowRemaining = remainingOf(existing);
                        if (nowRemaining > 0) {
                            // A takeover happens when the existing range has no owner, or when all
                            // of these hold: under 524,288 bytes remain, this worker started
                            // downloading more than 1000 ms after the owner, and the owner is less
                            // than half the remainder ahead. For example, 400,000 remaining with
                            // the owner at 1,100,000 and this range at 1,000,000 gives 100,000 <
                            // 200,000, so it takes over.
                            if (existing.source == null || nowRemaining < 524288L && worker.downloadStartTime - existing.source.downloadStartTime > 1000L && existing.getEffectiveOffset() - range.getEffectiveOffset() < nowRemaining / 2) {
                                if (existing.source != null) {
                                    Log.i(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), new StringBuilder().append(decrypt_string.decrypt(new int[]{46221, 236, 253, 253, 225, 244, 222, 232, 234, 224, 232, 227, 249, 193, 226, 238, 230, 232, 233, 183, 173, 229, 236, 254, 173, 254, 236, 224, 232, 173, 254, 232, 234, 224, 232, 227, 249, 161, 236, 227, 233, 173, 226, 250, 227, 232, 255, 173, 249, 226, 226, 173, 254, 225, 226, 250, 161, 173, 254, 232, 234, 224, 232, 227, 249, 196, 227, 193, 228, 254, 249, 173, 176, 173})).append(existing).toString());
                                    // The previous owner is stopped so two connections do not keep
                                    // writing the same bytes.
                                    existing.source.stopCurrentRange(true);
                                } else {
                                    Log.i(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{42743, 150, 135, 135, 155, 142, 164, 146, 144, 154, 146, 153, 131, 187, 152, 148, 156, 146, 147, 205, 215, 159, 150, 132, 215, 132, 150, 154, 146, 215, 132, 146, 144, 154, 146, 153, 131, 215, 150, 153, 147, 215, 153, 152, 215, 152, 128, 153, 146, 133, 219, 215, 132, 146, 144, 154, 146, 153, 131, 190, 153, 187, 158, 132, 131, 215, 202, 215}) + existing);
                                }
                                reuse = true;
                                range.setEndOffset(existing.getEndOffset());
                                range.advanceOffset(existing.getConnectionCount());
                                // The taking range inherits the old end and replaces the old
                                // object in the list.
                                ranges.set(index, range);
                            } else {
                                Log.i(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{48089, 184, 169, 169, 181, 160, 138, 188, 190, 180, 188, 183, 173, 149, 182, 186, 178, 188, 189, 227, 249, 177, 184, 170, 249, 170, 184, 180, 188, 249, 170, 188, 190, 180, 188, 183, 173, 245, 249, 187, 172, 173, 249, 182, 174, 183, 188, 171, 249, 176, 170, 249, 183, 182, 171, 180, 184, 181, 245, 249, 184, 187, 182, 171, 173, 247, 249, 170, 188, 190, 180, 188, 183, 173, 144, 183, 149, 176, 170, 173, 249, 228, 249}) + existing);
                            }
                        }
                    }
                    if (!reuse) {
                        Logger2.error(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{28474, 91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26}) + range + decrypt_string.decrypt(new int[]{60265, 73, 7, 6, 29, 73, 12, 17, 0, 26, 29, 72, 73, 11, 28, 29, 73, 1, 8, 26, 73, 8, 7, 6, 29, 1, 12, 27, 73, 26, 8, 4, 12, 73, 26, 12, 14, 4, 12, 7, 29, 69, 73, 26, 12, 14, 4, 12, 7, 29, 32, 7, 37, 0, 26, 29, 73, 84, 73}) + existing);
                        throw new SegmentException(2, decrypt_string.decrypt(new int[]{59427, 80, 70, 68, 78, 70, 77, 87, 3, 77, 76, 87, 3, 70, 91, 74, 80, 87, 15, 3, 65, 86, 87, 3, 75, 66, 80, 3, 66, 77, 76, 87, 75, 70, 81, 3, 80, 66, 78, 70, 3, 80, 70, 68, 78, 70, 77, 87}));
                    }
                }

                long downloaded = range.getDownloaded();

                // trim the ranges before this one so that they end right before its start
                for (int i = index - 1; i >= 0; i--) {
                    SegmentRange prev = ranges.get(i);
                    long prevEnd = prev.getEndOffset();
                    if (prevEnd <= 0 || prevEnd >= offset) {
                        // If this range has nothing yet and an earlier range has already read past
                        // its start, this range is redundant: it is removed and code 3 is thrown.
                        if (downloaded <= 0 && prev.getEffectiveOffset() > offset) {
                            Logger2.error(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{2518, 183, 166, 166, 186, 175, 133, 179, 177, 187, 179, 184, 162, 236, 166, 164, 179, 160, 241, 165, 246, 181, 163, 164, 164, 179, 184, 162, 246, 190, 183, 165, 246, 185, 160, 179, 164, 246, 162, 190, 191, 165, 246, 165, 162, 183, 164, 162, 250, 246, 166, 164, 179, 160, 246, 235, 246}) + prev + decrypt_string.decrypt(new int[]{49259, 71, 75, 24, 14, 12, 6, 14, 5, 31, 75, 86, 75}) + range);
                            ranges.remove(range);
                            throw new SegmentException(3, decrypt_string.decrypt(new int[]{63984, 128, 130, 149, 134, 208, 159, 134, 149, 130, 131, 132, 149, 128}));
                        }
                        if (prev.source != null) {
                            // The owning worker must accept the new end; if it refuses, possibly
                            // because it has already passed that point, binding fails with code 4.
                            if (!prev.source.trySetEndOffset(offset - 1)) {
                                Logger2.error(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{10890, 235, 250, 250, 230, 243, 217, 239, 237, 231, 239, 228, 254, 176, 170, 235, 238, 224, 255, 249, 254, 217, 239, 237, 231, 239, 228, 254, 207, 228, 238, 197, 236, 236, 249, 239, 254, 170, 236, 227, 230, 239, 238, 166, 170, 250, 248, 239, 252, 170, 183, 170}) + prev);
                                throw new SegmentException(4, decrypt_string.decrypt(new int[]{26467, 19, 17, 6, 21, 67, 6, 13, 7, 67, 2, 7, 9, 22, 16, 23, 67, 5, 2, 10, 15}));
                            }
                            prev.setEndOffset(offset - 1);
                            Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{41849, 24, 9, 9, 21, 0, 42, 28, 30, 20, 28, 23, 13, 67, 89, 24, 29, 19, 12, 10, 13, 42, 28, 30, 20, 28, 23, 13, 60, 23, 29, 54, 31, 31, 10, 28, 13, 89, 10, 12, 26, 26, 28, 28, 29, 85, 89, 9, 11, 28, 15, 89, 68, 89}) + prev);
                            break;
                        } else {
                            prev.setEndOffset(offset - 1);
                            Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), new StringBuilder().append(decrypt_string.decrypt(new int[]{54424, 249, 232, 232, 244, 225, 203, 253, 255, 245, 253, 246, 236, 162, 184, 232, 234, 253, 238, 184, 235, 253, 236, 184, 253, 246, 252, 180, 184, 232, 234, 253, 238, 184, 165, 184})).append(prev).toString());
                            if (prev.getDownloaded() > 0) {
                                Log.d(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{22370, 3, 18, 18, 14, 27, 49, 7, 5, 15, 7, 12, 22, 46, 13, 1, 9, 7, 6, 88, 19, 66, 0, 16, 7, 3, 9}));
                                break;
                            }
                        }
                    }
                }

                // end this range right before the next one that is in use
                int total = ranges.size();
                // Unused ranges in between are ignored; the first later range that has data or an
                // owner caps this range's end. A next range in use at 5,000,000 and an end of -1
                // give an end of 4,999,999.
                for (int i = index + 1; i < total; i++) {
                    SegmentRange next = ranges.get(i);
                    if (next.getDownloaded() > 0L || next.source != null) {
                        long end = range.getEndOffset();
                        long nextOffset = next.getStartOffset();
                        if (end <= 0L || end >= nextOffset) {
                            range.setEndOffset(nextOffset - 1L);
                            Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), new StringBuilder().append(decrypt_string.decrypt(new int[]{54988, 173, 188, 188, 160, 181, 159, 169, 171, 161, 169, 162, 184, 246, 236, 191, 169, 171, 161, 169, 162, 184, 236, 191, 169, 184, 236, 169, 162, 168, 246})).append(nextOffset - 1).append(decrypt_string.decrypt(new int[]{40236, 0, 12, 64, 77, 88, 73, 94, 12, 17, 12})).append(next).toString());
                        }
                        Log.d(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{48791, 246, 231, 231, 251, 238, 196, 242, 240, 250, 242, 249, 227, 219, 248, 244, 252, 242, 243, 173, 183, 245, 229, 242, 246, 252, 183, 165}));
                        break;
                    }
                }

                long end = range.getEndOffset();
                // With a known end, a start or effective offset past it means nothing is left to
                // fetch, so binding fails with code 6. An end of 0 is treated as unknown here.
                if (end > 0L && (offset > end || range.getEffectiveOffset() > end)) {
                    throw new SegmentException(6, decrypt_string.decrypt(new int[]{28474, 91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26}) + range);
                }
                // Ownership is set only after every check has passed, so a thrown SegmentException
                // leaves the range unowned.
                range.source = worker;
                Logger2.info(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), new StringBuilder().append(decrypt_string.decrypt(new int[]{19342, 239, 254, 254, 226, 247, 221, 235, 233, 227, 235, 224, 250, 180, 174, 193, 197, 174})).append(range).toString());
                return;
            }
        }
        // No range starts at this offset, for example because mergeAdjacentRanges removed it, so
        // the range cannot be bound.
        Logger2.error(decrypt_string.decrypt(new int[]{45, 126, 72, 74, 64, 72, 67, 89, 105, 68, 94, 93, 76, 89, 78, 69, 72, 95}), decrypt_string.decrypt(new int[]{28474, 91, 74, 74, 86, 67, 105, 95, 93, 87, 95, 84, 78, 0, 26}) + range + decrypt_string.decrypt(new int[]{59368, 200, 134, 135, 156, 200, 141, 144, 129, 155, 156, 201, 200, 155, 141, 143, 133, 141, 134, 156, 161, 134, 140, 141, 144, 200, 213, 200}) + index);
        throw new SegmentException(2, decrypt_string.decrypt(new int[]{19331, 240, 230, 228, 238, 230, 237, 247, 163, 237, 236, 247, 163, 230, 251, 234, 240, 247}));
    }

    /**
     * Compares a response with the first stored one, the success response taking priority. A
     * length difference is always logged but throws 1074 only when both lengths are positive:
     * 1,000 against 1,200 throws, while -1 against 1,000 does not. Validators that differ throw
     * only when both are non-empty and differ ignoring case. With no stored response there is
     * nothing to compare.
     */
    private void checkResponse(ConnectionInfo response) throws BaseException {
        ConnectionInfo base = successResponse != null ? successResponse : errorResponse;
        if (base == null) {
            return;
        }

        long current = response.getTotalBytes();
        long expected = base.getTotalBytes();

        if (current != expected) {
            String message = decrypt_string.decrypt(new int[]{25189, 17, 10, 17, 4, 9, 69, 9, 0, 11, 69, 11, 10, 17, 69, 0, 20, 16, 4, 9, 22, 73, 9, 0, 11, 88}) + current + decrypt_string.decrypt(new int[]{40979, 63, 96, 95, 118, 125, 46}) + expected + decrypt_string.decrypt(new int[]{15938, 110, 33, 45, 38, 39, 127}) + response.statusCode + decrypt_string.decrypt(new int[]{49388, 192, 159, 175, 131, 136, 137, 209}) + base.statusCode + decrypt_string.decrypt(new int[]{55984, 156, 194, 209, 222, 215, 213, 141}) + response.getContentDisposition() + decrypt_string.decrypt(new int[]{6443, 7, 88, 121, 74, 69, 76, 78, 11, 22, 11}) + base.getContentDisposition() + decrypt_string.decrypt(new int[]{31455, 243, 170, 173, 179, 255, 226, 255}) + response.url + decrypt_string.decrypt(new int[]{54815, 51, 108, 74, 109, 115, 34}) + base.url;
            Logger2.error(decrypt_string.decrypt(new int[]{1579, 120, 78, 76, 70, 78, 69, 95, 111, 66, 88, 91, 74, 95, 72, 67, 78, 89}), message);
            if (current > 0 && expected > 0) {
                throw new BaseException(1074, message);
            }
        }

        String responseValidator = response.getValidator();
        String responseValidator2 = base.getValidator();
        if (!TextUtils.equals(responseValidator, responseValidator2)) {
            String coreMessage = new StringBuilder().append(decrypt_string.decrypt(new int[]{48606, 187, 170, 191, 185, 254, 176, 177, 170, 254, 187, 175, 171, 191, 178, 173, 254, 169, 183, 170, 182, 254, 179, 191, 183, 176, 254, 171, 172, 178, 242, 254, 187, 170, 191, 185, 254, 227, 254})).append(responseValidator).append(decrypt_string.decrypt(new int[]{20614, 170, 166, 235, 231, 239, 232, 195, 242, 231, 225, 166, 187, 166})).append(responseValidator2).toString();
            Logger2.error(decrypt_string.decrypt(new int[]{1579, 120, 78, 76, 70, 78, 69, 95, 111, 66, 88, 91, 74, 95, 72, 67, 78, 89}), coreMessage);

            if (!TextUtils.isEmpty(responseValidator) && !TextUtils.isEmpty(responseValidator2) && !responseValidator.equalsIgnoreCase(responseValidator2)) {
                throw new BaseException(1074, coreMessage);
            }
        }
    }

    /**
     * Marks the worker failed. An error from worker 0 replaces the stored one, so the first
     * worker's failure is preferred. When every worker is marked failed, the stored error (or this
     * one, if none is stored) becomes fatal, and allFailed makes dispatch rethrow it.
     */
    @Override
    public void onWorkerError(DownloadWorker worker, ChunkSource source, SegmentRange range, BaseException e2) {
        synchronized (this) {
            Logger2.error(decrypt_string.decrypt(new int[]{46337, 82, 100, 102, 108, 100, 111, 117, 69, 104, 114, 113, 96, 117, 98, 105, 100, 115}), new StringBuilder().append(decrypt_string.decrypt(new int[]{49966, 65, 64, 125, 75, 73, 67, 75, 64, 90, 104, 79, 71, 66, 75, 74, 20, 14, 93, 75, 73, 67, 75, 64, 90, 14, 19, 14})).append(range).append(decrypt_string.decrypt(new int[]{11874, 78, 66, 7, 66, 95, 66})).append(e2).toString());

            worker.setFailed(true);
            if (worker.index == 0) {
                error = e2;
            }
            if (allWorkersDone()) {
                if (error == null) {
                    error = e2;
                }
                allFailed = true;
                onFatalError(error);
            }
        }
    }

    @Override
    public void shouldRetry(DownloadWorker worker, ChunkSource source, SegmentRange range, BaseException e2, int retryCount, int retryDelay) {
        // Network errors and codes 1047, 1074 and 1055 always move the worker to another source;
        // 1074 is the code checkResponse uses for a mismatched response.
        boolean apply = NetworkUtils.isNetworkError(e2);
        int code = e2.getErrorCode();
        if (code == 1047 || code == 1074 || code == 1055) {
            apply = true;
        }
        // Other errors move the worker only once retryCount has reached the retryDelay argument.
        if (apply || retryCount >= retryDelay) {
            assignUrl(worker);
        }
    }

    /**
     * Removes the finished worker and drops stale duplicate ranges. After the last worker,
     * notifyFinished closes the queue and wakes download. If workers remain but updateSlowFlag
     * finds the contiguous prefix already reaches the total, they are cancelled and the download
     * finishes early.
     */
    @Override
    public void onWorkerFinished(DownloadWorker worker) {
        Logger2.info(decrypt_string.decrypt(new int[]{7730, 97, 87, 85, 95, 87, 92, 70, 118, 91, 65, 66, 83, 70, 81, 90, 87, 64}), decrypt_string.decrypt(new int[]{39151, 128, 129, 189, 138, 142, 139, 138, 157, 170, 151, 134, 155, 213, 207, 155, 135, 157, 138, 142, 139, 166, 129, 139, 138, 151, 207, 210, 207}) + worker.index);
        synchronized (this) {
            worker.setFinished(true);
            workers.remove(worker);
            mergeAdjacentRanges();
            if (workers.isEmpty()) {
                notifyFinished();
            } else if (updateSlowFlag()) {
                Log.i(decrypt_string.decrypt(new int[]{40932, 183, 129, 131, 137, 129, 138, 144, 160, 141, 151, 148, 133, 144, 135, 140, 129, 150}), decrypt_string.decrypt(new int[]{47619, 108, 109, 81, 102, 98, 103, 102, 113, 70, 123, 106, 119, 57, 35, 98, 111, 111, 64, 108, 109, 119, 102, 109, 119, 71, 108, 116, 109, 111, 108, 98, 103, 102, 103}));
                for (DownloadWorker worker2 : workers) {
                    worker2.cancel();
                }
                notifyFinished();
            }
        }
    }

    /**
     * The worker's index is the list size at creation, so the first worker started gets index 0.
     * Its Future is stored so cancelling the worker can reach the running task.
     */
    private void startWorker(ChunkSource source) {
        DownloadWorker worker = new DownloadWorker(downloadInfo, this, planner, source, workers.size());
        workers.add(worker);
        Future<?> future = DownloadManager2.getChunkThreadExecutor().submit(worker);
        worker.setFuture(future);
    }

    /**
     * Splits the range with the largest remaining gap and returns the new tail range, or null when
     * no gap exceeds the minimum split size. The base range keeps its end here; bindRange trims it
     * once the new range is bound. Strategy 1 sizes the tail by relative speed, strategy 2 by this
     * worker's share of what is left, and anything else cuts the gap in half.
     */
    private SegmentRange allocateRange(DownloadWorker worker, ChunkSource source) {
        int count = ranges.size();
        long maxGap = -1L;
        int bestIndex = -1;
        for (int i = 0; i < count; i++) {
            long gap = estimateRemaining(i, count);
            if (gap > maxGap) {
                maxGap = gap;
                bestIndex = i;
            }
        }

        long minSize = policy.getMinSplitSize();
        long maxSize = policy.getMaxSplitSize();
        // No split when no range has a known remaining gap, or when the largest gap is not bigger
        // than the minimum split size (unset, -1: an empty gap is not split either).
        if (bestIndex < 0 || maxGap <= 0 || maxGap <= minSize) {
            return null;
        }

        SegmentRange base = ranges.get(bestIndex);
        int split;
        // With fewer ranges than workers, the share-based strategy is used no matter what the
        // policy says.
        if (ranges.size() < workers.size()) {
            split = 2;
        } else {
            split = policy.getSplitStrategy();
        }
        String workerPart = decrypt_string.decrypt(new int[]{19303, 75, 71, 19, 15, 21, 2, 6, 3, 46, 9, 3, 2, 31, 71, 90, 71});
        String ratioPart = decrypt_string.decrypt(new int[]{22902, 90, 86, 4, 23, 2, 31, 25, 86, 75, 86});
        String splitSizePart = decrypt_string.decrypt(new int[]{23305, 37, 41, 106, 97, 96, 101, 109, 69, 108, 103, 110, 125, 97, 41, 52, 41});
        String maxGapPart = decrypt_string.decrypt(new int[]{14092, 32, 44, 97, 109, 116, 94, 105, 97, 109, 101, 98, 78, 117, 120, 105, 127, 44, 49, 44});
        String newRangePart = decrypt_string.decrypt(new int[]{5910, 58, 54, 117, 126, 127, 122, 114, 54, 43, 54});
        String basePart = decrypt_string.decrypt(new int[]{29197, 98, 111, 121, 108, 100, 99, 94, 104, 106, 96, 104, 99, 121, 55, 45, 125, 108, 127, 104, 99, 121, 45, 48, 45});
        String tag = decrypt_string.decrypt(new int[]{55646, 13, 59, 57, 51, 59, 48, 42, 26, 55, 45, 46, 63, 42, 61, 54, 59, 44});
        if (split == 1) {
            // split by the speed of this worker against the owner of the range
            DownloadWorker baseWorker = base.source;
            if (baseWorker != null) {
                long probeEnd = System.currentTimeMillis();
                long probeStart = probeEnd - 4000L;
                long baseSpeed = baseWorker.getSpeed(probeStart, probeEnd);
                long workerSpeed = worker.getSpeed(probeStart, probeEnd);
                float ratio;
                if (baseSpeed > 0L && workerSpeed > 0L) {
                    // This worker's fraction of the two speeds over the last 4000 ms: 100 against
                    // the owner's 300 gives 0.25.
                    ratio = (float) workerSpeed / (baseSpeed + workerSpeed);
                } else {
                    ratio = -1.0F;
                }
                // With no speed sample on either side, total downloaded bytes give the ratio
                // instead; if that also fails, the code falls through to the half split.
                if (ratio == -1.0F) {
                    long baseTotal = baseWorker.getDownloadedBytes();
                    long workerTotal = worker.getDownloadedBytes();
                    if (baseTotal > 0L && workerTotal > 0L) {
                        ratio = (float) workerTotal / (baseTotal + workerTotal);
                    }
                }
                if (ratio > 0.0F) {
                    // The 0.9 factor leaves the current owner a little more than the speed ratio:
                    // 0.25 becomes 0.225, and a gap of 8,000,000 gives a tail of 1,800,000.
                    float share = ratio * 0.9F;
                    long size = (long) (maxGap * share);
                    if (size < minSize) {
                        size = minSize;
                    }
                    // A positive policy maximum caps the size; a non-positive maximum means no
                    // cap.
                    if (maxSize <= 0L || size <= maxSize) {
                        maxSize = size;
                    }
                    // Both parts keep at least half the minimum split size: with a minimum of
                    // 1,000,000 and a gap of 8,000,000, the tail stays between 500,000 and
                    // 7,500,000.
                    long edge = minSize / 2L;
                    long ceil = maxGap - edge;
                    if (maxSize > ceil) {
                        maxSize = ceil;
                    } else if (maxSize < edge) {
                        maxSize = edge;
                    }

                    // The tail starts maxGap-maxSize bytes after the owner's current position and
                    // runs to the base range's end.
                    SegmentRange splitRange = new SegmentRange(base.getEffectiveOffset() + (maxGap - maxSize), base.getEndOffset());
                    Logger2.info(tag, basePart + base + newRangePart + splitRange + maxGapPart + maxGap + splitSizePart + maxSize + ratioPart + share + workerPart + worker.index);
                    return splitRange;
                }
            }
        } else if (split == 2) {
            // split by this worker's share of what is left of the whole file
            long remaining = totalLength - downloadInfo.getCurBytes();
            float share = calcShare(worker, source);
            long size = (long) (remaining * share);
            if (size < minSize) {
                size = minSize;
            }
            if (maxSize <= 0L || size <= maxSize) {
                maxSize = size;
            }
            long edge = minSize / 2L;
            long ceil = maxGap - edge;
            if (maxSize > ceil) {
                maxSize = ceil;
            } else if (maxSize < edge) {
                maxSize = edge;
            }

            SegmentRange splitRange = new SegmentRange(base.getEffectiveOffset() + (maxGap - maxSize), base.getEndOffset());
            Logger2.info(tag, basePart + base + newRangePart + splitRange + maxGapPart + maxGap + splitSizePart + maxSize + ratioPart + share + workerPart + worker.index);
            return splitRange;
        }
        // Fallback split: a gap of 8,000,000 gives a new range starting 4,000,000 past the base's
        // current position.
        SegmentRange splitRange = new SegmentRange(base.getEffectiveOffset() + maxGap / 2L, base.getEndOffset());
        Logger2.info(tag, basePart + base + decrypt_string.decrypt(new int[]{40234, 6, 73, 66, 67, 70, 78, 10, 23, 10}) + splitRange);
        return splitRange;
    }

    /**
     * Gives the worker's fraction of the remaining bytes for strategy 2. Before it has data,
     * worker 0 gets the first-worker ratio (1/n when that ratio is outside (0,1)) and the others
     * share the rest: n=4 and ratio 0.4 give 0.2 each. Once it has data, the fraction is its bytes
     * over all workers' bytes, for example 2 MB of 8 MB gives 0.25, or 1/n when the others have
     * nothing.
     */
    private float calcShare(DownloadWorker worker, ChunkSource source) {
        long downloaded = worker.getDownloadedBytes();
        int workers = this.workers.size();
        // With one or no live worker the configured thread count stands in as n, since more
        // workers are expected.
        if (workers <= 1) {
            workers = this.policy.getThreadCount();
        }

        float share = 1.0F;
        if (downloaded <= 0L) {
            float ratio = this.policy.getFirstWorkerRatio();
            if (ratio <= 0.0F || ratio >= 1.0F) {
                ratio = 1.0F / workers;
            }

            if (worker.index == 0) {
                return ratio;
            }

            if (workers > 1) {
                share = 1.0F - ratio;
                workers--;
            }
        } else {
            long sum = sumWorkerBytes();
            if (sum > downloaded) {
                return (float) downloaded / sum;
            }
        }
        return share / workers;
    }

    private long sumWorkerBytes() {
        long sum = 0L;
        for (DownloadWorker worker : this.workers) {
            sum += worker.getDownloadedBytes();
        }
        return sum;
    }

    /**
     * Picks the range with bytes left that has the fewest connections, taking the earliest on
     * ties. Ranges whose remaining length is unknown (-1) are never picked.
     */
    private SegmentRange findLeastRetried() {
        SegmentRange best = null;
        int minCount = Integer.MAX_VALUE;
        for (SegmentRange range : this.ranges) {
            if (remainingOf(range) > 0L) {
                int count = range.getConnectionCount();
                if (count < minCount) {
                    minCount = count;
                    best = range;
                }
            }
        }
        return best;
    }

    /**
     * Decides whether a worker should share a range that is already being read. An unowned range
     * is returned at once, and a range with two or more connections is never shared. A range whose
     * owner has downloaded for more than 2000 ms yet is slow is shared. Otherwise the loop waits
     * 500 ms up to three times, about 1.5 s, and then shares the range anyway.
     */
    private SegmentRange waitForRange() {
        int strikes = 0;

        while (true) {
            SegmentRange best = findLeastRetried();
            if (best == null) return null;

            DownloadWorker owner = best.source;
            if (owner == null) return best;
            if (best.getConnectionCount() >= 2) return null;

            long now = System.currentTimeMillis();
            updateSpeedStats(now);

            // Slow means below 500 or below the per-worker share of the overall speed over the
            // last 2000 ms.
            if (now - owner.downloadStartTime > 2000L && trySpeedRebalance(owner, now - 2000L, now, 500L, 1.0D)) {
                if (debugLog) {
                    Log.i(decrypt_string.decrypt(new int[]{866, 49, 7, 5, 15, 7, 12, 22, 38, 11, 17, 18, 3, 22, 1, 10, 7, 16}), decrypt_string.decrypt(new int[]{52394, 197, 200, 222, 203, 195, 196, 249, 207, 205, 199, 207, 196, 222, 253, 194, 207, 196, 228, 197, 228, 207, 221, 249, 207, 205, 199, 207, 196, 222, 144, 138, 195, 217, 238, 197, 221, 196, 198, 197, 203, 206, 249, 218, 207, 207, 206, 250, 197, 197, 216, 138, 217, 207, 205, 199, 207, 196, 222, 138, 151, 138}) + best + decrypt_string.decrypt(new int[]{29684, 216, 212, 155, 131, 154, 145, 134, 218, 128, 156, 134, 145, 149, 144, 189, 154, 144, 145, 140, 212, 201, 212}) + owner.index);
                }
                return best;
            }

            if (strikes > 2) {
                if (debugLog) {
                    Log.i(decrypt_string.decrypt(new int[]{2298, 169, 159, 157, 151, 159, 148, 142, 190, 147, 137, 138, 155, 142, 153, 146, 159, 136}), decrypt_string.decrypt(new int[]{14792, 167, 170, 188, 169, 161, 166, 155, 173, 175, 165, 173, 166, 188, 159, 160, 173, 166, 134, 167, 134, 173, 191, 155, 173, 175, 165, 173, 166, 188, 242, 232, 191, 169, 161, 188, 139, 167, 189, 166, 188, 232, 246, 232, 250, 228, 232, 186, 173, 188, 189, 186, 166, 232, 187, 173, 175, 165, 173, 166, 188, 232, 245, 232}) + best);
                }
                return best;
            }

            try {
                synchronized (this) {
                    // wait releases the monitor while it sleeps, so releaseRange and other
                    // callbacks can change ranges before the next pass. An interrupt gives up with
                    // null.
                    wait(500L);
                    strikes++;
                }
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /**
     * Bytes a split of this range could take: the smaller of its remaining length and the distance
     * from its effective offset to the next range's start. For example, an effective offset of
     * 1,000 with a total of 10,000 leaves 9,000, but a next range at 4,000 limits it to 3,000. An
     * unknown remaining length uses the distance alone.
     */
    private long estimateRemaining(int index, int count) {
        SegmentRange current = this.ranges.get(index);
        long remaining = this.remainingOf(current);
        SegmentRange next = index + 1 < count ? this.ranges.get(index + 1) : null;
        if (next == null) {
            return remaining;
        } else {
            long gap = next.getStartOffset() - current.getEffectiveOffset();
            return remaining == -1L ? gap : Math.min(remaining, gap);
        }
    }

    /**
     * An open-ended range reports -1; with a known total its remainder is the total minus its
     * effective offset. It stays -1 when the total is unknown too.
     */
    private long remainingOf(SegmentRange range) {
        long remaining = range.getRemainingLength();
        if (remaining == -1L && this.totalLength > 0L) {
            remaining = this.totalLength - range.getEffectiveOffset();
        }

        return remaining;
    }

    /**
     * Among workers whose connect started, has not finished and has lasted longer than the
     * threshold, returns the one that started connecting earliest. Worker 0 is skipped unless
     * includeFirst is set; with no such worker it returns null.
     */
    private DownloadWorker findSlowestWorker(boolean includeFirst, long now, long threshold) {
        DownloadWorker slow = null;
        for (DownloadWorker worker : this.workers) {
            if (worker.index == 0 && !includeFirst || worker.connectStartTime <= 0L || worker.connectEndTime > 0L
                    || now - worker.connectStartTime <= threshold
                    || slow != null && worker.connectStartTime >= slow.connectStartTime) {
                continue;
            }
            slow = worker;
        }
        return slow;
    }

    /**
     * Despite its name it returns the lowest-speed worker over the window, and only if its speed
     * is below the threshold and at least minWorkers workers have started downloading. Workers
     * that started inside the window are counted as active but not measured, since their speed
     * would be unreliable.
     */
    private DownloadWorker findFastestWorker(long start, long end, long threshold, int minWorkers) {
        int active = 0;
        long bestSpeed = Long.MAX_VALUE;
        DownloadWorker bestWorker = null;
        String workerPart = decrypt_string.decrypt(new int[]{11410, 190, 178, 230, 250, 224, 247, 243, 246, 219, 252, 246, 247, 234, 178, 175, 178});
        String tag = decrypt_string.decrypt(new int[]{32433, 226, 212, 214, 220, 212, 223, 197, 245, 216, 194, 193, 208, 197, 210, 217, 212, 195});

        for (DownloadWorker worker : this.workers) {
            if (worker.downloadStartTime <= 0L) {
                continue;
            }
            ++active;
            if (worker.downloadStartTime >= start) {
                continue;
            }

            long speed = worker.getSpeed(start, end);
            if (debugLog) {
                Log.i(tag, decrypt_string.decrypt(new int[]{25214, 24, 23, 16, 26, 46, 17, 17, 12, 44, 27, 31, 26, 42, 22, 12, 27, 31, 26, 68, 94, 13, 14, 27, 27, 26, 94, 67, 94}) + speed + workerPart + worker.index);
            }

            if (speed >= 0L && speed < bestSpeed) {
                bestWorker = worker;
                bestSpeed = speed;
            }
        }

        if (bestWorker != null && active >= minWorkers && bestSpeed < threshold) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{56825, 159, 144, 151, 157, 169, 150, 150, 139, 171, 156, 152, 157, 173, 145, 139, 156, 152, 157, 195, 217, 212, 212, 212, 212, 212, 212, 212, 212, 212, 212, 212, 217, 148, 144, 151, 170, 137, 156, 156, 157, 217, 196, 217}) + bestSpeed + workerPart + bestWorker.index);
            return bestWorker;
        }
        return null;
    }

    /**
     * Returns the index of the range starting exactly at offset, stopping early once the sorted
     * list passes it; -1 when none does.
     */
    private int indexOfRangeAt(long offset) {
        int count = this.ranges.size();
        for (int i = 0; i < count; i++) {
            SegmentRange range = this.ranges.get(i);
            if (range.getStartOffset() == offset) {
                return i;
            }

            if (range.getStartOffset() > offset) break;
        }

        return -1;
    }

    /**
     * Drops ranges whose start an earlier range has already read past, but only if they have no
     * data and no owner, and only when the length is known. prev tracks the furthest-reaching
     * range so far: a prev at effective offset 5,000 makes an unused range starting at 4,000 a
     * duplicate. A worker whose current range is removed is told to stop it.
     */
    private void mergeAdjacentRanges() {
        if (this.totalLength <= 0L) {
            return;
        }

        int count = this.ranges.size();
        if (count <= 1) {
            return;
        }
        int prev = 0;
        int next = 1;
        List<SegmentRange> duplicates = null;

        while (next < count) {
            SegmentRange prevRange = this.ranges.get(prev);
            SegmentRange nextRange = this.ranges.get(next);
            // A range that is still owned or holds data is never dropped, even when an earlier
            // range has already read past its start.
            if (prevRange.getEffectiveOffset() > nextRange.getStartOffset() && nextRange.getDownloaded() <= 0L && nextRange.source == null) {
                if (duplicates == null) {
                    duplicates = new ArrayList(1);
                }

                duplicates.add(nextRange);
                if (this.debugLog) {
                    Log.w(decrypt_string.decrypt(new int[]{14708, 39, 17, 19, 25, 17, 26, 0, 48, 29, 7, 4, 21, 0, 23, 28, 17, 6}), decrypt_string.decrypt(new int[]{35113, 74, 69, 76, 72, 91, 106, 70, 95, 76, 91, 76, 77, 5, 9, 74, 70, 95, 76, 91, 76, 77, 9, 20, 9}) + nextRange + decrypt_string.decrypt(new int[]{42441, 229, 233, 185, 187, 172, 191, 233, 244, 233}) + prevRange);
                }
            } else if (nextRange.getEffectiveOffset() > prevRange.getEffectiveOffset()) {
                prev = next;
            }
            ++next;
        }

        // Removal happens after the scan, so the indexes used while scanning stay valid.
        if (duplicates != null) {
            for (SegmentRange item : duplicates) {
                this.ranges.remove(item);
                Iterator<DownloadWorker> iter = this.workers.iterator();

                while (iter.hasNext()) {
                    DownloadWorker w = iter.next();
                    if (w.currentRange == item) {
                        if (this.debugLog) {
                            Log.w(decrypt_string.decrypt(new int[]{14708, 39, 17, 19, 25, 17, 26, 0, 48, 29, 7, 4, 21, 0, 23, 28, 17, 6}), decrypt_string.decrypt(new int[]{16455, 36, 43, 34, 38, 53, 4, 40, 49, 34, 53, 34, 35, 20, 34, 32, 42, 34, 41, 51, 11, 40, 36, 44, 34, 35, 125, 103, 53, 34, 36, 40, 41, 41, 34, 36, 51, 107, 103, 52, 34, 32, 42, 34, 41, 51, 103, 122, 103}) + item + decrypt_string.decrypt(new int[]{41681, 253, 241, 165, 185, 163, 180, 176, 181, 152, 191, 181, 180, 169, 241, 236, 241}) + w.index);
                        }

                        w.stopCurrentRange(true);
                    }
                }
            }
        }
    }

    /**
     * Returns true, and sets speedSlow, when the contiguous downloaded prefix computed from ranges
     * has reached totalLength; an unknown length always gives false.
     */
    private boolean updateSlowFlag() {
        long total = this.totalLength;
        if (total <= 0L) {
            this.speedSlow = false;
            return false;
        }

        synchronized (this) {
            long minCurBytes = RangeMath.getContiguousOffset(this.ranges);
            Logger2.info(decrypt_string.decrypt(new int[]{26176, 19, 37, 39, 45, 37, 46, 52, 4, 41, 51, 48, 33, 52, 35, 40, 37, 50}), new StringBuilder().append(decrypt_string.decrypt(new int[]{20996, 109, 119, 69, 104, 104, 71, 107, 106, 112, 97, 106, 112, 64, 107, 115, 106, 104, 107, 101, 96, 97, 96, 62, 36, 98, 109, 118, 119, 112, 75, 98, 98, 119, 97, 112, 36, 57, 36})).append(minCurBytes).toString());
            if (minCurBytes >= total) {
                this.speedSlow = true;
                return true;
            }

            this.speedSlow = false;
            return false;
        }
    }

    /**
     * Runs every 2000 ms while the download is active: it samples the overall and per-worker
     * speeds and tries a rebalance once the interval has passed. lastSpeedCheck moves only when a
     * rebalance acted, so a round that finds nothing is retried on the next tick.
     */
    private long periodicCheck() {
        if (this.paused || this.cancelled) {
            return -1L;
        }

        long now = System.currentTimeMillis();
        synchronized (this) {
            updateSpeedStats(now);
            long interval = this.policy.getSpeedCheckInterval();
            if (interval > 0L && this.lastSpeedCheck > 0L && now - this.lastSpeedCheck > interval && this.rebalanceSpeed(now, interval)) {
                this.lastSpeedCheck = now;
                ++this.speedCheckCount;
            }

            return 2000L;
        }
    }

    /**
     * Feeds the overall byte count and each worker's counters to their speed samplers at the same
     * timestamp, so later window queries compare like with like.
     */
    private void updateSpeedStats(long now) {
        this.speedMonitor.addSample(this.downloadInfo.getCurBytes(), now);
        for (DownloadWorker worker : this.workers) {
            worker.updateSpeed(now);
        }
    }

    /**
     * Only judges and logs; the caller acts on a true result. A worker that has not started
     * downloading is never judged slow. Otherwise it is slow when its speed in the window is under
     * the threshold or under ratio times the average per-worker speed.
     */
    private boolean trySpeedRebalance(DownloadWorker worker, long start, long end, long threshold, double ratio) {
        if (worker.downloadStartTime > 0L) {
            long total = this.speedMonitor.getSpeed(start, end);
            long share = total;
            int size = this.workers.size();
            if (size > 0) {
                share = total / size;
            }
            long speed = worker.getSpeed(start, end);
            if (speed < threshold || speed < share * ratio) {
                String msg = decrypt_string.decrypt(new int[]{42887, 238, 244, 195, 232, 240, 233, 235, 232, 230, 227, 212, 247, 226, 226, 227, 215, 232, 232, 245, 189, 167, 243, 232, 243, 230, 235, 212, 247, 226, 226, 227, 167, 186, 167}) + total + decrypt_string.decrypt(new int[]{39839, 179, 191, 235, 247, 237, 250, 254, 251, 222, 233, 248, 204, 239, 250, 250, 251, 191, 162, 191}) + share + decrypt_string.decrypt(new int[]{3370, 6, 10, 90, 69, 69, 88, 121, 90, 79, 79, 78, 10, 23, 10}) + threshold + decrypt_string.decrypt(new int[]{54415, 163, 175, 252, 255, 234, 234, 235, 175, 178, 175}) + speed + decrypt_string.decrypt(new int[]{44672, 172, 244, 232, 242, 229, 225, 228, 201, 238, 228, 229, 248, 160, 189, 160}) + worker.index;

                Log.i(decrypt_string.decrypt(new int[]{28877, 158, 168, 170, 160, 168, 163, 185, 137, 164, 190, 189, 172, 185, 174, 165, 168, 191}), msg);
                return true;
            }
        }
        return false;
    }

    /**
     * Moves one worker to another source and reconnects it. It first looks for a downloading
     * worker whose speed is below max(10, average per worker times lowSpeedRatio): 800,000 across
     * 4 workers with ratio 0.3 gives 60,000. That applies only when at least half the workers
     * (rounded down) are downloading. Failing that, it tries a worker stuck connecting for longer
     * than the interval, including worker 0.
     */
    private boolean rebalanceSpeed(long now, long interval) {
        long total = this.speedMonitor.getSpeed(now - interval, now);
        int size = this.workers.size();
        if (size > 0) total /= size;

        float ratio = lowSpeedRatio;
        long threshold = (long) Math.max(10.0F, total * ratio);
        int workers = this.workers.size();
        DownloadWorker fastWorker = findFastestWorker(now - interval, now, threshold, workers / 2);
        if (fastWorker != null) {
            this.assignUrl(fastWorker);
            Logger2.warn(decrypt_string.decrypt(new int[]{52016, 99, 85, 87, 93, 85, 94, 68, 116, 89, 67, 64, 81, 68, 83, 88, 85, 66}), new StringBuilder().append(decrypt_string.decrypt(new int[]{42366, 22, 31, 16, 26, 18, 27, 46, 17, 17, 12, 44, 27, 31, 26, 42, 22, 12, 27, 31, 26, 68, 94, 12, 27, 29, 17, 16, 16, 27, 29, 10, 94, 24, 17, 12, 94, 14, 17, 17, 12, 94, 13, 14, 27, 27, 26, 82, 94, 10, 22, 12, 27, 31, 26, 55, 16, 26, 27, 6, 94, 67, 94})).append(fastWorker.index).toString());
            fastWorker.reconnect();
            return true;
        }

        DownloadWorker slowWorker = findSlowestWorker(true, now, interval);
        if (slowWorker != null) {
            this.assignUrl(slowWorker);
            Logger2.warn(decrypt_string.decrypt(new int[]{52016, 99, 85, 87, 93, 85, 94, 68, 116, 89, 67, 64, 81, 68, 83, 88, 85, 66}), decrypt_string.decrypt(new int[]{19525, 45, 36, 43, 33, 41, 32, 21, 42, 42, 55, 23, 32, 36, 33, 17, 45, 55, 32, 36, 33, 127, 101, 55, 32, 38, 42, 43, 43, 32, 38, 49, 101, 35, 42, 55, 101, 38, 42, 43, 43, 32, 38, 49, 101, 49, 44, 40, 32, 42, 48, 49, 105, 101, 49, 45, 55, 32, 36, 33, 12, 43, 33, 32, 61, 101, 120, 101}) + slowWorker.index);
            slowWorker.reconnect();
            return true;
        }
        return false;
    }

    /**
     * Sets paused before cancelling so callbacks that run meanwhile already return early. Closing
     * the buffer queue ends writeLoop, and download then returns true without cancelling again.
     */
    public void pause() {
        Logger2.info(decrypt_string.decrypt(new int[]{1048, 75, 125, 127, 117, 125, 118, 108, 92, 113, 107, 104, 121, 108, 123, 112, 125, 106}), decrypt_string.decrypt(new int[]{49232, 51, 49, 62, 51, 53, 60}));
        paused = true;
        synchronized (this) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
        scheduler.cancel();
        planner.close();
    }

    /**
     * Sets cancelled before cancelling workers, so requestRange and the timer tasks stop handing
     * out work. Closing the buffer queue releases writeLoop in dispatch.
     */
    public void cancel() {
        Logger2.info(decrypt_string.decrypt(new int[]{26693, 22, 32, 34, 40, 32, 43, 49, 1, 44, 54, 53, 36, 49, 38, 45, 32, 55}), decrypt_string.decrypt(new int[]{11731, 163, 178, 166, 160, 182, 226}));
        cancelled = true;
        synchronized (this) {
            for (DownloadWorker worker : workers) {
                worker.cancel();
            }
        }
        scheduler.pause();
        planner.close();
    }

}
