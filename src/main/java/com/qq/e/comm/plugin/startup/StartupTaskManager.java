package com.qq.e.comm.plugin.startup;

import android.content.Context;

import com.qq.e.comm.plugin.crash.CrashUploader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tasks run once per process after SDK init: the crash reports earlier runs stored are handed to
 * the crash uploader, which deletes those the server took and keeps the rest.
 */
public class StartupTaskManager {

    private static final StartupTaskManager INSTANCE = new StartupTaskManager();

    private final AtomicBoolean done = new AtomicBoolean(false);

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Context context) {
        if (done.compareAndSet(false, true)) {
            CrashUploader.uploadStored();
        }
    }
}
