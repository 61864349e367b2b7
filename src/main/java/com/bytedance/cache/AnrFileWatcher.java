/*
 * Repeatedly asks LogUploader to upload a report until an upload succeeds, choosing the report
 * type by whether a fixed file exists and can be read. The constructor both posts a delayed reset
 * task and schedules this Runnable on LooperMonitor. The done flag is shared between run and that
 * reset task, which clears it after 4500 ms.
 */
package com.bytedance.cache;

import com.bytedance.monitor.core.thread.Config;
import com.bytedance.init.monitor.LooperMonitor;
import com.common.decrypt_string;

import java.io.File;

public class AnrFileWatcher implements Runnable {
    private final LogUploader reporter;
    /**
     * Volatile so that a write from one thread is seen by whichever thread runs run or resetTask
     * next; while true, run returns without uploading.
     */
    private volatile boolean done = false;
    private long lastModified;
    private Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            done = false;
        }
    };

    AnrFileWatcher(LogUploader reporter) {
        this.reporter = reporter;
        this.lastModified = getFileModifiedTime();

        Config.setLevel(2L);
        LooperMonitor.getInstance().postDelayed(4500L, resetTask);

        LooperMonitor.getInstance().schedule(5000L,
                this,
                40,
                5000L);
    }

    @Override
    public void run() {
        if (done) return;

        String log = null;
        // Type 100 with a null log is the default; type 200 with a fixed log string is used only
        // when the flag file check passes.
        int type = 100;

        if (isFlagFileReadable()) {
            type = 200;
            log = decrypt_string.decrypt(new int[]{49830, 137, 194, 199, 210, 199, 137, 199, 200, 212, 137, 210, 212, 199, 197, 195, 213, 136, 210, 222, 210});
        }

        if (this.reporter.upload(type, log, 25)) {
            // Only a true result from upload stops further attempts; a false result leaves done
            // unset, so the next scheduled run tries again.
            this.done = true;
        }
    }

    private long getFileModifiedTime() {
        File file = new File(decrypt_string.decrypt(new int[]{16329, 230, 173, 168, 189, 168, 230, 168, 167, 187, 230, 189, 187, 168, 170, 172, 186, 231, 189, 177, 189}));
        if (file.exists()) return file.lastModified();
        return 0;
    }

    private boolean isFlagFileReadable() {
        File file = new File(decrypt_string.decrypt(new int[]{62056, 71, 12, 9, 28, 9, 71, 9, 6, 26, 71, 28, 26, 9, 11, 13, 27, 70, 28, 16, 28}));
        return file.exists() && file.canRead();
    }

}
