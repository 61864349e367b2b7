/*
 * Writes a crash report for a thread and throwable through the logger held in LogAdapter.logger. A
 * single eagerly created instance collects an ad model, an SDK version and a retry count through
 * chained setters. Each setter stores its value only if that logger is currently non-null.
 * logCrash then writes, under one tag, a header line, the count, the version, the ad's raw data,
 * the stack trace and a footer, and finally flushes the logger's writer.
 */
package com.bytedance.sdk.openadsdk.core.cache3;

import com.bytedance.sdk.openadsdk.api.TTILog;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

public class CrashLogger {

    private static CrashLogger instance = new CrashLogger();

    private volatile TTILog logger;
    private AdInfo adModel;
    private int sdkVersion;
    private int retryCount;


    public static CrashLogger getInstance() {
        return instance;
    }

    /**
     * Re-reads LogAdapter.logger on every call and caches it in the volatile field, so each setter
     * and logCrash see the current logger. While the logger is null, setters drop their values.
     */
    private boolean checkLogger() {
        logger = LogAdapter.logger;
        return logger != null;
    }


    public CrashLogger setAdModel(AdInfo model) {
        if (checkLogger()) {
            this.adModel = model;
        }
        return this;
    }

    public CrashLogger setSdkVersion(int version) {
        if (checkLogger()) {
            this.sdkVersion = version;
        }
        return this;
    }

    public CrashLogger setRetryCount(int count) {
        if (checkLogger()) {
            this.retryCount = count;
        }
        return this;
    }

    /**
     * Does nothing when no logger is set. The tag is the thread name joined to its id with a
     * decoded separator, or a fixed decoded tag when the thread is null.
     */
    public void logCrash(Thread t, Throwable e) {

        if (checkLogger()) {
            String tag;
            if (t != null) {
                tag = t.getName() + decrypt_string.decrypt(new int[]{40430, 195}) + t.getId();
            } else {
                tag = decrypt_string.decrypt(new int[]{65170});
            }
            logger.writeLine(tag, decrypt_string.decrypt(new int[]{25705, 68, 68, 68, 68, 68, 68, 68, 15, 8, 29, 8, 5, 68, 68, 68, 68, 68, 68, 68, 68, 68, 68}));
            logger.writeLine(tag, decrypt_string.decrypt(new int[]{60984, 84, 89, 75, 76, 24, 75, 80, 87, 79, 24, 74, 81, 76, 2}) + retryCount);
            logger.writeLine(tag, decrypt_string.decrypt(new int[]{8495, 67, 78, 92, 91, 15, 92, 71, 64, 88, 15, 78, 75, 91, 86, 95, 74, 21}) + sdkVersion);
            logger.writeLine(tag, buildAdInfo());
            logger.writeThrowable(tag, e);
            logger.writeLine(tag, decrypt_string.decrypt(new int[]{46416, 125, 125, 125, 125, 125, 125, 125, 54, 57, 62, 57, 35, 56, 125, 125, 125, 125, 125, 125, 125, 125, 125, 125}));

            // Flushes through LogAdapter.logger rather than the cached field, which checkLogger
            // read from it at the start of this call.
            LogAdapter.logger.getWriter().flush();
        }
    }

    /**
     * String.valueOf turns a null raw data into the text "null". Only a missing ad model gets the
     * decoded fallback text.
     */
    private String buildAdInfo() {
        if (adModel != null) {
            return String.valueOf(adModel.getRawData());
        }
        return decrypt_string.decrypt(new int[]{25310});
    }
}
