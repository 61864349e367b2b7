/*
 * Holds one crash record in one of two forms: a live one built from a thread and throwable, with a
 * fresh UUID and timestamp, or one rebuilt from a stored file whose name carries the timestamp and
 * UUID and whose bytes become the data.
 */
package com.qq.e.comm.plugin.crash;

import android.os.Looper;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.util.UUID;

class CrashInfo {

    final boolean mainThread;
    final String uuid;
    final long timestamp;
    final String fileName;
    final long elapsedTime;//进入SDK到发生Crash的耗时

    final Thread thread;
    final Throwable throwable;
    final StackTraceElement[] stackTrace;
    File file;
    byte[] data;

    public CrashInfo(String fileName, File file) {
        this.fileName = fileName;

        // The timestamp is the text before the first '-', as in "123-ab" giving 123 and "ab". A
        // name without '-' gives -1 here and the substring below throws, and a non-numeric prefix
        // makes parseLong throw.
        int i = fileName.indexOf('-');
        uuid = fileName.substring(i + 1);
        thread = null;
        throwable = null;
        timestamp = Long.parseLong(fileName.substring(0, i));
        elapsedTime = 0;
        stackTrace = null;
        this.file = file;
        data = FileUtils2.readBytes(file);

        mainThread = false;
    }

    public CrashInfo(Thread thread, Throwable throwable) {
        uuid = UUID.randomUUID().toString();
        timestamp = System.currentTimeMillis();
        fileName = timestamp + decrypt_string.decrypt(new int[]{31601, 92}) + uuid;
        elapsedTime = timestamp - com.qq.e.comm.plugin.crash.SdkConfig.getStartTime();
        this.thread = thread;
        this.throwable = throwable;
        this.stackTrace = throwable.getStackTrace();

        mainThread = thread == Looper.getMainLooper().getThread();
    }
}
