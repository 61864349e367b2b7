/*
 * Packs error, warning and debug reports into a JSON object with a message field and a stack-trace
 * field, then sends each one through DownloadGlobals' callback as a monitor event. The event's
 * severity code is 1, 2 or 3. Every report first reads a settings flag and returns early unless
 * that flag is 1. When the caller asks for it, a debuggable app gets the problem rethrown inside
 * WrappedException before anything is built or sent. One shared instance is created through a
 * holder class.
 */
package com.ss.android.downloadlib.exception;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.download.api.monitor.ErrorMonitor;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.util.PackageUtils2;

import org.json.JSONObject;

public class ErrorReporter implements ErrorMonitor {

    /**
     * The JVM builds the holder's instance on first use of InstanceHolder, so no locking is needed
     * here.
     */
    public static ErrorReporter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The interface entry point always requests the debuggable-build rethrow.
     */
    @Override
    public void reportError(Throwable th, String keyMessage) {
        reportError(true, th, keyMessage);
    }

    /**
     * If reporting is disabled, nothing happens, not even the rethrow. A null throwable is
     * replaced with a fresh one created here, so a stack trace can still be recorded.
     */
    public void reportError(boolean throwIfEnable, Throwable throwable, String message) {
        if (isReportDisabled()) {
            return;
        }
        if (throwable == null) {
            throwable = new Throwable();
        }

        if (throwIfEnable) {
            throwIfEnabled(throwable);
        }

        JSONObject obj = new JSONObject();
        // An empty or null message falls back to the throwable's own message, which may itself be
        // null.
        if (TextUtils.isEmpty(message)) {
            message = throwable.getMessage();
        }
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{48890, 151, 137, 157}), message);
        String msg = Log.getStackTraceString(throwable);
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{43275, 120, 127, 106, 104, 96}), msg);
        // Severity 1 marks errors; reportWarning sends 2 and reportDebug sends 3 through the same
        // callback.
        DownloadGlobals.getCallback().onMonitorEvent(decrypt_string.decrypt(new int[]{33500, 175, 185, 174, 170, 181, 191, 185, 131, 168, 168, 184, 179, 171, 178, 176, 179, 189, 184, 185, 174}), 1, obj);
    }

    public void reportWarning(String message) {
        reportWarning(true, message);
    }

    /**
     * There is no caller throwable here. A RuntimeException carrying the message is built for the
     * rethrow, and a new Throwable supplies the trace of this call.
     */
    public void reportWarning(boolean throwIfEnable, String message) {
        if (isReportDisabled()) {
            return;
        }

        if (throwIfEnable) {
            throwIfEnabled(new RuntimeException(message));
        }

        JSONObject obj = new JSONObject();
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{11151, 226, 252, 232}), message);
        // getStackTraceText returns null instead of throwing if the trace cannot be produced.
        String msg = getStackTraceText(new Throwable());
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{54984, 187, 188, 169, 171, 163}), msg);
        DownloadGlobals.getCallback().onMonitorEvent(decrypt_string.decrypt(new int[]{53401, 234, 252, 235, 239, 240, 250, 252, 198, 237, 237, 253, 246, 238, 247, 245, 246, 248, 253, 252, 235}), 2, obj);
    }

    public void reportDebug(String message) {
        reportDebug(true, message);
    }

    /**
     * Same steps as reportWarning, but the event goes out with severity 3.
     */
    public void reportDebug(boolean throwIfEnable, String message) {
        if (isReportDisabled()) {
            return;
        }

        if (throwIfEnable) {
            throwIfEnabled(new RuntimeException(message));
        }

        JSONObject obj = new JSONObject();
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{14168, 53, 43, 63}), message);
        String msg = getStackTraceText(new Throwable());
        PackageUtils2.putJsonSafely(obj, decrypt_string.decrypt(new int[]{38916, 119, 112, 101, 103, 111}), msg);
        DownloadGlobals.getCallback().onMonitorEvent(decrypt_string.decrypt(new int[]{60746, 57, 47, 56, 60, 35, 41, 47, 21, 62, 62, 46, 37, 61, 36, 38, 37, 43, 46, 47, 56}), 3, obj);
    }

    /**
     * Only apps whose ApplicationInfo carries FLAG_DEBUGGABLE throw. In that case the calling
     * report method exits before it sends anything.
     */
    private void throwIfEnabled(Throwable throwable) {
        if ((DownloadGlobals.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            throw new WrappedException(throwable);
        }
    }


    /**
     * Any exception from Log.getStackTraceString becomes a null result.
     */
    public static String getStackTraceText(Throwable throwable) {

        try {
            return Log.getStackTraceString(throwable);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * The setting defaults to 1, so reporting stays on when the key is absent. Any other value,
     * such as 0, disables all three report kinds and their rethrows.
     */
    private boolean isReportDisabled() {
        return DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{39198, 123, 112, 127, 124, 114, 123, 65, 115, 113, 112, 119, 106, 113, 108}), 1) != 1;
    }


    private static class InstanceHolder {
        private static ErrorReporter instance = new ErrorReporter();

    }

}
