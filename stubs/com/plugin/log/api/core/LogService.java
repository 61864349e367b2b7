// Stand-in for the log plugin's service interface com.plugin.log.api.core.LogService (outside code:
// the plugin that stores and uploads the SDK's logs). Only the interface; no implementation is present.
package com.plugin.log.api.core;

import android.content.Context;

import org.json.JSONObject;

public interface LogService {
    void configure(Context context, JSONObject config);

    void setLevel(int level);

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void infoWithThrowable(String tag, String message, Throwable throwable);

    void warn(String tag, String message);

    void warnWithThrowable(String tag, String message, Throwable throwable);

    void error(String tag, String message);

    void errorWithThrowable(String tag, String message, Throwable throwable);

    void logThrowable(String tag, Throwable throwable);

    void record(String message);

    void upload(Context context, String first, String second);

    void flush();

    void asyncFlush();

    void release();
}
