package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.vivo.unionsdk.cache2.LogFileWriter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * SDK log: every line goes to logcat with the prefix of the side it runs on, and also to the log
 * file once setLog has found the host debuggable.
 */
public class LOG {
    /** Where a line comes from; the prefix goes before every tag. */
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    public static boolean DEBUG = false;
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static LopPrefix sPrefix = LopPrefix.SDK;
    private static volatile boolean sFileLog = false;

    public static void init(LopPrefix prefix) {
        sPrefix = prefix;
    }

    public static void setLog(Context context) {
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (DEBUG && !sFileLog) {
            LogFileWriter.prepareLogFile();
            sFileLog = true;
        }
    }

    private static String tag(String tag) {
        return sPrefix.name() + "-" + tag;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag(tag), String.valueOf(msg), t);
        if (sFileLog) {
            LogFileWriter.logEntry(tag, msg, t);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(tag(tag), String.valueOf(msg), t);
        if (sFileLog) {
            LogFileWriter.logLine(tag, msg, t);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag(tag), String.valueOf(msg), t);
        if (sFileLog) {
            LogFileWriter.logRecord(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag(tag), String.valueOf(msg), t);
        if (sFileLog) {
            LogFileWriter.logMessage(tag, msg, t);
        }
    }

    /** One file line: time, level, tag, message and the stack trace if any. */
    public static String formatLog(String level, String tag, String msg, Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append(sDateFormat.format(System.currentTimeMillis())).append(' ')
                .append(level).append('/').append(tag(tag)).append(": ").append(msg).append('\n');
        if (t != null) {
            sb.append(Log.getStackTraceString(t)).append('\n');
        }
        return sb.toString();
    }
}
