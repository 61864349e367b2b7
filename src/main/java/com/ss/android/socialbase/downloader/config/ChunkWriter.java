/*
 * Drains filled buffers from a BufferWriter, writes each into its target DownloadWriter, hands the
 * node back to the BufferChannel, and periodically persists progress. writeLoop drives everything.
 * flushIfDue decides when to flush, and flush syncs every pending writer under the instance lock,
 * merges each tracker into the segment map and saves it with the DownloadInfo. Writers must be
 * registered through addPendingTask before they are flushed. pause and cancel set volatile flags
 * that the loop checks after each written buffer. On exit the loop reports leftover bytes, flushes
 * unless cancelled, closes all pending writers and reports a download event.
 */
package com.ss.android.socialbase.downloader.config;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.foreground.AppForegroundMonitor;
import com.ss.android.socialbase.downloader.download.DownloadCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadCacheStore;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class ChunkWriter {

    private final DownloadCacheStore downloader;

    private final DownloadInfo downloadInfo;

    private final BufferChannel segmentSink;

    private final DownloadCallback bufferFlusher;

    /**
     * Writers synced on every flush; guarded by synchronized(this) in addPendingTask, flush and
     * the cleanup in writeLoop.
     */
    private final List<DownloadWriter> pendingTasks = new LinkedList<>();

    /**
     * Writers whose end marker arrived; they are closed and removed from pendingTasks at the next
     * flush, after their final sync.
     */
    private final List<DownloadWriter> finishedTasks = new ArrayList<>();

    /**
     * Set together with paused or cancelled, so the loop only consults those flags when this is
     * true.
     */
    private volatile boolean interrupted = false;
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;

    /**
     * curBytes at the last successful flush; isFlushReady measures the byte delta against it.
     */
    private volatile long lastBytes = 0;
    /**
     * Uptime millis of the last flush made by flushIfDue; it starts at 0, so the first interval
     * equals the whole uptime.
     */
    private volatile long lastFlushTime = 0;

    /**
     * Error of the current writeLoop run; it goes to the event report and blocks rethrowing a
     * later flush failure.
     */
    private BaseException lastException;

    private final AppForegroundMonitor networkMonitor;

    private final boolean timingEnabled;
    private final boolean timeBasedFlush;
    private final long fastFlushInterval;
    private final long slowFlushInterval;
    private final com.ss.android.socialbase.downloader.setting.DownloadSettings settings;
    /**
     * Cumulative nanoseconds spent in flush, accumulated only when timing is enabled and never
     * reset here.
     */
    private long flushTimeNanos;

    ChunkWriter(DownloadInfo downloadInfo, DownloadCallback bufferFlusher, BufferChannel segmentSink) {
        this.downloadInfo = downloadInfo;
        downloader = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getDownloadCache();
        this.bufferFlusher = bufferFlusher;
        this.segmentSink = segmentSink;
        networkMonitor = AppForegroundMonitor.getInstance();
        settings = com.ss.android.socialbase.downloader.setting.DownloadSettings.getInstanceById(downloadInfo.getId());

        // When this integer setting is 1, flushes follow elapsed time per foreground state instead
        // of byte thresholds.
        timeBasedFlush = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{32796, 111, 101, 114, 127, 67, 111, 104, 110, 125, 104, 121, 123, 101}), 0) == 1;
        if (timeBasedFlush) {
            long rawFastInterval = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{60991, 76, 70, 81, 92, 96, 86, 81, 75, 90, 77, 73, 94, 83, 96, 82, 76, 96, 89, 88}), 5000);
            long rawSlowInterval = settings.getIntOrDefault(decrypt_string.decrypt(new int[]{2996, 199, 205, 218, 215, 235, 221, 218, 192, 209, 198, 194, 213, 216, 235, 217, 199, 235, 214, 211}), 1000);
            // Both intervals are floored at 500 ms; a configured 200 becomes 500, while the
            // default 5000 stays 5000.
            fastFlushInterval = Math.max(rawFastInterval, 500L);
            slowFlushInterval = Math.max(rawSlowInterval, 500L);
        } else {
            fastFlushInterval = 0;
            slowFlushInterval = 0;
        }

        // Only the value 1 turns on the nanoTime measurements in writeLoop and flush.
        int timingSetting = settings.getInt(decrypt_string.decrypt(new int[]{11728, 189, 191, 190, 185, 164, 191, 162, 143, 162, 167}));
        timingEnabled = timingSetting == 1;
    }

    void addPendingTask(DownloadWriter request) {
        synchronized (this) {
            pendingTasks.add(request);
        }
    }

    void writeLoop(BufferWriter writer) throws BaseException {
        // A run that starts paused or cancelled returns without flushing, cleanup or reporting.
        if (paused || cancelled) {
            return;
        }

        // Refreshed before the loop because useWifiStats is read after every progress report.
        com.ss.android.socialbase.downloader.network.TrafficStatsMonitor.refreshWifiState();

        lastException = null;

        final DownloadInfo info = downloadInfo;
        final DownloadCallback flusher =
                bufferFlusher;
        final BufferChannel sink = segmentSink;

        int bytesSinceFlush = 0;

        long lastFlushMs = 0;
        long startBytes = info.getCurBytes();

        long startTime = System.nanoTime();
        boolean timing = timingEnabled;
        long bufferWaitNanos = 0;
        long writeNanos = 0;

        BufferNode header;

        try {
            info.updateRealStartDownloadTime();

            while (true) {
                long start = 0;
                if (timing) {
                    start = System.nanoTime();
                }
                // Time spent obtaining the next node counts as buffer wait when timing is on.
                header = writer.take();
                if (timing) {
                    bufferWaitNanos += System.nanoTime() - start;
                }

                int size = header.length;
                // a size of -1 marks the end of the target's data
                if (size != -1) {
                    if (timing) {
                        start = System.nanoTime();
                    }
                    // The node's bytes are written before it is handed back to the sink, so its
                    // buffer is not reused while its data is still needed.
                    header.target.write(header);
                    if (timing) {
                        writeNanos += System.nanoTime() - start;
                    }
                    sink.pushReady(header);
                    // The flags are checked only after the current buffer is written, so its data
                    // is kept. An interrupt without pause or cancel is cleared and the loop goes
                    // on.
                    if (interrupted) {
                        if (paused || cancelled) {
                            // remaining progress and cleanup are handled in finally
                            break;
                        } else {
                            interrupted = false;
                        }
                    }
                    bytesSinceFlush += size;
                    // Progress is reported at most once per 64 KiB and 100 ms. With 32768-byte
                    // buffers the check first fires at 65536. If less than 100 ms has passed, the
                    // count keeps growing and the next check is at 98304.
                    if (bytesSinceFlush >= 65536) {
                        long now = SystemClock.uptimeMillis();
                        if (now - lastFlushMs > 100) {
                            // A true result forces a flush, but only in byte-based mode.
                            boolean immediate = bufferFlusher.onBytesWritten(bytesSinceFlush);
                            bytesSinceFlush = 0;

                            flushIfDue(now, immediate);

                            // Without wifi, wifi-only downloads fail and reserve-wifi downloads
                            // that pause on wifi are paused. Either exception leaves the loop
                            // through the catch blocks and finally.
                            if (!com.ss.android.socialbase.downloader.network.TrafficStatsMonitor.useWifiStats) {
                                if (info.isOnlyWifi()) {
                                    throw new com.ss.android.socialbase.downloader.exception.DownloadOnlyWifiException();
                                } else if (info.isDownloadFromReserveWifi() && info.isPauseReserveOnWifi()) {
                                    throw new com.ss.android.socialbase.downloader.exception.PauseException();
                                }
                            }

                            lastFlushMs = now;
                        }
                    }
                } else {
                    // An end marker registers its writer as finished; the node is still returned
                    // to the sink.
                    addFinishedTask(header.target);
                    sink.pushReady(header);
                }
            }
        } catch (BufferClosedException bce) {
            // The error is recorded for the event report and rethrown unchanged.
            lastException = bce;
            throw bce;
        } catch (BaseException be) {
            com.ss.android.socialbase.downloader.setting.DownloadSettings finalSettings = settings;
            // stopped downloads may swallow the error when the setting allows it
            if (!(finalSettings.isEnabled(decrypt_string.decrypt(new int[]{27628, 133, 139, 130, 131, 158, 137, 179, 142, 141, 159, 137, 179, 137, 148, 179, 131, 130, 179, 159, 152, 131, 156, 179, 159, 152, 141, 152, 153, 159})) && (paused || cancelled))) {
                if (com.ss.android.socialbase.downloader.logger.Logger2.isDebugEnabled()) {
                    be.printStackTrace();
                }
                com.ss.android.socialbase.downloader.logger.Logger2.warn(decrypt_string.decrypt(new int[]{10274, 111, 87, 78, 86, 75, 113, 71, 69, 79, 71, 76, 86, 117, 80, 75, 86, 71, 80}), decrypt_string.decrypt(new int[]{31721, 133, 134, 134, 153, 168, 135, 141, 190, 155, 128, 157, 140, 211, 201, 201, 171, 136, 154, 140, 172, 145, 138, 140, 153, 157, 128, 134, 135, 201, 140, 201, 212, 201}) + be);
                lastException = be;
                throw be;
            }
        } catch (Throwable throwable) {
            // Other throwables are ignored after pause or cancel; otherwise they are converted to
            // a BaseException, recorded and rethrown.
            if (!paused && !cancelled) {
                if (com.ss.android.socialbase.downloader.logger.Logger2.isDebugEnabled()) {
                    throwable.printStackTrace();
                }
                com.ss.android.socialbase.downloader.logger.Logger2.warn(decrypt_string.decrypt(new int[]{22040, 85, 109, 116, 108, 113, 75, 125, 127, 117, 125, 118, 108, 79, 106, 113, 108, 125, 106}), decrypt_string.decrypt(new int[]{51838, 18, 17, 17, 14, 63, 16, 26, 41, 12, 23, 10, 27, 68, 94, 94, 27, 94, 67, 94}) + throwable);
                try {
                    com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.rethrowAsBaseException(throwable, decrypt_string.decrypt(new int[]{19085, 225, 226, 226, 253, 204, 227, 233, 218, 255, 228, 249, 232}));
                } catch (BaseException e) {
                    lastException = e;
                    throw e;
                }
            }
        } finally {
            // Leftover bytes are still reported, and callback errors are ignored so that cleanup
            // continues.
            if (bytesSinceFlush > 0) {
                try {
                    flusher.onBytesWritten(bytesSinceFlush);
                } catch (Throwable ignore) {
                }
            }

            Throwable flushException = null;
            // No final flush after cancel. A flush failure is stored rather than thrown, so the
            // writers below are still closed and the event is still reported.
            if (!cancelled) {
                try {
                    flush();
                } catch (Throwable e) {
                    flushException = e;
                    com.ss.android.socialbase.downloader.logger.Logger2.warn(decrypt_string.decrypt(new int[]{41074, 63, 7, 30, 6, 27, 33, 23, 21, 31, 23, 28, 6, 37, 0, 27, 6, 23, 0}), decrypt_string.decrypt(new int[]{35891, 95, 92, 92, 67, 114, 93, 87, 100, 65, 90, 71, 86, 9, 19, 85, 90, 93, 82, 95, 95, 74, 19, 64, 74, 93, 80, 31, 19, 86, 19, 14, 19}) + e);
                }
            }

            // Every pending writer is closed and dropped, so a later run needs new writers added
            // through addPendingTask.
            synchronized (this) {
                finishAll(pendingTasks);
                pendingTasks.clear();
            }

            long downloadBytes = info.getCurBytes() - startBytes;
            long downloadTime = System.nanoTime() - startTime;

            com.ss.android.socialbase.downloader.monitor.DownloadMonitor.reportDownloadEvent(settings, info,
                    info.getUrl(), null, paused, cancelled, lastException, downloadBytes, downloadTime,
                    timing, bufferWaitNanos, writeNanos, flushTimeNanos, null);

            // A flush failure surfaces only when the run otherwise ended normally, so it never
            // replaces an earlier recorded error or a pause or cancel.
            if (flushException != null && !(paused || cancelled || lastException != null)) {
                String extraInfo = decrypt_string.decrypt(new int[]{25694, 50, 49, 49, 46, 31, 48, 58, 9, 44, 55, 42, 59, 1, 56, 55, 48, 63, 50, 50, 39});
                try {
                    com.ss.android.socialbase.downloader.sqlutil.NetworkUtils.rethrowAsBaseException(flushException, extraInfo);
                } catch (BaseException e) {
                    lastException = e;
                    throw e;
                }
            }
        }
    }

    /**
     * Time-based mode ignores immediate and uses the fast interval in the foreground. With 5000 ms
     * it flushes once more than 5000 ms have passed. lastFlushTime moves only when a flush happens
     * here.
     */
    private void flushIfDue(long now, boolean immediate)
            throws IOException {

        long interval = now - lastFlushTime;

        if (timeBasedFlush) {

            long target = networkMonitor.isForeground()
                    ? fastFlushInterval
                    : slowFlushInterval;

            if (interval > target) {
                flush();
                lastFlushTime = now;
            }

        } else {

            // Bytes written since the last successful flush.
            long deltaBytes = downloadInfo.getCurBytes() - lastBytes;

            if (immediate || isFlushReady(deltaBytes, interval)) {
                flush();
                lastFlushTime = now;
            }
        }
    }

    private boolean isFlushReady(long deltaBytes, long deltaTime) {
        // Both limits are strict: exactly 65536 bytes or exactly 500 ms does not qualify.
        return deltaBytes > 65536 && deltaTime > 500;
    }

    private void addFinishedTask(BufferReader request) {
        synchronized (this) {
            finishedTasks.add((DownloadWriter) request);
        }
    }

    /**
     * Each writer is flushed and then synced, in that order, under the lock. An IOException from
     * prepareAll leaves flush at once, while sync failures are only printed.
     */
    private void flush() throws IOException {

        boolean timing = timingEnabled;
        long timeStartTimeNanos = timing ? System.nanoTime() : 0;

        final DownloadInfo info = this.downloadInfo;
        final DownloadCacheStore downloader = this.downloader;
        final List<DownloadWriter> pendingTasks = this.pendingTasks;
        final List<DownloadWriter> finishedTasks = this.finishedTasks;

        final Map<Long, SegmentRange> totalOffsetMap =
                downloader.getSegmentMap(info.getId());

        boolean flushed = false;

        Map<Long, SegmentRange> offsetMap;
        // When the store has no map for this id, a fresh one collects the segments.
        if (totalOffsetMap == null) {
            offsetMap = new HashMap<>(4);
        } else {
            offsetMap = totalOffsetMap;
        }

        synchronized (this) {
            prepareAll(pendingTasks);
            try {
                executeAll(pendingTasks);
                flushed = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Trackers are merged into offsetMap even when a sync failed, but the store updates
            // below are skipped in that case.
            collectProgress(pendingTasks, offsetMap);

            // Finished writers are closed only after their last sync, then removed; removeAll
            // depends on the writers' equals.
            if (finishedTasks.size() > 0) {
                finishAll(finishedTasks);
                pendingTasks.removeAll(finishedTasks);
                finishedTasks.clear();
            }
        }

        // Progress is persisted only after every sync succeeded, and lastBytes is reset so the
        // next byte delta starts from here.
        if (flushed) {
            info.updateRealDownloadTime(true);
            downloader.updateSegments(info.getId(), offsetMap);
            downloader.updateDownloadInfo(info);
            lastBytes = info.getCurBytes();
        }

        if (timing) {
            long cost = System.nanoTime() - timeStartTimeNanos;
            flushTimeNanos += cost;
        }
    }

    private void prepareAll(List<DownloadWriter> tasks) throws IOException {
        for (DownloadWriter task : tasks) {
            task.flush();
        }
    }

    private void executeAll(List<DownloadWriter> tasks) throws IOException {
        for (DownloadWriter task : tasks) {
            task.sync();
        }
    }

    private void finishAll(List<DownloadWriter> tasks) {
        for (DownloadWriter task : tasks) {
            // closeQuietly is used so that one failing close does not stop the loop over the
            // remaining writers.
            task.closeQuietly();
        }
    }

    /**
     * Segments are keyed by start offset. An existing entry takes the tracker's current and end
     * offsets in place; otherwise a new SegmentRange built from the tracker is stored. Writers
     * sharing a start offset overwrite each other's values.
     */
    private void collectProgress(List<DownloadWriter> tasks, Map<Long, SegmentRange> offsetMap) {
        for (DownloadWriter task : tasks) {
            final SegmentRange offset = task.getTracker();
            SegmentRange oldOffset = offsetMap.get(offset.getStartOffset());
            if (oldOffset == null) {
                offsetMap.put(offset.getStartOffset(), new SegmentRange(offset));
            } else {
                oldOffset.setCurrentOffset(offset.getCurrentOffset());
                oldOffset.setEndOffset(offset.getEndOffset());
            }
        }
    }

    /**
     * Makes writeLoop stop after the next written buffer, skip the final flush and suppress errors
     * that are not BaseException.
     */
    public void cancel() {
        cancelled = true;
        interrupted = true;
    }

    /**
     * Stops the loop like cancel, but the final flush in writeLoop still runs.
     */
    public void pause() {
        paused = true;
        interrupted = true;
    }
}
