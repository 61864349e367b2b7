/*
 * Abstract Runnable base for download tasks: subclasses supply run() and share the task id,
 * lifecycle state, source, proxy request, header list and URL rotator kept here. A task moves from
 * state 0 to either cancelled (1) or finished (2), whichever compare-and-set happens first, and
 * checkCancelled() turns the cancelled state into a DownloadException that a loop can use to stop.
 * buildRequest() builds a RequestConfig from one rotator entry, the filtered caller headers, a
 * value from NetUtils, global DownloadConfig2 settings and per-order paths from PreloadManager or
 * LocalProxyServer, then passes it to a new executor. onProgress() turns byte counts into whole
 * percentages and posts only increases to the listener on the main thread.
 */
package com.bykv.vk.openvk.component.video.cache.loader;

import com.bykv.vk.openvk.component.video.cache.file.CacheBase;
import com.bykv.vk.openvk.component.video.cache.file.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.loader.http.AbstractResponse;
import com.bykv.vk.openvk.component.video.loader.http.HttpExecutor;
import com.bykv.vk.openvk.component.video.cache.loader.http.HttpExecutorFactory;
import com.bykv.vk.openvk.component.video.loader.http.RequestConfig;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bykv.vk.openvk.component.video.cache.loader.listener.Listener;
import com.bykv.vk.openvk.component.video.cache.proxy.error.DownloadException;
import com.bykv.vk.openvk.component.video.cache2.RequestPaths;
import com.bykv.vk.openvk.component.video.cache2.LocalProxyServer;
import com.bykv.vk.openvk.component.video.cache2.ProxyRequest;
import com.bykv.vk.openvk.component.video.cache2.PreloadManager;
import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

// ===== BaseTask：下载任务基类 =====
// 作用：封装下载任务共用的状态、HTTP 请求构建与进度通知。

public abstract class BaseTask implements Runnable {

    /** 自增任务 ID 生成器 */
    private static final AtomicLong idGenerator = new AtomicLong();

    /** 任务唯一标识 */
    public final long taskId;

    protected volatile CacheBase source;

    /** 进度回调监听 */
    protected Listener listener;

    protected volatile ProxyRequest proxyRequest;

    protected final CacheStore cacheStore;

    /** 任务状态：0 初始，cancel() 置为 1，markFinished() 置为 2 */
    private final AtomicInteger state = new AtomicInteger(0);

    public volatile String videoUrl;

    /** 附加到请求上的请求头列表 */
    protected volatile List<ProxyRequest.HeaderLine> headers;

    /** 候选地址轮换器 */
    protected volatile UrlRotator urlRotator;

    public volatile String currentUrl;

    public final AtomicInteger retryCount = new AtomicInteger();

    public final AtomicLong bytesLoaded = new AtomicLong();

    /** 置位后下一次 buildRequest 复位该标记并返回 null */
    protected volatile boolean cancelled = false;

    /** 上一次进度值（0-100），避免重复通知同一进度 */
    private int lastProgress = -1;

    /**
     * Ids come from one static counter shared by all subclasses, so the first task created gets 1
     * and each later one the next integer.
     */
    public BaseTask(CacheBase source, CacheStore cacheStore) {
        this.source = source;
        this.cacheStore = cacheStore;
        this.taskId = idGenerator.incrementAndGet();
    }

    /**
     * Only moves the state from 0 to 1. Once markFinished() has set 2, cancel() has no effect,
     * and a second call changes nothing.
     */
    public void cancel() {
        state.compareAndSet(0, 1);
    }

    public boolean isCancelled() {
        return state.get() == 1;
    }

    /**
     * Only moves the state from 0 to 2, so a task that has already been cancelled stays in state 1.
     */
    protected void markFinished() {
        state.compareAndSet(0, 2);
    }

    public boolean isDone() {
        return state.get() == 2;
    }

    /**
     * Reacts only to cancel(); the separate cancelled flag is consumed by buildRequest and never
     * makes this throw.
     */
    protected void checkCancelled() throws DownloadException {
        if (isCancelled()) {
            throw new DownloadException();
        }
    }

    /**
     * 构建请求配置并交给 HttpExecutor 执行。
     *
     * @param entry 下载目标条目
     * @param from  传给 NetUtils 生成请求头值的第一个参数
     * @param to    传给 NetUtils 生成请求头值的第二个参数
     * @param where 决定请求方法的标识
     * @return 请求响应，cancelled 被置位时返回 null
     */
    protected AbstractResponse buildRequest(UrlRotator.UrlEntry entry, int from, int to, String where) throws IOException {
        // A new executor is requested from the factory on every call rather than kept on the task.
        HttpExecutor exec = HttpExecutorFactory.getInstance().createExecutor();
        RequestConfig config = new RequestConfig();
        Map<String, String> headers = new HashMap<>();
        // The rotator entry's host string is used as the whole request URL.
        config.url = entry.host;
        // Method code stays 0 unless where matches the fixed name below, ignoring case, which
        // selects code 4.
        config.method = 0;
        if (decrypt_string.decrypt(new int[]{31746, 74, 71, 67, 70}).equalsIgnoreCase(where)) {
            config.method = 4;
        }
        // The volatile field is read once into a local so the loop walks a single list even if
        // another thread replaces headers meanwhile.
        List<ProxyRequest.HeaderLine> list = this.headers;
        // Caller copies of this name are dropped because the same name is written later with the
        // NetUtils value, so the request never carries both.
        String reservedHeader = decrypt_string.decrypt(new int[]{35740, 206, 253, 242, 251, 249});
        if (list != null && !list.isEmpty()) {
            for (ProxyRequest.HeaderLine h : list) {
                if (reservedHeader.equalsIgnoreCase(h.name)) {
                    continue;
                }
                String name = h.name;
                // Three more names are filtered the same case-insensitive way; every other caller
                // header is copied, and a later header with exactly the same name overwrites an
                // earlier one in the map.
                if (decrypt_string.decrypt(new int[]{26655, 92, 112, 113, 113, 122, 124, 107, 118, 112, 113})
                        .equalsIgnoreCase(name)) {
                    continue;
                }
                name = h.name;
                if (decrypt_string.decrypt(new int[]{18888, 152, 186, 167, 176, 177, 229, 139, 167, 166, 166,
                        173, 171, 188, 161, 167, 166}).equalsIgnoreCase(name)) {
                    continue;
                }
                name = h.name;
                if (decrypt_string.decrypt(new int[]{12628, 28, 59, 39, 32}).equalsIgnoreCase(name)) {
                    continue;
                }
                headers.put(h.name, h.value);
            }
        }
        // When NetUtils returns null, nothing is stored under the reserved name, since the
        // caller's copy was already skipped.
        String value = NetUtils.buildRangeHeader(from, to);
        if (value != null) {
            headers.put(reservedHeader, value);
        }
        // This is a global switch, not a per-task one: while DownloadConfig2.offline is set every
        // task adds this fixed header pair, replacing a caller header with exactly the same name.
        if (DownloadConfig2.offline) {
            headers.put(decrypt_string.decrypt(new int[]{24210, 209, 243, 241, 250, 247, 191, 209, 253, 252, 230, 224,
                    253, 254}), decrypt_string.decrypt(new int[]{11880, 6, 7, 69, 11, 9, 11, 0, 13}));
        }

        // 无 proxyRequest 时取 PreloadManager 的配置，否则取 LocalProxyServer 的配置
        PreloadManager preload = PreloadManager.getInstance();
        LocalProxyServer proxy = LocalProxyServer.getInstance();
        boolean useFallback = proxyRequest == null;
        // Both paths are keyed by entry.order, so each rotation attempt gets its own path. A path
        // stays unset when its RequestPaths is null.
        RequestPaths first = useFallback ? preload.getPrimaryCache() : proxy.getFallbackConfig();
        RequestPaths second = useFallback ? preload.getFallbackCache() : proxy.getConfig();
        if (first != null || second != null) {
            if (first != null) {
                // For example, entry.order 4 asks each provider for its path number 4, which is
                // the fifth entry handed out by that rotator.
                config.primaryPath = first.getPath(entry.order);
            }
            if (second != null) {
                config.fallbackPath = second.getPath(entry.order);
            }
        }
        config.headers = headers;
        // Checked after the config is fully built but before any network call, and independent of
        // the state field, so isCancelled() stays false and the caller has to treat the null
        // response as this skip.
        if (cancelled) {
            cancelled = false;
            return null;
        }
        // When the factory yields a DefaultHttpExecutor, a failure other than IOException also
        // comes back as null, so null here does not always mean the cancelled path.
        return exec.execute(config);
    }

    /**
     * 确定下载源类型。
     * 有 proxyRequest 时取 proxyRequest.config.version，否则 source 为 DirectoryCache 时为 1，其他为 0。
     */
    public int getSourceType() {
        return proxyRequest != null ? proxyRequest.config.version : source instanceof DirectoryCache ? 1 : 0;
    }

    /**
     * 源类型是否为 1。
     */
    protected boolean isSourceLocal() {
        return getSourceType() == 1;
    }

    /**
     * 下载进度通知（节流）。
     * <p>
     * 仅在 DownloadConfig2.retryCount 为 1，或为 2 且源类型为 1 时通知，
     * 并按进度百分比去重。
     *
     * @param total 总字节数
     * @param load  已下载字节数
     */
    protected void onProgress(int total, int load) {
        // Nothing happens for a non-positive total or a negative load, and lastProgress is left
        // unchanged.
        if (total <= 0 || load < 0) {
            return;
        }
        // This reads the static DownloadConfig2.retryCount setting, not this task's retryCount
        // counter; any value other than 1 or 2 disables notifications.
        int ctrl = DownloadConfig2.retryCount;
        int src = getSourceType();
        if (ctrl == 1 || (ctrl == 2 && src == 1)) {
            // Float math truncated to int: total 1000 and load 333 give 33.3, reported as 33; a
            // load past the total, such as 1200, gives 120 and is clamped to 100.
            int progress = (int) ((float) load / total * 100.0F);
            if (progress > 100) {
                progress = 100;
            }
            // The task's monitor guards lastProgress so two threads reporting at once cannot both
            // pass the same percentage; starting from -1 lets a first 0% through, and later values
            // must strictly rise.
            synchronized (this) {
                if (progress <= lastProgress) {
                    return;
                }
                lastProgress = progress;
            }
            // The listener runs on the main thread and receives the value computed above.
            final int reported = progress;
            NetUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // listener and urlRotator are read when the posted runnable runs, not when the
                    // percentage was computed, so a change made in between is what the listener
                    // sees.
                    if (listener != null) {
                        listener.onProgress(urlRotator, reported);
                    }
                }
            });
        }
    }

    /**
     * 空实现，子类可覆写。
     */
    protected void onError(Boolean param, String msg, Throwable error) {
    }

}
