/*
 * Builds one shared HTTP client from Builder settings and hands it to every request, loader and
 * downloader factory. It also drives probe setup and preloading for one session. Builder collects
 * timeouts, interceptors and hosts, and build passes them to the private constructor. The
 * constructor installs the session interceptor when enabled and then the custom ones.
 * initWithListener stores the listener's app id as sessionId, which the session interceptor and
 * the later preload lookups both use.
 */
package com.bytedance.sdk.component.client;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.cache.LocationReporter;
import com.bytedance.sdk.component.cache.ProbeListener;
import com.bytedance.sdk.component.cache.ProberFactory;
import com.bytedance.sdk.component.client.cache.SessionInterceptor;
import com.bytedance.sdk.component.download.cache.BytesLoader;
import com.bytedance.sdk.component.download.cache.HttpRequest;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.client.netutil.NetworkConfig;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.net.core.Interceptor;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 网络客户端：封装底层请求客户端，并负责探测的初始化与预加载
 */
public class NetworkClient {

    /**
     * Only created when Builder.enabled is true; otherwise it stays null and initWithListener
     * skips handing the session id to it.
     */
    private SessionInterceptor interceptor;
    private CallContext client;
    /**
     * Set by initWithListener from the listener's app id; it is 0 until then, so a preload call
     * made earlier looks up the reporter for session 0.
     */
    private int sessionId;

    private NetworkClient(Builder builder) {

        // Builder timeouts are already in milliseconds and were checked by toMillis to fit an int;
        // each defaults to 10 000 ms.
        final CallContext.Builder clientBuilder = new CallContext.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        // The session interceptor is added before any custom interceptor, so it comes first in the
        // client's interceptor order.
        if (builder.enabled) {
            interceptor = new SessionInterceptor();
            clientBuilder.addInterceptor(interceptor);
        }

        //自定义拦截器
        if (builder.interceptors != null && builder.interceptors.size() > 0) {
            // This loop variable hides the interceptor field; inside the loop it names each custom
            // interceptor, not the session one.
            for (Interceptor interceptor : builder.interceptors) {
                clientBuilder.addInterceptor(interceptor);
            }
        }

        if (builder.bundle != null) {
            clientBuilder.setBundle(builder.bundle);
        }


        //hosts
        clientBuilder.setHosts(builder.hosts);

        // Built once here; every factory method below hands out this same instance.
        client = clientBuilder.build();
    }

    /**
     * 初始化
     *
     * @param context 上下文，不能为空
     */
    public void initWithListener(Context context, boolean open, ProbeListener listener) {

        // Both arguments are checked before any state changes, so a rejected call leaves sessionId
        // and the guard untouched.
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{0xF9E1, 0x95, 0x93, 0x98, 0xA8, 0x8F, 0x88, 0x95, 0xA0, 0x85, 0xB5, 0xB5, 0xAF, 0x84, 0x95, 0xC1, 0x82, 0x8E, 0x8F, 0x95, 0x84, 0x99, 0x95, 0xC1, 0x88, 0x92, 0xC1, 0x8F, 0x94, 0x8D, 0x8D}));
        }
        if (listener == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{0x3518, 0x6C, 0x6A, 0x61, 0x51, 0x76, 0x71, 0x6C, 0x59, 0x7C, 0x4C, 0x4C, 0x56, 0x7D, 0x6C, 0x38, 0x51, 0x4C, 0x4C, 0x59, 0x7C, 0x56, 0x7D, 0x6C, 0x5C, 0x7D, 0x68, 0x7D, 0x76, 0x7C, 0x38, 0x71, 0x6B, 0x38, 0x76, 0x6D, 0x74, 0x74}));
        }
        //获取sessionId
        sessionId = listener.getAppId();
        //关联到拦截器
        if (interceptor != null) {
            // Only reached when the client was built with enabled true. After this, the guard for
            // this sessionId gets the open flag and the listener before start. start is told
            // whether the device is on Wi-Fi at this moment.
            interceptor.setSessionId(sessionId);
        }

        //为sessionId配置配置中心。
        ProberFactory.getInstance().getGuard(sessionId).setEnabled(open);
        //添加监听
        ProberFactory.getInstance().getGuard(sessionId).setCallback(listener);
        //初始化
        ProberFactory.getInstance().getGuard(sessionId).start(context, DeviceUtils.isWifi(context));

    }

    /**
     * On Wi-Fi, the final block always refreshes and updates the reporter for sessionId. Off Wi-Fi
     * that only happens in the first block, when isSpecialRom matches or dataConnection is true.
     * For example, mobile data with dataConnection false on a non-matching ROM does nothing beyond
     * enabling LocationReporter.
     */
    public void preload(Context context, boolean dataConnection) {
        // Enabled on every call, before and regardless of the network checks.
        LocationReporter.setEnabled(true);
        if (isSpecialRom(context) || (!DeviceUtils.isWifi(context) && dataConnection)) {
            //预加载节点。
            ProberFactory.getInstance().getReporter(sessionId, context).tryRefresh();
            //预加载
            ProberFactory.getInstance().getReporter(sessionId, context).update();
        }

        // Off Wi-Fi, stop here so the second refresh and update run only on Wi-Fi.
        if (!DeviceUtils.isWifi(context)) {
            return;
        }

        //预加载节点。
        ProberFactory.getInstance().getReporter(sessionId, context).tryRefresh();
        //预加载
        ProberFactory.getInstance().getReporter(sessionId, context).update();
    }


    /** Turns on the network layer's own log lines. */
    public static void enableDebug() {
        // Static, so it affects logging for every client in the process, not only this one.
        Logger2.setEnabled(true);
    }

    /**
     * Puts NetworkConfig into its DEFAULT mode process-wide, independent of any instance.
     */
    public static void setGlobalConfig() {
        NetworkConfig.setMode(NetworkConfig.Mode.DEFAULT);
    }


    /**
     * Each of the four factory methods wraps the same client built in the constructor, so they all
     * share its timeouts, interceptors and hosts.
     */
    public HttpRequest newCallFactory() {
        return new HttpRequest(client);
    }

    public UrlLoader newRequestBuilder() {
        return new UrlLoader(client);
    }

    public ResumableDownload newDownloader() {
        return new ResumableDownload(client);
    }


    /**
     * 判断设备信息是否以指定后缀结尾
     *
     * @param context 上下文
     * @return 结果
     */
    private static boolean isSpecialRom(Context context) {
        // The ROM name may be null; the device then counts as non-matching.
        String maVal = DeviceUtils.getRomName(context);
        // True only when the name ends with one of the two strings produced by decrypt_string.
        return maVal != null && (maVal.endsWith(
                decrypt_string.decrypt(new int[]{0xF522, 0x18, 0x52, 0x57, 0x51, 0x4A}))
                || maVal.endsWith(decrypt_string.decrypt(new int[]{0x6C1E, 0x24, 0x6E, 0x6B, 0x6D, 0x76, 0x6D, 0x7B, 0x6C, 0x68, 0x77, 0x7D, 0x7B})));
    }


    public BytesLoader newStreamFactory() {
        return new BytesLoader(client);
    }

    public CallContext getClient() {
        return client;
    }


    /**
     * Mutable settings holder; each build call produces a separate client from the values held at
     * that moment.
     */
    public static final class Builder {

        /**
         * When true, which is the default, the constructor installs a SessionInterceptor that
         * later receives the session id.
         */
        boolean enabled = true;
        private Bundle bundle;
        private Set<String> hosts;
        /**
         * Kept in insertion order and added to the client after the session interceptor.
         */
        final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * All three timeouts are stored as int milliseconds, 10 000 ms (10 s) unless changed.
         */
        int connectTimeout = 10_000;
        int readTimeout = 10_000;
        int writeTimeout = 10_000;

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            // For example, setConnectTimeout(3, SECONDS) stores 3000; the decrypt_string argument
            // only labels any error message.
            this.connectTimeout = toMillis(
                    decrypt_string.decrypt(new int[]{0xE0CA, 0xBE, 0xA3, 0xA7, 0xAF, 0xA5, 0xBF, 0xBE}), timeout, unit);
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = toMillis(
                    decrypt_string.decrypt(new int[]{0x941, 0x35, 0x28, 0x2C, 0x24, 0x2E, 0x34, 0x35}), timeout, unit);
            return this;
        }

        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = toMillis(
                    decrypt_string.decrypt(new int[]{0x6EEF, 0x9B, 0x86, 0x82, 0x8A, 0x80, 0x9A, 0x9B}), timeout, unit);
            return this;
        }


        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            return this;
        }

        public Builder setHosts(Set<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        /**
         * Negative values throw IllegalArgumentException. A null unit throws NullPointerException.
         * Results above Integer.MAX_VALUE ms and positive values that round down to 0 ms also
         * throw IllegalArgumentException. Zero is allowed and stays 0.
         */
        private static int toMillis(String name, long value, TimeUnit unit) {
            if (value < 0L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{0xE788, 0xA8, 0xB4, 0xA8, 0xB8}));
            }
            Objects.requireNonNull(unit, decrypt_string.decrypt(new int[]{0xF6B1, 0xC4, 0xDF, 0xD8, 0xC5, 0x91, 0x8C, 0x8C, 0x91, 0xDF, 0xC4, 0xDD, 0xDD}));
            long millis = unit.toMillis(value);
            // Checked before the cast so the int cannot wrap; for example, 30 days is 2 592 000
            // 000 ms and is rejected.
            if (millis > 2147483647L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{0xF1AF, 0x8F, 0xDB, 0xC0, 0xC0, 0x8F, 0xC3, 0xCE, 0xDD, 0xC8, 0xCA, 0x81}));
            }
            // For example, 500 MICROSECONDS converts to 0 ms; because the requested value was
            // positive, it is refused rather than silently meaning 0.
            if (millis == 0L && value > 0L) {
                throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{0x9901, 0x21, 0x75, 0x6E, 0x6E, 0x21, 0x72, 0x6C, 0x60, 0x6D, 0x6D, 0x2F}));
            }
            return (int) millis;
        }


        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
