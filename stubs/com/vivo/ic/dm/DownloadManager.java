// Stand-in for the vivo download manager (com.vivo.ic.dm.DownloadManager of vivo's support library,
// not part of the project). It does the real work with HttpURLConnection on its own threads: a
// download started with a uri (column Downloads.Impl.COLUMN_URI) goes to the configured folder,
// named by its hint, and resumes with a Range request after a pause. Rows live in memory only.
// A start without a uri column (a caller whose column keys are hidden) starts nothing: -1.
// queryDownloads understands no selection (all rows) and "<column>=?" for uri, hint and title.
package com.vivo.ic.dm;

import android.content.ContentValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<Long, DownloadInfo> downloads = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> stopRequested = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(2);
    private volatile DownloadConfig config;
    private volatile ExecutorService executor = Executors.newFixedThreadPool(1);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
        onConcurrencyChanged(Math.max(1, config.concurrentNum));
    }

    synchronized void onConcurrencyChanged(int threads) {
        ExecutorService old = executor;
        executor = Executors.newFixedThreadPool(threads);
        old.shutdown();
    }

    public long start(ContentValues values) {
        DownloadConfig cfg = config;
        String uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        if (cfg == null || uri == null) {
            return -1;
        }
        String hint = values.getAsString(Downloads.Impl.COLUMN_HINT);
        String name = hint != null ? hint : lastSegment(uri);
        long id = nextId.getAndIncrement();
        DownloadInfo info = new DownloadInfo(id, uri, hint, values.getAsString(Downloads.Impl.COLUMN_TITLE),
                new File(cfg.downloadDir, name).getAbsolutePath());
        downloads.put(id, info);
        run(info);
        return id;
    }

    private static String lastSegment(String uri) {
        String path = uri.replaceAll("[?#].*$", "");
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void pause(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && !Downloads.Impl.isStatusSuccess(info.status)) {
            stopRequested.put(id, Boolean.TRUE);
            update(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = downloads.get(id);
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            run(info);
        }
    }

    public void cancel(long id) {
        DownloadInfo info = downloads.remove(id);
        if (info != null) {
            stopRequested.put(id, Boolean.TRUE);
            new File(info.getFileName()).delete();
            update(info, Downloads.Impl.STATUS_CANCELED);
        }
    }

    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        String column = selection == null ? null : selection.replace(" ", "").replace("=?", "");
        for (DownloadInfo info : downloads.values()) {
            if (column == null) {
                result.add(info);
                continue;
            }
            String value = Downloads.Impl.COLUMN_URI.equals(column) ? info.getUri()
                    : Downloads.Impl.COLUMN_HINT.equals(column) ? info.getHint()
                    : Downloads.Impl.COLUMN_TITLE.equals(column) ? info.getTitle() : null;
            if (value != null && selectionArgs != null && selectionArgs.length > 0 && value.equals(selectionArgs[0])) {
                result.add(info);
            }
        }
        return result;
    }

    private void update(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        DownloadConfig cfg = config;
        if (cfg != null && cfg.reportListener != null) {
            cfg.reportListener.onDownloadStatusChanged(info);
        }
    }

    private void run(final DownloadInfo info) {
        stopRequested.remove(info.getId());
        update(info, Downloads.Impl.STATUS_PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
    }

    private void download(DownloadInfo info) {
        File file = new File(info.getFileName());
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                update(info, Downloads.Impl.STATUS_FILE_ERROR);
                return;
            }
            long existing = file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !append) {
                update(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            long length = connection.getContentLengthLong();
            info.currentBytes = append ? existing : 0;
            info.totalBytes = length < 0 ? -1 : length + info.currentBytes;
            update(info, Downloads.Impl.STATUS_RUNNING);
            DownloadConfig cfg = config;
            long gap = cfg == null ? 1000 : cfg.progressGapMs;
            long lastReport = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (Boolean.TRUE.equals(stopRequested.get(info.getId()))) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.currentBytes += n;
                    if (System.currentTimeMillis() - lastReport >= gap) {
                        lastReport = System.currentTimeMillis();
                        update(info, Downloads.Impl.STATUS_RUNNING);
                    }
                }
            }
            update(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (IOException e) {
            if (!Boolean.TRUE.equals(stopRequested.get(info.getId()))) {
                update(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
