package com.ss.android.socialbase.downloader.sqlutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.DownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.VerifyCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.model.OutputFile;
import com.ss.android.socialbase.downloader.network.HeadResponse;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * The downloader's helpers for the network, HTTP headers, files, errors and processes.
 *
 * Error codes used here: 1000 any other failure, 1006 not enough space, 1013 Wi-Fi required,
 * 1021 no place to write, 1023 connection failed, 1048 connection timed out, 1049 no network.
 */
public class NetworkUtils {
    /** checkMd5Status: the file matches the md5. */
    public static final int MD5_MATCH = 0;
    /** checkMd5Status: no md5 to check against. */
    public static final int MD5_EMPTY = 1;
    /** checkMd5Status: no file at the path. */
    public static final int MD5_FILE_MISSING = 2;
    /** checkMd5Status: the file differs from the md5. */
    public static final int MD5_MISMATCH = 3;
    /** checkMd5Status: the file could not be read. */
    public static final int MD5_READ_ERROR = 4;

    private static String currentProcessName;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getCurrentProcessName(Context context) {
        if (currentProcessName != null) {
            return currentProcessName;
        }
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null && manager.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        currentProcessName = process.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentProcessName;
    }

    /** A process whose name is the package name; true when the name cannot be found. */
    public static boolean isMainProcess() {
        Context context = com.ss.android.socialbase.downloader.downloader.DownloadManager2.getAppContext();
        if (context == null) {
            return true;
        }
        String processName = getCurrentProcessName(context);
        return processName == null || processName.equals(context.getPackageName());
    }

    /**
     * The process that writes the download records: the main process, or the independent
     * download process while downloads run there.
     */
    public static boolean isDownloaderProcess() {
        if (!com.ss.android.socialbase.downloader.downloader.DownloadManager2.isDownloadInMultiProcess()) {
            return true;
        }
        return com.ss.android.socialbase.downloader.utils.DownloadUtils.isDownloadServiceProcess();
    }

    /** A server that answers a range with 206 or declares byte ranges can resume. */
    public static boolean hasAcceptRanges(int statusCode, String acceptRanges) {
        if (statusCode == 206) {
            return true;
        }
        return acceptRanges != null && acceptRanges.toLowerCase(Locale.US).contains("bytes");
    }

    public static String getHeaderValue(HeadResponse response, String name) {
        if (response == null || TextUtils.isEmpty(name)) {
            return null;
        }
        String value = response.getHeader(name);
        if (value == null) {
            value = response.getHeader(name.toLowerCase(Locale.US));
        }
        return value;
    }

    /** The Content-Length header; -1 when absent or not a number. */
    public static long getContentLength(HeadResponse response) {
        String value = getHeaderValue(response, "Content-Length");
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static boolean isChunked(HeadResponse response) {
        String value = getHeaderValue(response, "Transfer-Encoding");
        return value != null && value.toLowerCase(Locale.US).contains("chunked");
    }

    public static boolean isUnknownLength(long contentLength) {
        return contentLength == -1;
    }

    /** The whole length from a Content-Range value such as "bytes 0-99/1000"; -1 if none. */
    public static long parseContentLength(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        int slash = contentRange.lastIndexOf('/');
        if (slash < 0 || slash == contentRange.length() - 1) {
            return -1;
        }
        try {
            return Long.parseLong(contentRange.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The length of the range in a Content-Range value: "bytes 0-99/1000" gives 100; -1 if none. */
    public static long parseExpectedLength(String contentRange) {
        if (TextUtils.isEmpty(contentRange)) {
            return -1;
        }
        int dash = contentRange.indexOf('-');
        int slash = contentRange.indexOf('/');
        int space = contentRange.lastIndexOf(' ', dash);
        if (dash < 0) {
            return -1;
        }
        try {
            long start = Long.parseLong(contentRange.substring(space + 1, dash).trim());
            long end = Long.parseLong(contentRange.substring(dash + 1, slash < 0 ? contentRange.length() : slash).trim());
            return end - start + 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The headers of a request from offset start to end (end 0 or less: to the end of the file):
     * the task's own headers, If-Match with the validator of the first answer, then Range.
     */
    public static List<NameValue> buildRequestHeaders(List<NameValue> extraHeaders, String eTag, long start, long end) {
        List<NameValue> headers = new ArrayList<>();
        if (extraHeaders != null) {
            for (NameValue header : extraHeaders) {
                if (header != null) {
                    headers.add(header);
                }
            }
        }
        if (!TextUtils.isEmpty(eTag)) {
            headers.add(new NameValue("If-Match", eTag));
        }
        String range = end > 0 ? "bytes=" + start + "-" + end : "bytes=" + start + "-";
        headers.add(new NameValue("Range", range));
        return headers;
    }

    /** Asks for the bytes as stored, so that lengths and ranges refer to the file itself. */
    public static void appendInfoHeaders(List<NameValue> headers, DownloadInfo info) {
        if (headers != null && !hasHeader(headers, "Accept-Encoding")) {
            headers.add(new NameValue("Accept-Encoding", "identity"));
        }
    }

    /** Adds the system's user agent when the task gives none. */
    public static void appendExtraInfoHeaders(List<NameValue> headers, DownloadInfo info) {
        String agent = System.getProperty("http.agent");
        if (headers != null && !TextUtils.isEmpty(agent) && !hasHeader(headers, "User-Agent")) {
            headers.add(new NameValue("User-Agent", agent));
        }
    }

    private static boolean hasHeader(List<NameValue> headers, String name) {
        for (NameValue header : headers) {
            if (header != null && name.equalsIgnoreCase(header.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Header values may hold only printable ASCII: other characters are percent-encoded. */
    public static String normalizeHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); ) {
            int c = value.codePointAt(i);
            i += Character.charCount(c);
            if ((c > '\u001f' && c < '\u007f') || c == '\t') {
                sb.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format(Locale.US, "%02X", b & 0xff));
                }
            }
        }
        return sb.toString();
    }

    public static boolean isValidResponseCode(int responseCode) {
        return responseCode == 200 || responseCode == 201 || responseCode == 206;
    }

    /**
     * Throws the throwable as a BaseException: a BaseException as it is, an IOException by its
     * kind (timeout 1048, connection 1023, full disk 1006), anything else as 1000. The extra text
     * goes before the message.
     */
    public static void rethrowAsBaseException(Throwable throwable, String extra) throws BaseException {
        if (throwable instanceof BaseException) {
            throw (BaseException) throwable;
        }
        String message = getErrorMessage(throwable, extra);
        if (throwable instanceof SocketTimeoutException) {
            throw new BaseException(1048, message);
        }
        if (throwable instanceof UnknownHostException || throwable instanceof ConnectException
                || throwable instanceof NoRouteToHostException || throwable instanceof SocketException
                || throwable instanceof SSLException) {
            throw new BaseException(1023, message);
        }
        if (throwable instanceof IOException && isNoSpaceMessage(throwable.getMessage())) {
            throw new BaseException(1006, message);
        }
        throw new BaseException(1000, message);
    }

    private static boolean isNoSpaceMessage(String message) {
        return message != null && (message.contains("ENOSPC") || message.toLowerCase(Locale.US).contains("no space left"));
    }

    public static String getErrorMessage(Throwable throwable, String extra) {
        String text = throwable == null ? "null" : throwable.toString();
        return TextUtils.isEmpty(extra) ? text : extra + "-" + text;
    }

    /** A failure of the connection, including a body cut off while it was read (1055). */
    public static boolean isNetworkError(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 1013 || code == 1023 || code == 1048 || code == 1049 || code == 1055;
    }

    public static boolean isInsufficientSpaceError(BaseException e) {
        return e != null && e.getErrorCode() == 1006;
    }

    /** A network failure of a task with retries left: it goes on once the network is back. */
    public static boolean isNetworkRetryable(BaseException e, DownloadInfo info) {
        return isNetworkError(e) && info != null && info.getCurRetryTime() < info.getRetryCount();
    }

    /** No retry helps: the disk is full, Wi-Fi is required, or there is no place to write. */
    public static boolean isUnrecoverable(BaseException e) {
        if (e == null) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 1006 || code == 1013 || code == 1021 || code == 1039;
    }

    /** The server answered, but not with the bytes asked for: retrying the same request fails again. */
    public static boolean isUnrecoverableAfterRetry(BaseException e) {
        return e != null && (e.getErrorCode() == 1002 || e.getErrorCode() == 1004);
    }

    /** A failure that fewer connections at once may avoid: the server refused or cut a range. */
    public static boolean isChunkDowngradeError(BaseException e, DownloadInfo info) {
        if (e == null || info == null || info.getChunkCount() <= 1) {
            return false;
        }
        int code = e.getErrorCode();
        return code == 1002 || code == 1004 || code == 1074 || isNetworkError(e);
    }

    /** Cuts text to at most maxLength characters; null stays null. */
    public static String truncate(String text, int maxLength) {
        if (text == null || maxLength < 0 || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** The md5 of the text as lower-case hex, or null. */
    public static String digest(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String fileMd5(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                md.update(buffer, 0, read);
            }
            return toHex(md.digest());
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            closeQuietly(in);
        }
    }

    /** Compares the file at path with the md5 (any case); see the MD5_ codes. */
    public static int checkMd5Status(String md5, String path) {
        if (TextUtils.isEmpty(md5)) {
            return MD5_EMPTY;
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return MD5_FILE_MISSING;
        }
        try {
            return md5.equalsIgnoreCase(fileMd5(new File(path))) ? MD5_MATCH : MD5_MISMATCH;
        } catch (IOException e) {
            return MD5_READ_ERROR;
        }
    }

    /** A file that matches, or a download that gives no md5 to check. */
    public static boolean isMd5StatusValid(int status) {
        return status == MD5_MATCH || status == MD5_EMPTY;
    }

    /** The downloaded file matches the md5; without an md5 the answer is allowEmpty. */
    public static boolean isMd5Valid(DownloadInfo info, boolean allowEmpty, String md5) {
        if (info == null) {
            return false;
        }
        int status = checkMd5Status(md5, info.getTargetFilePath());
        return status == MD5_EMPTY ? allowEmpty : status == MD5_MATCH;
    }

    /** The downloaded file is there, has the whole length and matches the md5 if one is given. */
    public static boolean isFileValid(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getTargetFilePath())) {
            return false;
        }
        File file = new File(info.getTargetFilePath());
        if (!file.isFile()) {
            return false;
        }
        if (info.getTotalBytes() > 0 && file.length() != info.getTotalBytes()) {
            return false;
        }
        return isMd5StatusValid(checkMd5Status(info.getMd5(), file.getAbsolutePath()));
    }

    /** A download that succeeded (-3) but whose file is gone. */
    public static boolean isDownloadedFileMissing(int status, String savePath, String name) {
        return status == -3 && !isSameFile(savePath, name);
    }

    /** A file is at savePath/name. */
    public static boolean isSameFile(String savePath, String name) {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name)) {
            return false;
        }
        return new File(savePath, name).isFile();
    }

    /** Opens dir/name for writing at any offset, creating the folder; a missing place is 1021. */
    public static OutputFile createOutputFile(DownloadInfo info, String dir, String name, int bufferSize) throws BaseException {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            throw new BaseException(1021, "no place to write: " + dir + "/" + name);
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new BaseException(1021, "cannot create folder " + dir);
        }
        return new OutputFile(new File(folder, name), bufferSize);
    }

    /**
     * Takes the file at path as the download: it becomes the target file and the bytes count as
     * downloaded. A file that cannot be moved there fails with 1000.
     */
    public static void handleExistingFile(DownloadInfo info, String path) throws BaseException {
        if (info == null || TextUtils.isEmpty(path)) {
            return;
        }
        File source = new File(path);
        String targetPath = info.getTargetFilePath();
        if (!source.isFile() || targetPath == null) {
            throw new BaseException(1000, "no file to take at " + path);
        }
        File target = new File(targetPath);
        if (!source.getAbsolutePath().equals(target.getAbsolutePath())) {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            target.delete();
            if (!source.renameTo(target)) {
                throw new BaseException(1000, "cannot move " + path + " to " + targetPath);
            }
        }
        info.setTotalBytes(target.length());
        info.setCurBytes(target.length());
    }

    /**
     * Checks the finished temp file and moves it to the target path; the callback hears the
     * outcome. A length that differs from the expected one fails with 1027, an md5 mismatch with
     * 1034, a failed move with 1000.
     */
    public static void verifyDownloadData(DownloadInfo info, DownloadMonitorDepend monitorDepend, VerifyCallback callback) {
        try {
            File temp = new File(info.getTempPath(), info.getTempName());
            if (!temp.isFile()) {
                throw new BaseException(1027, "downloaded file is missing: " + temp);
            }
            if (info.getTotalBytes() > 0 && temp.length() != info.getTotalBytes()) {
                throw new BaseException(1027, "file length " + temp.length() + " is not " + info.getTotalBytes());
            }
            if (checkMd5Status(info.getMd5(), temp.getAbsolutePath()) == MD5_MISMATCH) {
                throw new BaseException(1034, "md5 mismatch");
            }
            handleExistingFile(info, temp.getAbsolutePath());
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (BaseException e) {
            if (callback != null) {
                callback.onFailed(e);
            }
        }
    }

    /** Deletes the temp file, and with deleteTarget the downloaded file too. */
    public static void deleteDownloadFiles(DownloadInfo info, boolean deleteTarget) {
        if (info == null) {
            return;
        }
        deleteTempFile(info.getTempPath(), info.getTempName());
        if (deleteTarget && info.getTargetFilePath() != null) {
            new File(info.getTargetFilePath()).delete();
        }
    }

    public static void deleteTempFile(String dir, String name) {
        if (!TextUtils.isEmpty(dir) && !TextUtils.isEmpty(name)) {
            new File(dir, name).delete();
        }
    }

    /** Free bytes in the folder of path (or its nearest existing parent); 1006 when unreadable. */
    public static long getAvailableSpaceBytes(String path) throws BaseException {
        if (TextUtils.isEmpty(path)) {
            throw new BaseException(1006, "no path to measure");
        }
        File dir = new File(path);
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            throw new BaseException(1006, "no folder at " + path);
        }
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            throw new BaseException(1006, e);
        }
    }

    /** The bytes downloaded over all chunks. */
    public static long getCurBytes(List<DownloadChunk> chunks) {
        long total = 0;
        if (chunks != null) {
            for (DownloadChunk chunk : chunks) {
                if (chunk != null) {
                    total += chunk.getTotalDownloadedBytes();
                }
            }
        }
        return total;
    }

    /**
     * Copies of the chunks for another store: each top-level chunk alone, with the progress of its
     * sub-chunks folded into its own byte count, so no object is shared between the stores.
     */
    public static List<DownloadChunk> convertChunks(List<DownloadChunk> chunks) {
        List<DownloadChunk> copies = new ArrayList<>();
        if (chunks == null) {
            return copies;
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk != null) {
                copies.add(new DownloadChunk.Builder(chunk.getChunkIndex()).withChunkId(chunk.getChunkId())
                        .withStartBytes(chunk.getStartBytes()).withDownloadedBytes(chunk.getCurrentOffset())
                        .withEndBytes(chunk.getEndOffset()).withLength(chunk.getMinIncrement()).build());
            }
        }
        return copies;
    }

    public static <T> void copyToSparseArray(SparseArray<T> target, Map<Integer, T> source) {
        if (target == null || source == null) {
            return;
        }
        for (Map.Entry<Integer, T> entry : source.entrySet()) {
            if (entry.getKey() != null) {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static String optString(Object value, String defaultValue) {
        return value instanceof String ? (String) value : defaultValue;
    }

    public static int optInt(Object value, int defaultValue) {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static boolean optBoolean(Object value, boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
