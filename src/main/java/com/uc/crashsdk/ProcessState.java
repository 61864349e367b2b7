package com.uc.crashsdk;

import com.uc.crashsdk.file.FileUtils2;

/**
 * Which process is the app's main one (the package name, taken when first read once the SDK has its
 * context, and again by CrashReport.prepare), and whether this process is still in its start-up
 * phase: it leaves it the first time the app comes to the foreground.
 */
final class ProcessState {
    static volatile String activeProcessName =
            FileUtils2.getAppContext() == null ? null : CrashReport.getMainProcessName();
    private static volatile boolean starting = true;

    static void setActive(boolean active) {
        starting = active;
    }
}
