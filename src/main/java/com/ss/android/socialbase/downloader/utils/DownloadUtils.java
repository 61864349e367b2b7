package com.ss.android.socialbase.downloader.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.util.List;

/**
 * Process and request checks of the download engine.
 */
public class DownloadUtils {
    /** The process of the independent download service is named after the app with this suffix. */
    private static final String DOWNLOAD_PROCESS_SUFFIX = ":downloader";

    private static String processName;

    /** Learns the name of this process, so that the process checks need no Context later. */
    public static void initProcess(Context context) {
        String name = NetworkUtils.getCurrentProcessName(context);
        if (!TextUtils.isEmpty(name)) {
            processName = name;
        }
    }

    public static boolean isDownloadServiceProcess() {
        return processName != null && processName.endsWith(DOWNLOAD_PROCESS_SUFFIX);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The server refused a conditional request (412, or 416 for a range of a changed file): the
     * file changed since the download began, so it must start over.
     */
    public static boolean isExpiredRedownloadError(Exception e) {
        if (!(e instanceof BaseException)) {
            return false;
        }
        String message = ((BaseException) e).getErrorMessage();
        return message != null && (message.contains("412") || message.contains("416"));
    }

    public static boolean hasConditionalHeaders(List<NameValue> headers) {
        if (headers == null) {
            return false;
        }
        for (NameValue header : headers) {
            String name = header != null ? header.getName() : null;
            if (name != null && (name.equalsIgnoreCase("If-Match") || name.equalsIgnoreCase("If-None-Match")
                    || name.equalsIgnoreCase("If-Range") || name.equalsIgnoreCase("If-Modified-Since")
                    || name.equalsIgnoreCase("If-Unmodified-Since"))) {
                return true;
            }
        }
        return false;
    }
}
