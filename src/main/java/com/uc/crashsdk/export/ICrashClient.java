package com.uc.crashsdk.export;

import java.io.File;

/**
 * The app's single client of crash events, set through CrashCallbackDispatcher.setClient.
 */
public interface ICrashClient {
    void onLogGenerated(File logFile, String logType);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    /** Returns the file to upload instead of logFile (or logFile itself). */
    File onBeforeUploadLog(File logFile);

    void onCrashRestarting(boolean isJavaCrash);

    void onAddCrashStats(String processName, int key, int count);

    String onGetCallbackInfo(String category, boolean isJavaCrash);
}
