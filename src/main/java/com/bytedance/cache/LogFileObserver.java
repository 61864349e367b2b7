/*
 * Watches a path for file events and, when a write to a matching file is closed, sends one report
 * through LogUploader, then ignores further events for five seconds. The active flag is shared
 * between onEvent and a ResetDelayThread started after each report, which sleeps for intervalMs
 * and then turns the flag back on.
 */
package com.bytedance.cache;

import android.os.FileObserver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.common.decrypt_string;

public class LogFileObserver extends FileObserver {

    private final int intervalMs = 5000;
    private final LogUploader callback;
    private volatile boolean active = true;

    public LogFileObserver(LogUploader callback, String path, int mask) {
        super(path, mask);

        // The checks run after super because Java requires the superclass constructor to come
        // first; a null callback or an empty path throws IllegalArgumentException.
        if (callback == null
                || TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{23501, 189, 172, 191, 172, 160, 190, 237, 164, 190, 237, 163, 162, 185, 237, 191, 164, 170, 165, 185, 237, 189, 172, 185, 165, 237, 164, 190, 237, 163, 184, 161, 161, 237, 162, 191, 237, 140, 131, 159, 128, 172, 163, 172, 170, 168, 191, 237, 164, 190, 237, 163, 184, 161, 161}));
        }
        this.callback = callback;
    }

    @Override
    public void onEvent(int event, String path) {
        if (!active) return;

        // Only an event value exactly equal to CLOSE_WRITE is handled, and only when the path
        // contains a fixed substring.
        if (event == FileObserver.CLOSE_WRITE) {
            if (!TextUtils.isEmpty(path)
                    && path.contains(decrypt_string.decrypt(new int[]{36879, 123, 125, 110, 108, 106}))) {
                if (this.callback != null) {
                    // Cleared before the upload, so events that arrive during the upload and the
                    // following delay are dropped; for example, a second close 2 s later is
                    // ignored, while one about 6 s later is handled.
                    active = false;
                    callback.upload(200, decrypt_string.decrypt(new int[]{30815, 112, 59, 62, 43, 62, 112, 62, 49, 45, 112}) + path, 80);
                    new ResetDelayThread(intervalMs).start();
                }
            }
        }
    }

    private final class ResetDelayThread extends PoolThread {

        private int delayMs;

        ResetDelayThread(int delayMs) {
            super(decrypt_string.decrypt(new int[]{8643, 130, 141, 145, 133, 170, 175, 166, 140, 161, 176, 166, 177, 181, 166, 177, 231, 145, 166, 176, 183, 162, 177, 183, 142, 172, 173, 170, 183, 172, 177, 151, 171, 177, 166, 162, 167}));
            this.delayMs = delayMs;
        }

        @Override
        public void run() {
            SystemClock.sleep(delayMs);
            active = true;
        }
    }
}
