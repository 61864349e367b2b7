/*
 * Resolves a URL's host to addresses away from the caller's thread and reports them through a
 * callback, keeping results in a small LRU cache keyed by host. lookup posts the work to the
 * HeaderPrefetcher looper; resolve checks the cache, arms a timeout on the DelayedMessageHandler
 * looper, tries the download DNS and then the default DNS, stores a non-empty result and cancels
 * the timeout. Every read and write of the cache is synchronized on the cache object.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.Uri;
import android.os.Handler;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.download.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.network.prefetch.HeaderPrefetcher;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.LruCache2;

import java.net.InetAddress;
import java.util.List;

/**
 * DNS 解析工具类，用于获取域名对应的IP地址列表
 */
public class DnsResolver {
    /**
     * Keyed by host rather than full URL, so URLs on the same host share one entry.
     */
    private final LruCache2<String, CacheEntry> cache;
    private final Handler workHandler;
    private final Handler timeoutHandler;

    /**
     * Entries are changed in place by storeResult while holding the cache lock.
     */
    private static class CacheEntry {
        long timestamp;
        List<InetAddress> addresses;
    }

    /**
     * The instance is created on the first getInstance call, and class initialization makes that
     * creation happen once across threads.
     */
    private static class Holder {
        private static final DnsResolver instance = new DnsResolver();
    }

    private DnsResolver() {
        cache = new LruCache2<>(4, 16, false);
        workHandler = new Handler(HeaderPrefetcher.getLooper());
        timeoutHandler = new Handler(DelayedMessageHandler.getLooper());
    }

    public static DnsResolver getInstance() {
        return Holder.instance;
    }

    /**
     * DNS 解析结果回调接口
     */
    public interface LookupCallback {
        /**
         * 解析完成回调
         *
         * @param url       原始请求URL
         * @param addresses 解析出的IP地址列表，可能为null
         */
        void onResult(String url, List<InetAddress> addresses);
    }

    /**
     * 异步执行DNS解析
     *
     * @param url       需要解析的URL
     * @param callback  解析结果回调
     * @param timeoutMs 超时时间(毫秒)
     */
    public void lookup(final String url, final LookupCallback callback, final long timeoutMs) {
        workHandler.post(new Runnable() {
            public void run() {
                resolve(url, callback, timeoutMs);
            }
        });
    }

    /**
     * 执行DNS解析
     *
     * @param url       需要解析的URL
     * @param callback  解析结果回调
     * @param timeoutMs 超时时间(毫秒)
     */
    private void resolve(final String url, final LookupCallback callback, long timeoutMs) {
        // Any exception here is only printed; if it happens after the timeout task is posted, that
        // task still delivers the stale or null result.
        try {
            final String host = Uri.parse(url).getHost();
            CacheEntry entry;

            // 检查缓存
            synchronized (cache) {
                entry = cache.get(host);
            }

            // 缓存有效则直接返回
            if (entry != null) {
                DownloadSettings settings = DownloadSettings.getDefault();
                int cacheValidityMinutes = settings.getIntOrDefault(
                        decrypt_string.decrypt(new int[]{46011, 223, 213, 200, 228, 222, 195, 203, 210, 201, 222, 228, 214, 210, 213}), 10);
                // The setting is in minutes with a default of 10, so 10 * 60 * 1000 gives 600000
                // ms of validity.
                long validityMs = cacheValidityMinutes * 60 * 1000;

                // An expired entry is not returned here but is kept as the fallback for both the
                // timeout and a failed lookup.
                if (System.currentTimeMillis() - entry.timestamp < validityMs) {
                    if (callback != null) {
                        callback.onResult(url, entry.addresses);
                    }
                    return;
                }
            }

            // 设置超时回调
            final CacheEntry finalEntry = entry;
            // When resolution takes longer than timeoutMs this task gives the callback the stale
            // addresses or null; the lookup keeps running, and the callback then receives a second
            // call when it finishes.
            final Runnable timeoutTask = new Runnable() {
                public void run() {
                    if (callback != null) {
                        callback.onResult(url, finalEntry == null ? null : finalEntry.addresses);
                    }
                }
            };
            timeoutHandler.postDelayed(timeoutTask, timeoutMs);

            // 执行实际DNS解析
            List<InetAddress> addresses = null;
            DownloadSettings settings = DownloadSettings.getDefault();

            // 开关打开时优先使用下载器配置的DNS
            if (settings.getIntOrDefault(
                    decrypt_string.decrypt(new int[]{29824, 245, 243, 229, 223, 232, 239, 243, 244, 223, 228, 238, 243}), 1) == 1) {
                DownloadDns httpDns = DownloadManager2.getDownloadDns();
                if (httpDns != null) {
                    try {
                        // An exception from either DNS is printed and treated as no result.
                        addresses = httpDns.lookup(host);
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            }

            // 回落到默认DNS
            if (addresses == null || addresses.isEmpty()) {
                DownloadDns systemDns = DownloadManager2.getDefaultDns();
                try {
                    addresses = systemDns.lookup(host);
                } catch (Throwable ignored) {
                    ignored.printStackTrace();
                }
            }

            // 缓存解析结果
            if (addresses != null && !addresses.isEmpty()) {
                storeResult(host, addresses);
            } else if (entry != null) {
                addresses = entry.addresses;
            }

            // 取消超时回调
            timeoutHandler.removeCallbacks(timeoutTask);

            // 返回解析结果
            if (callback != null) {
                callback.onResult(url, addresses);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存DNS解析结果
     */
    private void storeResult(String host, List<InetAddress> addresses) {
        synchronized (cache) {
            // Reusing an existing entry and resetting its timestamp restarts its validity window.
            CacheEntry entry = cache.get(host);
            if (entry == null) {
                entry = new CacheEntry();
                cache.put(host, entry);
            }
            entry.addresses = addresses;
            entry.timestamp = System.currentTimeMillis();
        }
    }
}
