/*
 * Wraps one header request for a URL, copying a fixed set of six header values into a map and
 * recording the status code, fetch time and 2xx success. The result can then be cached and read
 * again after the live connection is gone. fetch performs the request through
 * DownloadManager2.headConnection, and its finally block, under lock, fills in the results and
 * wakes threads blocked in awaitFetch, even when the request throws. getHeader answers from the
 * copied map first and falls back to the live delegate.
 */
package com.ss.android.socialbase.downloader.network.prefetch;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.HeadResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrefetchConnection implements HeadResponse {
    /**
     * Names whose values fetch copies, in the order added by the static block below.
     */
    private static final ArrayList<String> headerNames = new ArrayList<>(6);

    static {
        headerNames.add(decrypt_string.decrypt(new int[]{19905, 130, 174, 175, 181, 164, 175, 181, 236, 141, 164, 175, 166, 181, 169}));
        headerNames.add(decrypt_string.decrypt(new int[]{24248, 251, 215, 214, 204, 221, 214, 204, 149, 234, 217, 214, 223, 221}));
        headerNames.add(decrypt_string.decrypt(new int[]{62117, 241, 215, 196, 203, 214, 195, 192, 215, 136, 224, 203, 198, 202, 193, 204, 203, 194}));
        headerNames.add(decrypt_string.decrypt(new int[]{7877, 132, 166, 166, 160, 181, 177, 232, 151, 164, 171, 162, 160, 182}));
        headerNames.add(decrypt_string.decrypt(new int[]{37542, 227, 210, 199, 193}));
        headerNames.add(decrypt_string.decrypt(new int[]{1660, 63, 19, 18, 8, 25, 18, 8, 81, 56, 21, 15, 12, 19, 15, 21, 8, 21, 19, 18}));
    }

    protected final String url;
    protected final long timeout;
    protected List<NameValue> infos;

    private HeadResponse delegate;
    private Map<String, String> headers = null;

    private int statusCode;
    private long fetchTime;
    private boolean fetching;
    private boolean success;

    /**
     * Guards publishing the results and the handoff between fetch and awaitFetch.
     */
    protected final Object lock = new Object();

    public PrefetchConnection(String url, List<NameValue> infos, long timeout) {
        this.url = url;
        this.infos = infos;
        this.timeout = timeout;
    }

    public void fetch() throws Exception {
        // After a fetch that set headers, later calls do nothing; a fetch that got no delegate
        // leaves headers null, so it can run again.
        if (headers != null) return;
        try {
            fetching = true;
            delegate = DownloadManager2.headConnection(url, this.infos);
        } finally {
            // Runs even when headConnection throws, so fetching is reset and waiters are woken
            // instead of blocking in awaitFetch forever.
            synchronized (lock) {
                if (delegate != null) {
                    headers = new HashMap<>();
                    copyHeaders(delegate, headers);
                    statusCode = delegate.getResponseCode();
                    fetchTime = System.currentTimeMillis();
                    // For example, 206 gives true and 304 gives false.
                    success = isSuccessCode(statusCode);
                }
                fetching = false;
                lock.notifyAll();
            }
        }
    }

    private void copyHeaders(HeadResponse response, Map<String, String> map) {
        if (response == null || map == null) return;
        for (String headerName : headerNames) {
            // Every name becomes a key, holding whatever value the response gives, even when it
            // has no such header.
            map.put(headerName, response.getHeader(headerName));
        }
    }

    public void awaitFetch() throws InterruptedException {
        synchronized (lock) {
            // Waits only while a fetch is in progress and has not yet stored headers; otherwise it
            // returns at once.
            if (fetching && headers == null) {
                lock.wait();
            }
        }
    }

    @Override
    public String getHeader(String name) {
        // The copied map is checked first, then the live delegate, and null is returned when
        // neither exists.
        if (headers != null) return headers.get(name);
        if (delegate != null) return delegate.getHeader(name);
        return null;
    }

    @Override
    public int getResponseCode() throws IOException {
        // Stays 0 until a fetch obtains a delegate.
        return statusCode;
    }

    @Override
    public void disconnect() {
        if (delegate != null) delegate.disconnect();
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCacheValid() {
        // With cacheMaxAge 300000, a fetch 1000 ms ago is valid; if nothing was fetched, fetchTime
        // is 0 and the difference is far larger, so the result is invalid.
        return System.currentTimeMillis() - fetchTime < HeaderPrefetcher.cacheMaxAge;
    }

    public boolean isFetching() {
        return fetching;
    }

    public List<NameValue> getInfos() {
        return infos;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSuccessCode(int code) {
        // 200 counts as success, and 300 does not.
        return code >= 200 && code < 300;
    }
}
