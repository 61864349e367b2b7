/*
 * Static helpers for video download and cache code: they close streams, sockets and files without
 * throwing, parse integers and HTTP range values, and build raw response header text either from a
 * live response (buildRequestDump) or from a stored CacheEntry (buildHeaderBlock). getTotalLength
 * supplies the full resource size to buildRequestDump, validateResponse and queryOrInsert.
 * validateResponse returns null when a response passes and a reason string otherwise, and
 * queryOrInsert creates a cache record only when that size and one header are present.
 * removeIgnoredHeaders edits the caller's header list in place, joinHeaders flattens headers to
 * text, and runTask and runOnMainThread choose the thread a task runs on. Logging happens only
 * while DownloadConfig2.logEnabled is set.
 */
package com.bykv.vk.openvk.component.video.net;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache2.ProxyRequest;
import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache3.CacheEntry;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.loader.http.AbstractResponse;
import com.bykv.vk.openvk.component.video.loader.http.RequestConfig;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Final class holding only static members and shared constants, so every helper can be called
 * without an instance.
 */
public final class NetUtils {

    /**
     * Built once when the class loads, from a name produced by decrypt_string.decrypt, and shared
     * by all callers.
     */
    public static final Charset charset = Charset.forName(decrypt_string.decrypt(new int[] {28072,253,252,238,133,144}));

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread;
     * runOnMainThread uses it when called from another thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null input is a no-op, and any Throwable from close is swallowed, so a failed close never
     * reaches the caller.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
            //do nothing.
        }
    }

    /**
     * Same contract as closeQuietly, kept separate for ServerSocket.
     */
    public static final void closeServerSocket(ServerSocket serverSocket) {
        if (serverSocket == null) return;
        try {
            serverSocket.close();
        } catch (Throwable e) {
            // do nothing.
        }
    }

    /**
     * Same contract as closeQuietly, kept separate for Socket.
     */
    public static final void closeSocket(Socket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (Throwable e ) {
            // do nothing.
        }
    }

    public static final void closeFile(RandomAccessFile file) {
        if (file != null) {
            try {
                // Syncing before closing forces written bytes out to the device. A sync failure is
                // ignored, and the finally block still closes the file.
                file.getFD().sync();
            } catch (Throwable e) {
                // do nothing.
            } finally {
                closeQuietly(file);
            }
        }
    }

    /**
     * True only for a non-null url that starts with one of two fixed prefixes; null is rejected
     * before either prefix check runs.
     */
    public static final boolean isHttpUrl(String url) {
        return url != null && (url.startsWith(decrypt_string.decrypt(new int[] {17805,229,249,249,253,183,162,162})) || url.startsWith(decrypt_string.decrypt(new int[] {10667,195,223,223,219,216,145,132,132})));
    }

    /**
     * Returns 0 for empty or unparsable text, so callers cannot tell a real "0" from bad input.
     */
    public static final int parseInt(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * Empty or null text and any NumberFormatException both give defaultValue. For example,
     * parseIntOrDefault("12x", -1) returns -1.
     */
    public static final int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns null for a null or unsuccessful response. Otherwise it builds a header block made of
     * a status line, the headers that removeIgnoredHeaders keeps, an optional range line when a
     * known size exists, a closing fixed line, and a blank line.
     */
    public static final String buildRequestDump(AbstractResponse response, final int rangeStart) {
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        final String newLine = decrypt_string.decrypt(new int[] {52431,194,197});
        builder.append(response.getUrl().toUpperCase()).append(' ').append(response.getStatusCode()).append(' ').append(response.getStatusMessage()).append(newLine);
        if (DownloadConfig2.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[] {30923,159,138,140,148,155,153,132,147,146,148,163,174,170,175,174,185,184}), response.getUrl().toUpperCase() + decrypt_string.decrypt(new int[] {16005,165}) + response.getStatusCode() + decrypt_string.decrypt(new int[] {16005,165}) + response.getStatusMessage());
        }
        // Starts true and is cleared when one specific header name is present, or another name
        // appears with one specific value; the range line is then not added.
        boolean contentRangeFound = true;
        // removeIgnoredHeaders removes entries from the list that response.getHeaders returns, so
        // the response's own header list may shrink here.
        List<ProxyRequest.HeaderLine> headers = removeIgnoredHeaders(response.getHeaders());
        if (headers != null) {
            for (int i=0,size=headers.size(); i<size; i++) {
                ProxyRequest.HeaderLine headerLine = headers.get(i);
                // Null entries are skipped so a gap in the list cannot throw while appending.
                if (headerLine == null) {
                    continue;
                }
                builder.append(headerLine.name).append(decrypt_string.decrypt(new int[] {1396,78,84})).append(headerLine.value).append(newLine);
                final String name = headerLine.name;
                final String value = headerLine.value;
                if (decrypt_string.decrypt(new int[] {45653,22,58,59,33,48,59,33,120,7,52,59,50,48}).equalsIgnoreCase(name)) {
                    contentRangeFound = false;
                } else if (decrypt_string.decrypt(new int[] {64319,126,92,92,90,79,75,18,109,94,81,88,90,76}).equalsIgnoreCase(name) && decrypt_string.decrypt(new int[] {64098,0,27,22,7,17}).equalsIgnoreCase(value)) {
                    contentRangeFound = false;
                }
            }
        }

        if (contentRangeFound) {
            // Worked example: a size of 1000 with rangeStart -5 writes the values 0, 999 and 1000.
            // The start is clamped to 0 by Math.max, and the end is the size minus one.
            final int length = getTotalLength(response);
            if (length > 0) {
                builder.append(decrypt_string.decrypt(new int[] {22807,84,120,121,99,114,121,99,58,69,118,121,112,114,45,55,117,110,99,114,100,55}))
                        .append(Math.max(rangeStart, 0)).append(decrypt_string.decrypt(new int[] {33563,54})).append(length - 1)
                        .append(decrypt_string.decrypt(new int[] {33495,248})).append(length).append(newLine);
            }
        }
        // The closing line is followed by two line breaks, so the block ends with an empty line.
        builder.append(decrypt_string.decrypt(new int[] {23641,26,54,55,55,60,58,45,48,54,55,99,121,58,53,54,42,60})).append(newLine).append(newLine);
        final String ret = builder.toString();
        if (DownloadConfig2.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[] {35810,182,163,165,189,178,176,173,186,187,189,181,176,171,182,167,189,182,173,189,175,178}), ret);
        }
        return ret;
    }

    /**
     * Returns null when formatRange cannot form a range; otherwise it prefixes the range text with
     * a fixed string.
     */
    public static final String buildRangeHeader(int rangeStart, int rangeEnd) {
        String range = formatRange(rangeStart, rangeEnd);
        if (range == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[] {35079,101,126,115,98,116,58})).append(range);
        return sb.toString();
    }

    /**
     * The three branches cover start and end, open start, and end only. For example, (0, 99) gives
     * 0, separator, 99; (100, 0) gives 100 then the separator; (-1, 500) gives the separator then
     * 500; and (0, 0) falls through to null.
     */
    public static final String formatRange(int rangeStart, int rangeEnd) {
        if (rangeStart >= 0 && rangeEnd > 0) {
            return rangeStart + decrypt_string.decrypt(new int[] {57664,109}) + rangeEnd;
        } else if (rangeStart > 0) {
            return rangeStart + decrypt_string.decrypt(new int[] {57664,109});
        } else if (rangeStart < 0 && rangeEnd > 0) {
            return decrypt_string.decrypt(new int[] {57664,109}) + rangeEnd;
        }
        return null;
    }

    /**
     * Null or empty input and a result with no matches both give null rather than an empty list.
     * Null elements are dropped because isHttpUrl rejects null.
     */
    public static final List<String> filterHttpUrls(String... urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        List<String> list = new ArrayList<String>(urls.length);
        for (String url : urls) {
            if (isHttpUrl(url)) {
                list.add(url);
            }
        }
        return list.isEmpty() ? null : list;
    }

    /**
     * Builds the header block for data served from cacheEntry. rangeStart <= 0 selects the
     * full-content status line and length; a positive start selects the partial status line plus a
     * range line. cacheEntry must be non-null because its fields are read directly.
     */
    public static final String buildHeaderBlock(CacheEntry cacheEntry, int rangeStart) {
        final StringBuilder builder = new StringBuilder();
        final String newLine = decrypt_string.decrypt(new int[] {54270,243,244});
        builder.append(rangeStart <= 0 ? decrypt_string.decrypt(new int[] {43990,158,130,130,134,249,231,248,231,246,228,230,230,246,153,157}) : decrypt_string.decrypt(new int[] {46772,252,224,224,228,155,133,154,133,148,134,132,130,148,228,213,198,192,221,213,216,148,247,219,218,192,209,218,192})).append(newLine);
        builder.append(decrypt_string.decrypt(new int[] {27990,23,53,53,51,38,34,123,4,55,56,49,51,37,108,118,52,47,34,51,37})).append(newLine);
        builder.append(decrypt_string.decrypt(new int[] {42214,165,137,136,146,131,136,146,203,178,159,150,131,220,198})).append(cacheEntry.value).append(newLine);
        String len = decrypt_string.decrypt(new int[] {10935,244,216,217,195,210,217,195,154,251,210,217,208,195,223,141,151});
        // Worked example: totalLength 1000 with rangeStart 200 writes a range of 200, 999 and 1000
        // and a length of 800. With rangeStart 0, only the length 1000 is written.
        if (rangeStart <= 0) {
            builder.append(len).append(cacheEntry.totalLength).append(newLine);
        } else {
            builder.append(decrypt_string.decrypt(new int[] {8034,33,13,12,22,7,12,22,79,48,3,12,5,7,88,66,0,27,22,7,17,66})).append(rangeStart).append(decrypt_string.decrypt(new int[] {13200,189}))
                    .append(cacheEntry.totalLength - 1).append(decrypt_string.decrypt(new int[] {49795,172})).append(cacheEntry.totalLength).append(newLine);
            builder.append(len).append(cacheEntry.totalLength - rangeStart).append(newLine);
        }
        builder.append(decrypt_string.decrypt(new int[] {52953,154,182,183,183,188,186,173,176,182,183,227,249,186,181,182,170,188}))
                .append(newLine).append(newLine);
        final String ret = builder.toString();
        if (DownloadConfig2.logEnabled) {
            Log.i(decrypt_string.decrypt(new int[] {37744,36,49,55,47,32,34,63,40,41,47,39,34,57,36,53,47,36,63,47,61,32}), ret);
        }
        return ret;
    }

    /**
     * Never returns less than 1.
     */
    public static final int getCpuCount() {
        // From API 17 on, the runtime's processor count is used, clamped up to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }

        // On older releases it counts the entries in a fixed directory whose names match a
        // pattern.
        final String cpuInfoPath = decrypt_string.decrypt(new int[] {47583,240,172,166,172,240,187,186,169,182,188,186,172,240,172,166,172,171,186,178,240,188,175,170,240});

        try {
            final File cpuInfo = new File(cpuInfoPath);
            if (cpuInfo.exists()) {
                File[] cpuDevices = cpuInfo.listFiles(new FilenameFilter() {
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[] {30335,33,28,15,10,36,79,82,70,34,84,91}));

                    @Override
                    public boolean accept(File dir, String filename) {
                        return pattern.matcher(filename).matches();
                    }
                });
                // listFiles returns null on an I/O error, so that case falls through to the
                // default. A missing directory or any thrown error also ends at 1.
                if (cpuDevices != null) {
                    return Math.max(cpuDevices.length, 1);
                }
            }
        } catch (Throwable thr) {
            // do nothing.
        }

        return 1;
    }

    /**
     * Returns -1 for a null response or when no size can be read. A 200 response takes the size
     * from one header, and a 206 response takes it from another header.
     */
    public static final int getTotalLength(AbstractResponse response) {
        if (response == null) {
            return -1;
        }
        if (response.getStatusCode() == 200) {
            final String len = response.getHeader(decrypt_string.decrypt(new int[] {2674,49,29,28,6,23,28,6,95,62,23,28,21,6,26}), null);
            return parseIntOrDefault(len, -1);
        }
        if (response.getStatusCode() == 206) {
            final String range = response.getHeader(decrypt_string.decrypt(new int[] {4583,164,136,137,147,130,137,147,202,181,134,137,128,130}), null);
            if (!TextUtils.isEmpty(range)) {
                // The size is the text after the last occurrence of a constant, and the index
                // check requires at least one character after it. A value ending in that constant,
                // or lacking it, yields -1, as does a non-numeric tail.
                final int index = range.lastIndexOf(decrypt_string.decrypt(new int[] {63693,226}));
                if (index >= 0 && index < range.length() - 1) {
                    final String total = range.substring(index + 1);
                    return parseIntOrDefault(total, -1);
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when every check passes, otherwise a reason string that is also logged. Checks
     * run in this order: null response, unsuccessful status, one header judged by isLocalUrl,
     * total size, and then the two optional checks selected by the flags.
     */
    public static final String validateResponse(AbstractResponse response, final boolean checkContentRangeHeaderLine, final boolean checkResponseBody) {
        String TAG = decrypt_string.decrypt(new int[] {64714,158,139,141,149,154,152,133,146,147,149,152,175,185,186,165,164,185,175});
        if (response == null) {
            if (DownloadConfig2.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[] {12060,110,121,111,108,115,114,111,121,60,114,105,112,112}));
            }
            return decrypt_string.decrypt(new int[] {12060,110,121,111,108,115,114,111,121,60,114,105,112,112});
        }
        if (!response.isSuccessful()) {
            if (DownloadConfig2.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[] {19451,137,158,136,139,148,149,136,158,219,152,148,159,158,193,219}) + response.getStatusCode());
            }
            return decrypt_string.decrypt(new int[] {19451,137,158,136,139,148,149,136,158,219,152,148,159,158,193,219}) + response.getStatusCode();
        }
        // The header is read with a null default, and isLocalUrl returns false for null, so a
        // response without this header stops at this check.
        final String location = response.getHeader(decrypt_string.decrypt(new int[] {49340,255,211,210,200,217,210,200,145,232,197,204,217}), null);
        if (!isLocalUrl(location)) {
            if (DownloadConfig2.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[] {34678,53,25,24,2,19,24,2,91,34,15,6,19,76,86}) + location);
            }
            return decrypt_string.decrypt(new int[] {34678,53,25,24,2,19,24,2,91,34,15,6,19,76,86}) + location;
        }
        // A size of zero or less, including the -1 that getTotalLength returns on failure, rejects
        // the response.
        final int totalLength = getTotalLength(response);
        if (totalLength <= 0) {
            if (DownloadConfig2.logEnabled) {
                Log.e(TAG, decrypt_string.decrypt(new int[] {54277,70,106,107,113,96,107,113,40,73,96,107,98,113,109,63,37}) + totalLength);
            }
            return decrypt_string.decrypt(new int[] {54277,70,106,107,113,96,107,113,40,73,96,107,98,113,109,63,37}) + totalLength;
        }
        if (checkContentRangeHeaderLine) {
            final String crange = response.getHeader(decrypt_string.decrypt(new int[] {39253,20,54,54,48,37,33,120,7,52,59,50,48,38}), null);
            // Only runs when checkContentRangeHeaderLine is set. The header must be present and
            // contain a fixed substring; the check is case-sensitive.
            if (crange == null || !crange.contains(decrypt_string.decrypt(new int[] {2234,216,195,206,223,201}))) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(TAG, decrypt_string.decrypt(new int[] {19738, 91, 121, 121, 127, 106, 110, 55, 72, 123, 116, 125, 127, 105, 32, 58}) + crange);
                }
                return decrypt_string.decrypt(new int[] {19738, 91, 121, 121, 127, 106, 110, 55, 72, 123, 116, 125, 127, 105, 32, 58}) + crange;
            }
        }
        if (checkResponseBody) {
            // Only checks that a body object exists; its content is not read.
            if (response.getBody() == null) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(TAG, decrypt_string.decrypt(new int[] {47315, 161, 182, 160, 163, 188, 189, 160, 182, 243, 177, 188, 183, 170, 243, 189, 166, 191, 191}));
                }
                return decrypt_string.decrypt(new int[] {47315, 161, 182, 160, 163, 188, 189, 160, 182, 243, 177, 188, 183, 170, 243, 189, 166, 191, 191});
            }
        }
        return null;
    }

    /**
     * True when url starts with a fixed prefix or equals exactly one of two fixed strings; null
     * gives false.
     */
    public static boolean isLocalUrl(String url) {
        return url != null && (url.startsWith(decrypt_string.decrypt(new int[] {51486,104,119,122,123,113,49})) || decrypt_string.decrypt(new int[] {37910,119,102,102,122,127,117,119,98,127,121,120,57,121,117,98,115,98,59,101,98,100,115,119,123}).equals(url)
                || decrypt_string.decrypt(new int[] {36506,248,243,244,251,232,227,181,245,249,238,255,238,183,233,238,232,255,251,247}).equals(url));
    }

    /**
     * Compares thread identity with the main looper's thread, so it works without a Handler.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Note the inversion: on the main thread the task is handed to TaskExecutor, but on any other
     * thread it runs inline, blocking the caller until it returns.
     */
    public static final void runTask(NamedRunnable task) {
        if (task == null) {
            return;
        }
        if (isMainThread()) {
            TaskExecutor.execute(task);
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt_string.decrypt(new int[] {48623, 187, 174, 168, 176, 191, 189, 160, 183, 182, 176, 186, 187, 166, 163}), decrypt_string.decrypt(new int[] {58857, 128, 135, 159, 134, 130, 140, 201, 128, 135, 201, 153, 134, 134, 133, 201, 157, 129, 155, 140, 136, 141}));
            }
        } else {
            task.run();
            if (DownloadConfig2.logEnabled) {
                Log.e(decrypt_string.decrypt(new int[] {48623, 187, 174, 168, 176, 191, 189, 160, 183, 182, 176, 186, 187, 166, 163}), decrypt_string.decrypt(new int[] {16501, 28, 27, 3, 26, 30, 16, 85, 22, 20, 25, 25, 28, 27, 18, 85, 1, 29, 7, 16, 20, 17}));
            }
        }
    }

    /**
     * Runs r immediately when already on the main thread; otherwise it queues r on mainHandler and
     * returns before r runs. Null is ignored.
     */
    public static final void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        if (isMainThread()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Removes entries whose name exactly equals one of four fixed names and returns the same list
     * object it was given, now mutated. Null or empty input returns null.
     */
    public static final List<ProxyRequest.HeaderLine> removeIgnoredHeaders(List<ProxyRequest.HeaderLine> headers) {
        if (headers == null || headers.size() == 0) {
            return null;
        }

        if (DownloadConfig2.logEnabled) {
            for (int i=0,size=headers.size(); i<size; i++) {
                final ProxyRequest.HeaderLine headerLine = headers.get(i);
                if (headerLine == null) {
                    continue;
                }
                Log.i(decrypt_string.decrypt(new int[] {50832, 196, 209, 215, 207, 192, 194, 223, 200, 201, 207, 192, 194, 213, 207, 214, 217, 220, 196, 213, 194}), headerLine.name+ decrypt_string.decrypt(new int[] {58155, 17, 11}) +headerLine.value);
            }
        }

        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException.
        final List<ProxyRequest.HeaderLine> forRemove = new ArrayList<ProxyRequest.HeaderLine>();
        for (ProxyRequest.HeaderLine line : headers) {
            // Name matching uses equals, so it is case-sensitive, unlike the equalsIgnoreCase
            // checks in buildRequestDump.
            if (decrypt_string.decrypt(new int[] {9445,173,138,150,145}).equals(line.name)) {
                forRemove.add(line);
            } else if (decrypt_string.decrypt(new int[] {37833,130,172,172,185,228,136,165,160,191,172}).equals(line.name)) {
                forRemove.add(line);
            } else if (decrypt_string.decrypt(new int[] {6122,169,133,132,132,143,137,158,131,133,132}).equals(line.name)) {
                forRemove.add(line);
            } else if (decrypt_string.decrypt(new int[] {29365,229,199,218,205,204,152,246,218,219,219,208,214,193,220,218,219}).equals(line.name)) {
                forRemove.add(line);
            }
        }
        headers.removeAll(forRemove);

        if (DownloadConfig2.logEnabled) {
            for (int i=0,size=headers.size(); i<size; i++) {
                final ProxyRequest.HeaderLine headerLine = headers.get(i);
                if (headerLine == null) {
                    continue;
                }
                Log.i(decrypt_string.decrypt(new int[] {32562, 102, 115, 117, 109, 98, 96, 125, 106, 107, 109, 98, 125, 97, 102, 109, 116, 123, 126, 102, 119, 96}), headerLine.name + decrypt_string.decrypt(new int[] {58155, 17, 11}) + headerLine.value);
            }
        }

        return headers;
    }

    /**
     * Copies each map entry into a HeaderLine in the map's iteration order. A null or empty map,
     * or any Throwable during the copy, yields null.
     */
    public static final List<ProxyRequest.HeaderLine> mapToHeaders(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            try {
                final Set<Map.Entry<String, String>> entrySet = headers.entrySet();
                final List<ProxyRequest.HeaderLine> list = new ArrayList<ProxyRequest.HeaderLine>();
                for (Map.Entry<String, String> entry : entrySet) {
                    list.add(new ProxyRequest.HeaderLine(entry.getKey(), entry.getValue()));
                }
                return list;
            } catch (Throwable thr) {
                thr.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @return the {@link CacheEntry} stored for {@code url}, a newly inserted one built from {@code response},
     * or {@code null} when {@code response} has no usable length or header value
     */
    public static final CacheEntry queryOrInsert(AbstractResponse response, CacheStore cacheStore, String url, int tag) {
        // A stored entry for url and tag is returned unchanged; the response is only read when the
        // lookup misses. On a miss, response and cacheStore must both be non-null, since
        // response.getHeader is called directly.
        CacheEntry entry = cacheStore.query(url, tag);
        if (entry == null) {
            int total = NetUtils.getTotalLength(response);
            final String etag = response.getHeader(decrypt_string.decrypt(new int[] {4188,31,51,50,40,57,50,40,113,8,37,44,57}), null);
            if (total <= 0 || TextUtils.isEmpty(etag)) { // not cacheable without a length and this header
                return entry;
            } else {
                // Defaults for the JSON fields. They stay in place if the response has no
                // RequestConfig, and extraInfo keeps its default if building the JSON throws.
                String extraInfo = decrypt_string.decrypt(new int[] {36685});
                String requestUrl = extraInfo, requestHeaders = requestUrl;
                RequestConfig requestConfig = response.getConfig();
                if (requestConfig != null) {
                    requestUrl = requestConfig.url;
                    requestHeaders = joinHeaders(requestConfig.headers);
                }
                String respHeaders = joinHeaders(response.getHeaders());
                try {
                    JSONObject jo = new JSONObject();
                    jo.put(decrypt_string.decrypt(new int[] {2048,114,101,113,117,101,115,116,85,114,108}), requestUrl);
                    jo.put(decrypt_string.decrypt(new int[] {12925,15,24,12,8,24,14,9,53,24,28,25,24,15,14}), requestHeaders);
                    jo.put(decrypt_string.decrypt(new int[] {18405,151,128,150,149,138,139,150,128,173,128,132,129,128,151,150}), respHeaders);
                    extraInfo = jo.toString();
                } catch (Throwable thr) {
                    // do nothing.
                }
                // The new entry is inserted before being returned, so a later query for the same
                // url and tag finds it.
                entry = new CacheEntry(url, etag, total, tag, extraInfo);
                cacheStore.insert(entry);
            }
        }
        return entry;
    }

    /**
     * Each non-null line is written as name, a fixed separator, value and a fixed terminator; null
     * or empty input returns a fixed string.
     */
    public static final String joinHeaders(List<ProxyRequest.HeaderLine> headers) {
        if (headers == null || headers.size() == 0) {
            return decrypt_string.decrypt(new int[] {28872});
        }
        final StringBuilder builder = new StringBuilder();
        for (int i=0,size=headers.size(); i<size; i++) {
            final ProxyRequest.HeaderLine headerLine = headers.get(i);
            if (headerLine == null) {
                continue;
            }
            builder.append(headerLine.name).append(decrypt_string.decrypt(new int[] {58625,59,33})).append(headerLine.value).append(decrypt_string.decrypt(new int[] {55583,18,21}));
        }
        return builder.toString();
    }

    /**
     * Map form of joinHeaders, with the same layout per entry; the order follows the map's
     * iteration order.
     */
    public static final String joinHeaders(Map<String, String> headers) {
        if (headers == null || headers.size() == 0) {
            return decrypt_string.decrypt(new int[] {52976});
        }
        final StringBuilder builder = new StringBuilder();
        final Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.append(entry.getKey()).append(decrypt_string.decrypt(new int[] {51177,211,201})).append(entry.getValue()).append(decrypt_string.decrypt(new int[] {47147,38,33}));
        }
        return builder.toString();
    }
}
