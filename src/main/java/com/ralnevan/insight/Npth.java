package com.ralnevan.insight;

import android.content.Context;

import com.ralnevan.insight.crash.CrashReporter;
import com.ralnevan.insight.crash.JavaCrashHandler;
import com.ralnevan.insight.identity.LaunchCrashWriter;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorParams;
import com.ralnevan.insight.upload.CrashUploader;
import com.ralnevan.insight.upload.ExceptionModuleManager;

/**
 * Public entry of the crash SDK. init fills ApmCore and installs the Java crash handler: crashes
 * inside the launch window are written step by step by LaunchCrashWriter, the others by
 * CrashReporter. Reports left by earlier runs are uploaded in the background, and the module
 * config is fetched when the saved one is stale. The host's settings (debug mode, config URL,
 * crash filter, ignored digests, user data) are set on ApmCore's config, settings and user data
 * center, and its crash hooks through JavaCrashHandler.addJavaCrashCallback.
 */
public final class Npth {
    private static volatile boolean initialized;

    public static synchronized void init(Context context, ICommonParams params) {
        if (initialized) {
            return;
        }
        initialized = true;
        ApmCore.init(context, params);
        // Activity states for reports are tracked from here on.
        CollectorParams.getInstance();
        JavaCrashHandler handler = JavaCrashHandler.getInstance();
        handler.setCrashListener(new LaunchCrashWriter(ApmCore.getContext()));
        handler.setSecondaryListener(new CrashReporter(ApmCore.getContext()));
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CrashUploader.getInstance().uploadCrashes(true);
            }
        });
        ExceptionModuleManager.refreshAsync();
    }

    /**
     * True once a Java crash has been handled in this process, or a native crash is on record.
     */
    public static boolean hasCrash() {
        return JavaCrashHandler.isHandlingCrash() || NativeImpl.hasNativeCrash();
    }

    /**
     * True on a thread that crashed while an earlier Java crash was still being handled.
     */
    public static boolean hasCrashWhenJavaCrash() {
        return JavaCrashHandler.isInCrashHandler();
    }

    /**
     * Uploads stop with the SDK's session.
     */
    public static boolean isStopUpload() {
        return ApmCore.getSessionState().isStopped();
    }
}
