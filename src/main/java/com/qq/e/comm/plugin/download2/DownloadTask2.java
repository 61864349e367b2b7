/*
 * Downloads one URL into a target file, optionally splitting the body into byte ranges fetched in
 * parallel and resuming from bytes already on disk. execute runs runDownload, which checks the URL
 * and parent directory, then downloadSegments opens a first connection, plans segments and waits
 * for one sub-task per segment. verifySegments then checks each piece's size against the plan, and
 * finishDownload joins or moves the pieces into the target. Every step ORs bits into statusFlags
 * and writes errorMessage, and the final flags pick which listener callback fires; pause and
 * cancel only set flags and stop sub-tasks. setListener, setRatio, setDeferred and prepareTempFile
 * only take effect when called before execute.
 */
package com.qq.e.comm.plugin.download2;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadConfig2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.download.DownloadStatus2;
import com.qq.e.comm.plugin.download.Downloader2;
import com.qq.e.comm.plugin.download.ExtendedDownloadListener;
import com.qq.e.comm.plugin.download.ProgressCallback;
import com.qq.e.comm.plugin.download.segment.http.HttpConnectionFactory;
import com.qq.e.comm.plugin.download.segment.http.HttpFetcher;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.TextUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTask2 implements Downloader2, ProgressCallback {
    /**
     * No-op listener returned by getListener when none is set, so status callbacks can be fired
     * without null checks.
     */
    private static final DownloadListener2 EMPTY_LISTENER = new DownloadListener2() {
        @Override
        public void onStart() {

        }

        @Override
        public void onCanceled() {

        }

        @Override
        public void onFailed(AdError2 error) {

        }

        @Override
        public void onPaused(boolean abort) {

        }

        @Override
        public void onProgress(long loaded, long total, int percent) {

        }

        @Override
        public void onConnected(long totalLength, boolean resumable) {

        }

        @Override
        public void onCompleted(File file, long totalCostMillis) {

        }
    };
    /**
     * Sub-tasks started in this run, in segment order; pauseAllTasks walks this list to stop them.
     */
    private final List<DownloadTask3> subTasks = new ArrayList<DownloadTask3>();
    private final String url;
    private final File targetFile; // 最终下载文件，当在多段下载模式中时，这个文件是作为临时文件，转换模式时，使用这个文件
    private final HttpConnectionFactory sessionFactory;
    private final SegmentPlanner segmentPlanner;
    private final ExecutorService executor;
    /**
     * Number of segments requested from the planner; prepareTempFile may replace it with a count
     * of files found on disk.
     */
    private int threadCount;
    /**
     * Full size of the resource; for a resumed response it is the bytes already on disk plus the
     * remaining content length.
     */
    private long totalLength;
    /**
     * Bytes already present in the segment files when planning ran; getDownloadedBytes subtracts
     * it so only this run's bytes are counted.
     */
    private long initialLength;
    private ProgressTracker progressTracker;
    /**
     * Bitmask of outcomes; 0 means success, 0x40 is set by cancel, 0x80 by pause, and other bits
     * by specific failures below.
     */
    private int statusFlags;
    private Map<String, Object> extras = new ConcurrentHashMap<String, Object>();
    /**
     * Time spent in finishDownload joining the pieces, -1 until it runs; reported through
     * getStats.
     */
    private long totalCostMillis = -1;
    /**
     * Chooses how segment files are named and whether segment 0 is written straight into the
     * target file.
     */
    private boolean multiPart;
    private volatile boolean completed = false;
    private String errorMessage;
    private ProgressCallback parentListener;
    /**
     * Flipped once by pauseAllTasks; checked before connecting and before each further segment is
     * submitted.
     */
    private AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Result of countExistingFiles; fileCountMode records how it was found: 1 from the temp file's
     * text, 2 from a directory listing, 0 otherwise.
     */
    private int existingFileCount;
    private int fileCountMode;
    /**
     * Side file next to the target that stores the thread count as text, so a later run can split
     * the same way.
     */
    private File tempFile;
    private long elapsedMillis;
    private DownloadListener2 listener;
    /**
     * Fraction of the file to fetch; below 1.0 the download stops early and that outcome is
     * reported as a pause rather than completion.
     */
    private double ratio = 1.0;
    /**
     * When true, runDownload skips onStart.
     */
    private volatile boolean deferred;
    /**
     * Connection for segment 0; connect releases and replaces it, and getResponseCode reads it.
     */
    private HttpFetcher session;
    private String contentType;

    /**
     * Timeouts and the enabled flag come from the config; a null executor makes submitTask run
     * sub-tasks inline.
     */
    public DownloadTask2(String url, File targetFile, int threadCount,
                         DownloadConfig2 downloadConfig, boolean multiPart, String referer) {
        this.url = url;
        this.targetFile = targetFile;
        this.threadCount = threadCount;
        this.sessionFactory = new HttpConnectionFactory(downloadConfig.getConnectTimeout(), downloadConfig.getReadTimeout(),
                downloadConfig.isEnabled());
        this.segmentPlanner = new DefaultSegmentPlanner();
        this.executor = downloadConfig.getExecutor();
        this.multiPart = multiPart;
        sessionFactory.setReferer(referer);
    }

    /**
     * In multiPart mode index 0 is the target file itself and -1 is a placeholder name; otherwise
     * every index gets a suffixed file.
     */
    private File getSegmentFile(int index) {
        if (multiPart) {
            return getTempSegmentFile(index);
        } else {
            return buildLegacySegmentFile(index);
        }
    }

    /**
     * Returns a Future either way, so downloadSegments waits on inline and pooled tasks through
     * the same code.
     */
    private Future<Pair<Integer, String>> submitTask(ResultCallable task) {
        if (executor == null) {
            return new ImmediateFuture<Pair<Integer, String>>(task);
        } else {
            return executor.submit(task);
        }
    }

    /**
     * Records each segment's planned length and the bytes already in its file, and sums the latter
     * into initialLength. Example: segments of 600 and 400 bytes with files of 100 and 0 bytes
     * give initialLength 100. The tracker reports back through this object's onProgress.
     */
    private void planSegments(long length, SegmentPlanner.Segment[] segments) {
        this.initialLength = 0;
        int size = segments.length;
        long[] segmentLengths = new long[size];
        long[] initialLengths = new long[size];
        for (int i = 0; i < size; i++) {
            segmentLengths[i] = segments[i].getLength();
            File segmentFile = getSegmentFile(i);
            // A null file counts as nothing downloaded yet.
            long initialLength = segmentFile == null ? 0 : segmentFile.length();
            initialLengths[i] = initialLength;
            this.initialLength += initialLength;
        }
        this.progressTracker = new ProgressTracker(length, segmentLengths, initialLengths);
        this.progressTracker.setProgressCallback(this);
    }

    /**
     * Removes the target first, even when the list is empty; used after a cancel to drop every
     * partial piece.
     */
    private void deleteFiles(List<File> files) {
        if (targetFile.exists()) {
            targetFile.delete();
        }
        if (files.isEmpty()) {
            return;
        }
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Copies files from startMerge to the end into the target in list order through an 8 KB
     * buffer, appending or overwriting, and deletes the copied sources afterwards. Order matters
     * because each file holds the next contiguous byte range. Example: [target, piece1, piece2]
     * with startMerge 1 and append true adds piece1 and then piece2 to the end of the target. A
     * start past the end only logs and returns.
     */
    private void mergeFiles(List<File> files, int startMerge, boolean append) throws IOException {
        int size = files.size();
        if (startMerge >= size) {
            Logger2.logInfo(
                    decrypt_string.decrypt(new int[]{37633, 76, 116, 109, 117, 104, 85, 105, 115, 100, 96, 101, 71, 104, 109, 100, 69, 110, 118, 111, 109, 110, 96, 101, 100, 115, 33, 108, 100, 115, 102, 100, 64, 111, 101, 69, 100, 109, 100, 117, 100, 33, 100, 115, 115, 110, 115, 33, 113, 96, 115, 96, 108, 114, 33, 114, 117, 96, 115, 117, 72, 111, 101, 100, 121, 59, 33}) + startMerge
                            + decrypt_string.decrypt(new int[]{54644, 88, 84, 7, 29, 14, 17, 78, 84}) + size);
            return;
        }
        FileOutputStream fos = new FileOutputStream(targetFile, append);
        byte[] buffer = new byte[8 * 1024];
        for (int i = startMerge; i < size; i++) {
            FileInputStream fis = new FileInputStream(files.get(i));
            int l;
            while ((l = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, l);
            }
            fis.close();
        }
        fos.close();
        // Sources are deleted only after every piece is copied and the output is closed.
        for (int i = startMerge; i < size; i++) {
            files.get(i).delete();
        }
    }

    /**
     * Needs a connected session: reports the total length and whether the transfer resumes, caches
     * the content type, and gives extended listeners the content type as well.
     */
    private void notifyStart(boolean resumable) {
        DownloadListener2 listener = getListener();
        listener.onConnected(totalLength, resumable);
        String contentType = session.getContentType();
        this.contentType = contentType;
        if (listener instanceof ExtendedDownloadListener) {
            ((ExtendedDownloadListener) listener).onFileInfo(contentType, totalLength);
        }
    }

    /**
     * Opens a new request for the URL that starts at the segment file's current length, so
     * existing bytes are not fetched again. The second number is -1 or the bytes still needed, as
     * downloadSegments passes them. A failed request sets 0x80000.
     */
    private boolean connect(File segmentFile, long l, boolean rateDownload) {
        try {
            if (session != null) {
                session.release();
            }
            session = sessionFactory.request(url, segmentFile.length(), l, rateDownload);
        } catch (IOException e) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{47464, 5, 9, 1, 6, 72, 13, 16, 11, 13, 24, 28, 1, 7, 6, 82, 72, 77, 27}), e.toString());
            statusFlags |= 0x80000;
            errorMessage = decrypt_string.decrypt(new int[]{49395, 186, 188, 182, 139, 144, 150, 131, 135, 154, 156, 157, 164, 155, 154, 159, 150, 176, 129, 150, 146, 135, 150, 176, 156, 157, 157, 150, 144, 135, 154, 156, 157, 211}) + e.getMessage();
            return false;
        }
        // On a refused connection the session's flags join statusFlags, and the partial file is
        // deleted when DownloadStatus2.shouldDiscardFile says its bytes can't be reused.
        if (!session.connect()) {
            statusFlags |= session.getFlags();
            errorMessage = session.getResult();
            session.release();
            if (DownloadStatus2.shouldDiscardFile(statusFlags)) {
                if (segmentFile.exists()) {
                    segmentFile.delete();
                }
            }
            Object[] args = {session.getFlags(), session.getResult()};
            Logger2.logArgs(decrypt_string.decrypt(new int[]{35149, 32, 44, 36, 35, 109, 43, 44, 36, 33, 97, 109, 46, 34, 41, 40, 109, 112, 109, 104, 41, 97, 109, 32, 62, 42, 109, 112, 109, 104, 62}), args);
            return false;
        } else {
            // Keeps a length header from the response in extras for callers reading getExtras.
            extras.put(decrypt_string.decrypt(new int[]{2731, 206, 192, 202, 194, 196}), session.getContentLengthHeader());
            return true;
        }
    }

    /**
     * A run already satisfied by the ratio skips checks. A count mismatch sets flag 1. Otherwise
     * each file's size must equal its planned length, which sets 0x10 on a mismatch and keeps
     * checking, so errorMessage describes the last bad piece. On any failure all files are deleted
     * so the next run starts clean.
     */
    private boolean verifySegments(List<File> files, List<SegmentPlanner.Segment> segments) {
        if (this.completed) {
            return true;
        }
        boolean success = true;
        if (segments.size() != files.size()) {
            statusFlags |= 1;
            errorMessage = decrypt_string.decrypt(new int[]{40274, 0, 51, 60, 53, 55, 17, 61, 39, 60, 38, 115, 111, 2, 51, 32, 38, 59, 38, 59, 61, 60, 20, 59, 62, 55, 17, 61, 39, 60, 38});
            success = false;
        } else {
            for (int i = 0; i < segments.size(); i++) {
                long length = segments.get(i).getLength();
                // A planned length of zero or less is not checked, and checking stops there.
                if (length <= 0) {
                    break;
                }
                long len = files.get(i).length();
                if (length != len) {
                    this.statusFlags |= 0x10;
                    this.errorMessage = decrypt_string.decrypt(new int[]{56063, 175, 158, 141, 139, 150, 139, 150, 144, 145, 185, 150, 147, 154, 172, 150, 133, 154, 222, 194, 173, 158, 145, 152, 154, 172, 150, 133, 154, 211}) + len + decrypt_string.decrypt(new int[]{606, 114}) + length;
                    success = false;
                }
            }
        }
        if (!success) {
            for (File checkFile : files) {
                checkFile.delete();
            }
        }
        return success;
    }

    /**
     * Suffixed name in the target's directory; unlike getTempSegmentFile, index 0 also gets its
     * own file here.
     */
    private File buildLegacySegmentFile(int index) {
        final String name = targetFile.getName();
        return new File(targetFile.getParentFile(), name + decrypt_string.decrypt(new int[]{31637, 202}) + index);
    }

    /**
     * In multiPart mode segment 0 already is the target, so only later pieces are appended;
     * otherwise pieces are moved or joined into it. The target must exist afterwards (0x8000).
     * IOException sets 0x200 and any other throwable sets 1. The elapsed time is stored in
     * finally, so it is kept even on failure.
     */
    private boolean finishDownload(List<File> files) {
        long startAt = System.currentTimeMillis();
        try {
            if (multiPart) {
                appendSegments(files);
            } else {
                if (!mergeOrValidate(files)) {
                    return false;
                }
            }
            if (!targetFile.exists()) {
                statusFlags |= 0x8000;
                errorMessage = decrypt_string.decrypt(new int[]{62501, 97, 74, 82, 75, 73, 74, 68, 65, 99, 76, 73, 64, 107, 74, 81, 96, 93, 76, 86, 81});
                return false;
            } else {
                return true;
            }
        } catch (IOException e) {
            statusFlags |= 0x200;
            errorMessage = decrypt_string.decrypt(new int[]{2795, 190, 133, 128, 133, 132, 156, 133, 162, 164, 174, 147, 136, 142, 155, 159, 130, 132, 133, 188, 131, 130, 135, 142, 166, 142, 153, 140, 142, 209}) + e.getMessage();
            return false;
        } catch (Throwable e) {
            statusFlags |= 1;
            errorMessage = decrypt_string.decrypt(new int[]{14713, 44, 23, 18, 23, 22, 14, 23, 60, 1, 26, 28, 9, 13, 16, 22, 23, 46, 17, 16, 21, 28, 52, 28, 11, 30, 28, 67}) + e.getMessage();
            return false;
        } finally {
            totalCostMillis = System.currentTimeMillis() - startAt;
        }
    }

    /**
     * Fills outputFiles and planSegments in step with the started segments and returns true only
     * if no flag was set.
     */
    private boolean downloadSegments(List<File> outputFiles, List<SegmentPlanner.Segment> planSegments) {
        final File initialFile = getSegmentFile(0);
        final List<Future<Pair<Integer, String>>> futures = new ArrayList<Future<Pair<Integer, String>>>();
        if (paused.get()) {
            statusFlags |= 0x80;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{39, 67, 72, 80, 73, 75, 72, 70, 67, 7, 87, 70, 82, 84, 66, 67, 11, 7, 86, 82, 78, 83}), new Object[0]);
            return false;
        }

        // With a ratio below 1.0 the first request carries the rate flag; the follow-up requests
        // below are made without it.
        boolean rateDownload = ratio < 1.0;
        if (!connect(initialFile, -1, rateDownload)) {
            return false;
        }
        final SegmentPlanner.Segment[] segments;
        // A partial response continues the existing file. Example: 300 bytes on disk plus 700
        // remaining gives totalLength 1000; with ratio 0.5 the target becomes 500, so need is 200
        // and a second request asks for 200 more bytes.
        if (session.isPartial()) {
            this.totalLength = initialFile.length() + session.getContentLength();
            long total = totalLength;
            if (rateDownload) {
                double expected = ratio * total;
                total = (long) expected;
                long need = total - initialFile.length();
                // With 600 bytes already on disk and a target of 500, nothing is fetched:
                // completed is set, progress 500 of 1000 at 50% is reported, and verifySegments
                // later skips its checks.
                if (need <= 0) {
                    // 已有文件已达到所需比例，无需继续下载
                    completed = true;
                    notifyStart(true);
                    getListener().onProgress(total, totalLength, (int) (ratio * 100));
                    session.release();
                    return true;
                }
                if (!connect(initialFile, need, false)) {
                    return false;
                }
            }
            notifyStart(true);
            // Only the ratio-limited total is split, not the full length.
            segments = segmentPlanner.split(total, threadCount);
        } else {
            // A full response restarts from byte zero, so stale bytes must go first; if the delete
            // fails, 0x2000 is set.
            if (initialFile.exists()) {
                if (!initialFile.delete()) {
                    statusFlags |= 0x2000;
                    errorMessage = decrypt_string.decrypt(new int[]{31546, 124, 91, 83, 86, 110, 85, 126, 95, 86, 95, 78, 95, 119, 91, 83, 84, 106, 91, 72, 78, 83, 78, 83, 85, 84, 124, 83, 86, 95});
                    return false;
                }
            }
            totalLength = session.getContentLength();
            if (rateDownload) {
                if (!connect(initialFile, -1, false)) {
                    return false;
                }
            }
            notifyStart(false);
            // A response that does not resume is fetched as one segment, whatever threadCount is.
            segments = new SegmentPlanner.Segment[]{new SegmentPlanner.Segment(0, totalLength)};
        }
        planSegments(totalLength, segments);
        planSegments.add(segments[0]);
        // Segment 0 reuses the already open session; later segments open their own connections
        // from their start offsets through the factory.
        DownloadTaskImpl task0 = new DownloadTaskImpl(session, initialFile, segments[0].getLength());
        futures.add(submitTask(new ResultCallable(task0, progressTracker.createSegmentInfo(0))));
        outputFiles.add(initialFile);
        subTasks.add(task0);
        for (int i = 1; i < segments.length; i++) {
            // A pause stops further submissions, but tasks already submitted are still awaited
            // below.
            if (paused.get()) {
                break;
            }
            planSegments.add(segments[i]);
            File segmentFile = getSegmentFile(i);
            outputFiles.add(segmentFile);
            SegmentDownloadTask task = new SegmentDownloadTask(url, segmentFile, segments[i].getStart(), segments[i].getLength(), sessionFactory);
            subTasks.add(task);
            futures.add(submitTask(new ResultCallable(task, progressTracker.createSegmentInfo(i))));
        }

        // Waits on every future in order. A non-zero sub-task status is merged into the flags with
        // its message appended, and an exception from get sets flag 1.
        for (Future<Pair<Integer, String>> future : futures) {
            try {
                Pair<Integer, String> pair = future.get();
                if (pair.first != 0) {
                    statusFlags |= pair.first;
                    errorMessage += pair.second + decrypt_string.decrypt(new int[]{16974, 117, 71});
                }
            } catch (Throwable e) {
                statusFlags |= 1;
                errorMessage = errorMessage + decrypt_string.decrypt(new int[]{6890, 175, 146, 137, 143, 154, 158, 131, 133, 132, 189, 130, 131, 134, 143, 175, 146, 143, 137, 159, 158, 143, 186, 139, 152, 158, 131, 158, 131, 133, 132, 189, 133, 152, 129, 153, 208}) + e.getMessage() + decrypt_string.decrypt(new int[]{9746, 27});
            }
        }
        session.release();
        return statusFlags == 0;
    }

    /**
     * -1 maps to a placeholder name, 0 to the target itself, and any other index to the target
     * name plus a suffix and the index.
     */
    private File getTempSegmentFile(int index) {
        String segmentName = "";
        switch (index) {
            case -1:
                segmentName = decrypt_string.decrypt(new int[]{16789, 202, 246, 250, 248, 229, 249, 240, 225, 240});
                break;
            case 0:
                return targetFile;
            default:
                segmentName = decrypt_string.decrypt(new int[]{37257, 214}) + index;
                break;
        }
        String name = targetFile.getName();
        return new File(targetFile.getParentFile(), name + segmentName);
    }

    /**
     * Segment 0 was written straight into the target, so a single segment needs no copying.
     */
    private void appendSegments(List<File> files) throws IOException {
        if (files.size() > 1) {
            mergeFiles(files, 1, true);
        }
    }

    /**
     * A single piece is moved onto the target (0x4000 if that fails); several are joined from
     * index 0, overwriting the target.
     */
    private boolean mergeOrValidate(List<File> files) throws IOException {
        if (files.size() == 1) {
            if (!FileUtils2.moveFile(files.get(0), targetFile)) {
                this.statusFlags |= 0x4000;
                this.errorMessage = decrypt_string.decrypt(new int[]{53347, 38, 27, 0, 6, 19, 23, 10, 12, 13, 52, 11, 10, 15, 6, 49, 6, 13, 2, 14, 6, 55, 14, 19, 37, 10, 15, 6, 55, 12, 55, 2, 17, 4, 6, 23, 37, 10, 15, 6});
                return false;
            }
        } else {
            mergeFiles(files, 0, false);
        }
        return true;
    }

    /**
     * multiPart only: after success, creates an empty file under the placeholder name; a failure
     * is only logged.
     */
    private void createPlaceholderFile() {
        if (multiPart) {
            File file = getSegmentFile(-1);
            try {
                file.createNewFile();
            } catch (IOException e) {
                Logger2.logException(decrypt_string.decrypt(new int[]{55352, 76, 80, 74, 87, 79, 24, 113, 119, 125, 64, 91, 93, 72, 76, 81, 87, 86}), e);
            }
        }
    }

    private void deleteTempFile() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Any exception escaping runDownload is reported as onFailed with code 1, and false is
     * returned.
     */
    @Override
    public boolean execute() {
        try {
            return runDownload();
        } catch (Exception e) {
            getListener().onFailed(new AdError2(1, e.getMessage(), e));
        }
        return false;
    }

    /**
     * Flags and message are reset on each run.
     */
    private boolean runDownload() {
        long l = System.currentTimeMillis();
        final List<File> outputFiles = new ArrayList<File>();
        final List<SegmentPlanner.Segment> planSegments = new ArrayList<SegmentPlanner.Segment>();
        statusFlags = 0;
        errorMessage = decrypt_string.decrypt(new int[]{30074});
        if (!deferred) {
            getListener().onStart();
        }
        // prepareDirectories reports its own failure to the listener.
        if (!prepareDirectories()) {
            return false;
        }
        // Short-circuits: files are verified only after a successful download, and joined only
        // after they verify.
        boolean success = downloadSegments(outputFiles, planSegments)
                && verifySegments(outputFiles, planSegments)
                && finishDownload(outputFiles) && statusFlags == 0;
        elapsedMillis = System.currentTimeMillis() - l;
        // Falls back to the file's size when the server gave no usable length.
        if (success && totalLength <= 0) {
            totalLength = targetFile.length();
        }
        if (success) {
            // A ratio-limited file shorter than the full length ends as a pause with code 128 and
            // onPaused(true), not as completion.
            if (ratio < 1.0 && targetFile.length() < totalLength) {
                statusFlags = 128;
                errorMessage = decrypt_string.decrypt(new int[]{40313, 61, 22, 14, 23, 21, 22, 24, 29, 28, 11, 48, 10, 41, 24, 12, 10, 28, 29, 56, 12, 13, 22});
                getListener().onPaused(true);
            } else {
                createPlaceholderFile();
                deleteTempFile();
                getListener().onCompleted(targetFile, elapsedMillis);
            }
        } else {
            // Failures become exactly 128 for a pause or 64 for a cancel; a cancel also deletes
            // the partial files, and anything else reaches onFailed with the accumulated flags.
            if (DownloadStatus2.isPaused(statusFlags)) {
                statusFlags = 128;
                errorMessage = decrypt_string.decrypt(new int[]{34115, 7, 44, 52, 45, 47, 44, 34, 39, 38, 49, 10, 48, 19, 34, 54, 48, 38, 39, 14, 34, 45, 54, 34, 47});
                getListener().onPaused(false);
            } else {
                if (DownloadStatus2.isCancelled(statusFlags)) {
                    statusFlags = 64;
                    errorMessage = decrypt_string.decrypt(new int[]{56219, 223, 244, 236, 245, 247, 244, 250, 255, 254, 233, 210, 232, 216, 250, 245, 248, 254, 247, 254, 255, 214, 250, 245, 238, 250, 247});
                    getListener().onCanceled();
                    deleteFiles(outputFiles);
                } else {
                    getListener().onFailed(new AdError2(statusFlags, errorMessage));
                }
            }
        }

        return success;
    }

    private DownloadListener2 getListener() {
        DownloadListener2 listener = this.listener;
        if (listener == null) {
            listener = EMPTY_LISTENER;
        }
        return listener;
    }

    /**
     * Prefers a positive number read from the temp file (mode 1). Otherwise it counts files in the
     * target's directory whose path begins with the target's path, which includes the target and
     * files named from it (mode 2). A missing parent or failed listing gives 0 and leaves the mode
     * unchanged.
     */
    private int countExistingFiles() {
        int existing = TextUtil.parseIntOr(FileUtils2.readText(tempFile), 0);
        if (existing > 0) {
            fileCountMode = 1;
            return existing;
        } else {
            final File parentFile = targetFile.getParentFile();
            if (parentFile == null) {
                return 0;
            }
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getAbsolutePath().startsWith(targetFile.getAbsolutePath());
                }
            };
            File[] files = parentFile.listFiles(filter);
            if (files == null) {
                return 0;
            }
            fileCountMode = 2;
            return files.length;
        }
    }

    /**
     * compareAndSet makes only the first pause or cancel stop sub-tasks; later calls just add
     * their flag.
     */
    private void pauseAllTasks() {
        if (!paused.compareAndSet(false, true)) {
            return;
        }
        for (DownloadTask3 task : subTasks) {
            task.pause();
        }
    }

    /**
     * An empty URL sets 4, and a parent directory that is missing and cannot be created sets
     * 0x800. The thread count is written to the temp file only when the file is absent, so the
     * first run's count is kept for later runs.
     */
    private boolean prepareDirectories() {
        if (TextUtils.isEmpty(url)) {
            statusFlags |= 4;
            errorMessage = decrypt_string.decrypt(new int[]{31413, 224, 199, 217, 240, 216, 197, 193, 204, 240, 199, 199, 218, 199});
            getListener().onFailed(new AdError2(statusFlags, errorMessage));
            return false;
        }
        final File parentFile = targetFile == null ? null : targetFile.getParentFile();
        boolean parentFileReady = parentFile != null && (parentFile.exists() || parentFile.mkdirs());
        if (!parentFileReady) {
            statusFlags |= 0x800;
            errorMessage = decrypt_string.decrypt(new int[]{52348, 58, 29, 21, 16, 40, 19, 63, 14, 25, 29, 8, 25, 56, 21, 14, 25, 31, 8, 19, 14, 5});
            getListener().onFailed(new AdError2(statusFlags, errorMessage));
            return false;
        }
        if (tempFile != null && !tempFile.exists()) {
            FileUtils2.writeTextOverwrite(tempFile, String.valueOf(threadCount));
        }
        return true;
    }

    @Override
    public int getStatus() {
        return statusFlags;
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public long getElapsedMillis() {
        return elapsedMillis;
    }

    @Override
    public void setProgressListener(ProgressCallback callback) {
        parentListener = callback;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * runDownload sees 0x40 after the sub-tasks stop and reports onCanceled.
     */
    @Override
    public void cancel() {
        statusFlags |= 0x40;
        pauseAllTasks();
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * Three entries: the counted existing files, how they were counted, and the join time.
     */
    @Override
    public Map<String, Object> getStats() {
        Map<String, Object> stats = new HashMap<String, Object>();
        stats.put(decrypt_string.decrypt(new int[]{17566, 242, 234, 253}), existingFileCount);
        stats.put(decrypt_string.decrypt(new int[]{5643, 103, 127, 104, 120}), fileCountMode);
        stats.put(decrypt_string.decrypt(new int[]{6485, 56, 33}), totalCostMillis);
        return stats;
    }

    /**
     * When enabled, points tempFile beside the target and reuses a non-zero file count as
     * threadCount, so a resumed download splits into the same segments its files were written for.
     */
    public void prepareTempFile(boolean enalbed) {
        if (enalbed) {
            this.tempFile = new File(targetFile.getAbsolutePath() + decrypt_string.decrypt(new int[]{11899, 36, 15, 24}));
            existingFileCount = countExistingFiles();
            if (existingFileCount != 0) {
                threadCount = existingFileCount;
            }
        }
    }

    /**
     * Runs one sub-task on the calling thread with its tracker slot, then returns its status and
     * message; status 0 means success to downloadSegments.
     */
    private static class ResultCallable implements Callable<Pair<Integer, String>> {
        private final SegmentInfo segmentInfo;
        private final DownloadTask3 task;

        public ResultCallable(DownloadTask3 task, SegmentInfo segmentInfo) {
            super();
            this.task = task;
            this.segmentInfo = segmentInfo;
        }

        @Override
        public Pair<Integer, String> call() throws Exception {
            task.start(segmentInfo);
            Pair<Integer, String> pair = new Pair<Integer, String>(task.getStatus(), task.getErrorMessage());
            return pair;
        }
    }

    @Override
    public int getThreadCount() {
        return threadCount;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getTag() {
        return url;
    }

    /**
     * 0 until a connection has been requested.
     */
    @Override
    public int getResponseCode() {
        return session == null ? 0 : session.getResponseCode();
    }

    /**
     * On success the whole length counts, otherwise the tracker's current position; both subtract
     * bytes present before the run. Example: total 1000 with 300 already on disk gives 700.
     */
    @Override
    public long getDownloadedBytes() {
        return (statusFlags == 0 ? totalLength : (progressTracker == null ? 0L : progressTracker.getCurrentLength())) - initialLength;
    }

    @Override
    public void pause() {
        statusFlags |= 0x80;
        pauseAllTasks();
    }

    /**
     * Example: 0.5 fetches about half the file, and runDownload then reports onPaused(true).
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    /**
     * Percent is integer division, for example 250 of 1000 gives 25; a non-positive end gives 0.
     * The parent callback receives the raw offsets.
     */
    @Override
    public void onProgress(long currentOffset, long endOffset) {
        if (listener != null) {
            listener.onProgress(currentOffset, endOffset, endOffset <= 0 ? 0 : (int) (currentOffset * 100 / endOffset));
        }
        if (parentListener != null) {
            parentListener.onProgress(currentOffset, endOffset);
        }
    }
}
