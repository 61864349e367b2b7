/*
 * Appends log lines to a file in a folder under the public Downloads directory, and does all of
 * that file work on one background HandlerThread. prepareLogFile must run first: it starts the
 * thread, creates the handler and picks a file name from the current time, and until then posted
 * lines are dropped. Each posted line reaches writeLog, which opens one appending writer on first
 * use, writes a device header when the file is new, then writes and flushes the formatted line.
 * saveDeviceInfo separately writes a per-package file holding only that header, on a different
 * worker thread.
 */
package com.vivo.unionsdk.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.dynamic.client.internal.ContextProvider;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Log文件写入
 */
public class LogFileWriter {
    /**
     * Set by prepareLogFile on the caller's thread and read by writeLog on the worker thread,
     * hence the AtomicReference; while it is empty, writeLog writes nothing.
     */
    private static final AtomicReference<String> fileName = new AtomicReference<String>();
    /**
     * Runs every writeLog call, so lines reach the file in the order they were posted, and the
     * stream fields below are touched only by this thread.
     */
    private static final HandlerThread workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{40586, 220, 213, 223, 228, 227, 229, 228, 198, 229, 237, 222, 226, 248, 239, 235, 238}));
    private static Handler handler = null;
    /**
     * Opened by writeLog for the first line and reused for every later line while both it and
     * writer are non-null.
     */
    private static FileOutputStream outputStream = null;
    private static BufferedWriter writer = null;

    // Each of these entry points posts the line with its own fixed level tag.
    public static void logEntry(final String tag, final String message, final Throwable throwable) {
        postLog(decrypt_string.decrypt(new int[]{24066, 71}), tag, message, throwable);
    }
    public static void logLine(final String tag, final String message, final Throwable throwable) {
        postLog(decrypt_string.decrypt(new int[]{41721, 176}), tag, message, throwable);
    }
    public static void logRecord(final String tag, final String message, final Throwable throwable) {
        postLog(decrypt_string.decrypt(new int[]{45283, 180}), tag, message, throwable);
    }
    public static void logMessage(final String tag, final String message, Throwable throwable) {
        postLog(decrypt_string.decrypt(new int[]{8991, 91}), tag, message, throwable);
    }
    @SuppressWarnings("all")
    private static void postLog(final String level, final String tag
            , final String message, final Throwable throwable) {
        try {
            // If prepareLogFile has not run, handler is null and post throws a
            // NullPointerException, which this catch swallows, so the line is lost; errors inside
            // writeLog are likewise swallowed on the worker thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeLog(level, tag, message, throwable);
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
    }

    @SuppressWarnings("all")
    private static void writeLog(String level, String tag, String message, Throwable throwable) {
        // An empty name means prepareLogFile has not set one or failed before setting it, so the
        // line is skipped.
        if (TextUtils.isEmpty(fileName.get())) {
            return;
        }
        String extraStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File dir = new File(extraStoragePath, decrypt_string.decrypt(new int[]{24466, 228, 251, 228, 253, 231, 252, 251, 253, 252}));
        // The mkdirs result is not checked; if the folder cannot be made, opening the stream below
        // throws, the stack trace is printed and the line is dropped.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            File logFile = new File(dir, fileName.get());
            // Checked before the stream is opened because new FileOutputStream creates the file,
            // so a later check would always find it and no header would be written; append mode
            // keeps an existing file's content and adds at its end.
            boolean needWriteBasicInfo = !logFile.exists();
            if (outputStream == null || writer == null) {
                outputStream = new FileOutputStream(logFile, true);
                writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            }

            // The header goes only into a file that did not exist before this call, and only when
            // ContextProvider has a context; without one the file gets no header, since later
            // calls find it existing.
            if (needWriteBasicInfo) {
                Context context = ContextProvider.getContext();
                if (context != null) {
                    // a failed header does not keep the log line from being written
                    try {
                        writeDeviceInfo(context, writer);
                        writer.write(decrypt_string.decrypt(new int[]{45262, 196}));
                    } catch (Throwable e) {
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            // Flushed after every line so each line is on disk even though the long-lived writer
            // stays open.
            writer.write(LOG.formatLog(level, tag, message, throwable));
            writer.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: the thread is started only when not alive and the handler is
     * created once, but every call sets a new time-based file name.
     */
    public static void prepareLogFile() {
        try {
            if (!workerThread.isAlive()) {
                workerThread.start();
            }

            if (handler == null) {
                handler = new Handler(workerThread.getLooper());
            }

            // Name is a fixed prefix, the current time formatted with LOG.sDateFormat, and a fixed
            // suffix.
            fileName.set(new StringBuilder().append(decrypt_string.decrypt(new int[]{13284, 136, 139, 131, 187, 146, 141, 146, 139, 145, 138, 141, 139, 138, 187}))
                    .append(LOG.sDateFormat.format(System.currentTimeMillis()))
                    .append(decrypt_string.decrypt(new int[]{29289, 71, 29, 17, 29}))
                    .toString());
        } catch (Throwable t) {

        }
    }

    /**
     * Writes labelled fields in a fixed order: manufacturer, product name, package name, that
     * package's version code and version name, report uuid, SDK version, a fixed line, then the
     * current time. The caller owns and closes the writer; an IOException part way leaves a
     * partial header.
     */
    private static void writeDeviceInfo(Context context, BufferedWriter bufferedWriter) throws IOException {
        String uuid = ReportParams.getInstance(context).getUuid();
        String mode = Device.getProductName();
        bufferedWriter.write(decrypt_string.decrypt(new int[]{58861, 128, 140, 131, 152, 139, 140, 142, 153, 152, 159, 136, 159, 215, 205}) + Build.MANUFACTURER);
        bufferedWriter.write(decrypt_string.decrypt(new int[]{57472, 240, 242, 239, 228, 245, 227, 244, 206, 225, 237, 229, 186, 160}) + mode +
                decrypt_string.decrypt(new int[]{23450, 144}));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{26985, 25, 8, 10, 2, 8, 14, 12, 39, 8, 4, 12, 83, 73}) + context.getPackageName() + decrypt_string.decrypt(new int[]{23450, 144}));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{10932, 211, 213, 217, 209, 226, 209, 198, 199, 221, 219, 218, 247, 219, 208, 209, 142, 148}) + Helpers.getAppVersionCode(context, context.getPackageName()));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{64581, 34, 36, 40, 32, 19, 32, 55, 54, 44, 42, 43, 11, 36, 40, 32, 127, 101}) + Helpers.getAppVersionName(context, context.getPackageName()));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{3620, 81, 87, 65, 86, 109, 64, 30, 4}) + uuid
                + decrypt_string.decrypt(new int[]{23450, 144}));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{57996, 228, 227, 255, 248, 218, 233, 254, 255, 229, 227, 226, 182, 172}) + ClientInfo.getInstance().getSdkVersion() +
                decrypt_string.decrypt(new int[]{23450, 144}));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{52050, 49, 39, 32, 32, 55, 60, 38, 4, 55, 32, 33, 59, 61, 60, 104, 114, 102, 124, 106, 124, 101, 124, 98, 88}));
        bufferedWriter.write(decrypt_string.decrypt(new int[]{65299, 112, 102, 97, 97, 118, 125, 103, 71, 122, 126, 118, 41, 51}) + LOG.sDateFormat.format(new Date()));
    }

    /**
     * Returns at once for a null context or when ShortcutManager2 reports disabled; otherwise the
     * header is written through ThreadUtils.runOnWorkerThread, not the log HandlerThread, and any
     * failure is swallowed.
     */
    public static void saveDeviceInfo(final Context context) {
        if (context == null) {
            return;
        }
        if (!ShortcutManager2.getInstance().isEnabled()) {
            return;
        }
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                OutputStreamWriter outputStreamWriter = null;
                FileOutputStream outputStream = null;
                BufferedWriter bufferedWriter = null;
                try {
                    String extraStoragePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    File dir = new File(extraStoragePath, decrypt_string.decrypt(new int[]{47732, 2, 29, 2, 27, 1, 26, 29, 27, 26}));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File logFile = new File(dir, new StringBuilder()
                            .append(decrypt_string.decrypt(new int[]{15768, 252, 253, 238, 241, 251, 253, 209, 246, 254, 247, 199}))
                            .append(context.getPackageName())
                            .append(decrypt_string.decrypt(new int[]{33469, 147, 201, 197, 201}))
                            .toString());
                    // Append is false, so each call replaces the file's previous contents instead
                    // of adding another header.
                    outputStream = new FileOutputStream(logFile, false);
                    outputStreamWriter = new OutputStreamWriter(outputStream);
                    bufferedWriter = new BufferedWriter(outputStreamWriter);
                    writeDeviceInfo(context, bufferedWriter);
                } catch (Throwable e) {
                } finally {
                    // Closing the buffered writer flushes the header into the stream; the stream
                    // is closed on its own as well, so it is released when the writers were never
                    // created.
                    FileUtils.closeQuietly(bufferedWriter);
                    FileUtils.closeQuietly(outputStream);
                }
            }
        });
    }
}
