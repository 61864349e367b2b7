package com.ralnevan.insight.crash;

import java.io.File;

/**
 * Writes the report of an uncaught Java crash for JavaCrashHandler.
 */
public interface CrashCallback {
    boolean canHandle(Throwable throwable);

    void onCrash(long time, Thread thread, Throwable throwable, String dirName, File crashFile, String digest, boolean ignored);
}
