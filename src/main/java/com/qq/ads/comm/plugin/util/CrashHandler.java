/*
 * Installs a process-wide uncaught-exception handler after a delay, saves matching crash stack
 * traces to a file under the app cache directory, and uploads that file through StatReporter the
 * next time the handler is installed. scheduleInstall is the entry point. It records scheduleTime
 * and, unless a statistics value is 0 or absent, runs installUncaughtHandler on the shared
 * scheduled executor. That handler chains to any earlier default handler and then sends the saved
 * crash. recordCrash and reportSavedCrash share the one log file located by getCrashLogFile, while
 * reportError reports a caught throwable at once.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.info.UserAgentHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CrashHandler {
    /**
     * Wall-clock time of the last scheduleInstall call; recordCrash measures each crash against it
     * to decide whether to bump the counter.
     */
    private static long scheduleTime;
    /**
     * Returns null when the directory under the cache dir cannot be created, so each caller must
     * check for null and then skip writing or reading.
     */
    private static File getCrashLogFile() {
        File dir = new File(PluginManager.getInstance().getAppContext().getCacheDir(), decrypt_string.decrypt(new int[]{17797, 226, 225, 241, 218, 230, 247, 228, 246, 237}));
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        return new File(dir, decrypt_string.decrypt(new int[]{37772, 239, 254, 237, 255, 228}));
    }

    /**
     * Reports a caught throwable immediately with its message and full stack trace, then logs it;
     * the message may be null when the throwable carries none.
     */
    public static void reportError(Throwable throwable) {
        ReportParams reportParams = new ReportParams();
        String message = throwable.getMessage();
        reportParams.put(decrypt_string.decrypt(new int[]{22296, 124, 121, 108, 121}), message);
        String stackTrace = Log.getStackTraceString(throwable);
        reportParams.put(decrypt_string.decrypt(new int[]{61254, 43, 53, 33}), stackTrace);
        StatReporter.report(9730000, new ReportCallback(), 0, reportParams);
        Logger2.logException(decrypt_string.decrypt(new int[]{25011, 193, 214, 195, 220, 193, 199, 240, 210, 198, 212, 219, 199, 246, 203, 208, 214, 195, 199, 218, 220, 221}), throwable);
    }

    public static void scheduleInstall() {
        if (PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{57693, 47, 56, 62, 56}), 0) == 0) {
            return;
        }
        scheduleTime = System.currentTimeMillis();
            // The task is delayed 1000 ms and then sleeps another 1000 ms, so the handler goes in
            // about two seconds after scheduleTime, still inside the 3000 ms window that
            // recordCrash checks.
            ThreadPools.sharedScheduledExecutor.schedule(new Runnable() {
                   @Override
                      public void run() {
                          SystemClock.sleep(1000);
                          CrashHandler.installUncaughtHandler();
                      }
              }, 1000L, TimeUnit.MILLISECONDS);
    }

    private static void recordCrash(Throwable th) {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile == null) {
            return;
        }
        String stackTrace = Log.getStackTraceString(th);
        // Only a stack trace containing the given marker text is saved, and it overwrites any
        // earlier one, so the file holds at most the last matching crash.
        if (!TextUtils.isEmpty(stackTrace) && stackTrace.contains(decrypt_string.decrypt(new int[]{60655, 140, 128, 130, 193, 158, 158, 193, 138}))) {
            FileUtils2.writeTextOverwrite(crashLogFile, stackTrace);
        }
        // A crash shortly after the handler was scheduled is counted separately.
        if (System.currentTimeMillis() - scheduleTime <= 3000) {
            // Example: a crash 2500 ms after scheduleTime gives 2500 <= 3000 and is counted; one
            // at 3500 ms is not.
            incrementCrashCounter();
        }
    }

    private static void installUncaughtHandler() {
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                // The crash is written before delegating, since the previous handler may end the
                // process before control returns here.
                recordCrash(th);
                if (defaultUncaughtExceptionHandler != null) {
                    defaultUncaughtExceptionHandler.uncaughtException(thread, th);
                    return;
                }
                // With no previous handler, the process is ended here so the crashed app does not
                // keep running.
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        });
        // Runs right after installation, sending any crash saved by an earlier run of the process.
        reportSavedCrash();
    }

    private static void reportSavedCrash() {
        File crashLogFile = getCrashLogFile();
        if (crashLogFile != null && crashLogFile.exists()) {
            String readText = FileUtils2.readText(crashLogFile);
            // The file is deleted before its content is checked, so an empty or already read log
            // is never sent twice.
            crashLogFile.delete();
            if (TextUtils.isEmpty(readText)) {
                return;
            }
            Logger2.logInfo(decrypt_string.decrypt(new int[]{31552, 50, 37, 48, 47, 50, 52, 96, 35, 50, 33, 51, 40, 96}) + readText);
            ReportParams reportParams = new ReportParams();
            reportParams.put(decrypt_string.decrypt(new int[]{58933, 88, 70, 82}), readText);
            String userAgent = UserAgentHelper.getInstance().getUserAgent(PluginManager.getInstance().getAppContext());
            reportParams.put(decrypt_string.decrypt(new int[]{32141, 236, 247, 233}), userAgent);
            StatReporter.report(9120017, new ReportCallback(), 0, reportParams);
        }
    }

    private static void incrementCrashCounter() {
        Logger2.logInfo(decrypt_string.decrypt(new int[]{19758, 93, 79, 88, 75, 14, 93, 90, 79, 92, 90, 14, 77, 92, 79, 93, 70}));
        SharedPreferences sharedPreferences = PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{5563, 200, 207, 218, 201, 207, 228, 216, 201, 218, 200, 211}), 0);
        String decrypt = decrypt_string.decrypt(new int[]{10900, 247, 230, 245, 231, 252, 203, 247, 251, 225, 250, 224});
        int i = sharedPreferences.getInt(decrypt, 0) + 1;
        // commit() writes synchronously, which matters because this runs inside the crash handler
        // just before the process may die; a missing counter starts from 0.
        sharedPreferences.edit().putInt(decrypt, i).commit();
    }
}
