/*
 * Runnable that carries out one CacheRequest. run() sets running, performs a download pass, and
 * may run a second, deferred pass. The second pass happens when setProgress raised the target
 * ratio during the first pass. run() then notifies the TaskCallback and clears running. Each pass
 * resolves the target file, hands it to the FileCallback and builds a fresh downloader with 3
 * threads for multi-thread requests or 1 otherwise; with reporting enabled it reports the start
 * and any failure to start. setListener also swaps the listener on the live downloader, so a new
 * caller can take over events mid-download.
 */
package com.qq.e.comm.plugin.cache4;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.DownloadConfig2;
import com.qq.e.comm.plugin.download.DownloadListener2;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.util.frequency.FrequencyLimiter;

import java.io.File;

class DownloadTask2 implements Runnable {
    private final String key;
    private final CacheRequest request;
    private DownloadListener2 listener;
    /**
     * Volatile so setListener on another thread sees the downloader created inside download().
     */
    private volatile com.qq.e.comm.plugin.download2.DownloadTask2 downloader;
    private final DownloadConfig2 client;
    private TaskCallback completeListener;
    private FileCallback FileCallback;
    private volatile boolean running;
    /**
     * Target ratio pushed in by the manager while running; stays 0 unless raised, and is compared
     * with ratio after the first pass.
     */
    private volatile double progress = 0;
    /**
     * Ratio given to the downloader; starts at the request's ratio and is raised to progress
     * before the second pass.
     */
    private double ratio;

    DownloadTask2(String key, CacheRequest request, DownloadListener2 listener, DownloadConfig2 client) {
        this.request = request;
        this.listener = listener;
        this.key = key;
        this.client = client;
        this.ratio = request.getRatio();
    }

    private void download(boolean b) {
        // The file is null unless both a directory and a non-empty file name are set; the
        // FileCallback is still called with that null.
        File file = request.getDirectory() != null && !TextUtils.isEmpty(request.getFileName())
                ? new File(request.getDirectory(), request.getFileName())
                : null;
        if (FileCallback != null) {
            FileCallback.onFileReady(file);
        }
        int threadCount = request.isMultiThread() ? 3 : 1;
        downloader = new com.qq.e.comm.plugin.download2.DownloadTask2(request.getUrl(), file, threadCount, client, request.isReportEnabled(), request.getOptions());
        downloader.setListener(listener);
        downloader.setRatio(ratio);
        // True only on the second pass.
        downloader.setDeferred(b);
        if (request.isReportEnabled()) {
            StatReporter.report(1402203, request.getReportInfo(), Integer.valueOf(FrequencyLimiter.getConfigInt(decrypt_string.decrypt(new int[]{
                    55554, 116, 97, 112, 108
            }))));
        }
        // execute() reports whether the download started; a false result sends the status and url
        // when reporting is enabled.
        boolean started = downloader.execute();
        if (!started && request.isReportEnabled()) {
            ReportParams params = new ReportParams();
            String url = request.getUrl();
            params.put(decrypt_string.decrypt(new int[]{
                    701, 207, 206
            }), url);
            StatReporter.report(1402204, request.getReportInfo(), Integer.valueOf(downloader.getStatus()), params);
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{
                36362, 110, 101, 125, 100, 102, 101, 107, 110, 42, 120, 111, 121, 127, 102, 126
        }) + downloader.getStatus() + decrypt_string.decrypt(new int[]{
                20071, 71
        }) + downloader.getErrorMessage(), new Object[0]);
    }

    CacheRequest getRequest() {
        return request;
    }

    void setProgress(double progress) {
        this.progress = progress;
    }

    public void setListener(DownloadListener2 listener) {
        // A null listener is ignored so events keep going to the current one; with no downloader
        // yet, download() picks up the stored listener.
        if (listener != null) {
            this.listener = listener;
            if (downloader != null) {
                downloader.setListener(listener);
            }
        }
    }

    void setFileCallback(FileCallback callback) {
        this.FileCallback = callback;
    }

    void setCompleteListener(TaskCallback completeListener) {
        this.completeListener = completeListener;
    }

    boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
        download(false);
        // A higher ratio requested while running triggers a second pass
        if (progress > ratio) {
            // Example: a request at 0.5 is running and a second caller asks for 0.8, so progress
            // is 0.8 > 0.5 and a deferred pass runs at 0.8; a raise made during that second pass
            // starts no third pass.
            ratio = progress;
            Logger2.logArgs(decrypt_string.decrypt(new int[]{
                    37179, 120, 84, 85, 79, 82, 85, 78, 94, 27, 95, 84, 76, 85, 87, 84, 90, 95, 27
            }) + ratio, new Object[0]);
            download(true);
        }
        // Fires before running is cleared, so the manager drops the key while isRunning may still
        // briefly return true.
        if (completeListener != null) {
            completeListener.onTaskFinished(key);
        }
        running = false;
    }


    interface TaskCallback {
        void onTaskFinished(String key);
    }

    interface FileCallback {
        void onFileReady(File file);
    }

}
