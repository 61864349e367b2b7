/*
 * Sends an HTTP request from an interceptor chain over QUIC with TnetQuicRequest, and falls back
 * to the chain's own transport when QUIC cannot finish. intercept works out a type code and
 * timeouts, may rewrite the host from the request extras, connects, and then blocks on a one-shot
 * latch. The QUIC callbacks write headers, send the body, collect bytes into a
 * BufferedHttpResponse and release the latch. The caller then returns the buffered response if it
 * is complete, or else calls chain.proceed. Each stage sends a StatReporter event keyed by
 * requestType and the connection type.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.cache2.DomainConfig;
import com.qq.e.comm.plugin.http2.BufferedHttpResponse;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ActionTracker;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetConfig;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetQuicRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-request state lives in fields that the anonymous callback and intercept share, and
 * connectLatch can only be counted down once, so one instance serves one QUIC attempt.
 */
public class QuicAdRequest implements RequestHandler {

    private TnetQuicRequest quicRequest;
    private HttpRequest2 request;
    private TnetConfig config;
    /**
     * Volatile because the callbacks may read it from another thread. It holds the replacement
     * host taken from the request extras, and an empty value means no host replacement.
     */
    private volatile String redirectHost;
    private URL url;
    /**
     * Despite its name, this value is passed to await with TimeUnit.MILLISECONDS, so it is a wait
     * in milliseconds. intercept sets it a little above the total QUIC timeout.
     */
    private int timeoutSeconds = 10;
    /**
     * Count of one, released by releaseLatch from the callbacks. The countDown/await pair also
     * makes the callbacks' writes to response and responseComplete visible to intercept after
     * await returns.
     */
    private final CountDownLatch connectLatch = new CountDownLatch(1);
    /**
     * True only after onComplete reports position 0 and decodeBody succeeds. Every new onConnect
     * resets it to false.
     */
    private boolean responseComplete;
    private BufferedHttpResponse response;
    /**
     * Packed code built in updateRequestState. A value of zero makes the AD/NORMAL reports skip
     * their StatReporter call.
     */
    private int requestType = 0;
    /**
     * Set only when the URL host was actually replaced. It gates the DomainConfig calls in
     * rollbackDnsCache and commitDnsCache.
     */
    private volatile boolean redirected;
    /**
     * Taken from ActionTracker for this connection type and ad type. It feeds computeTimeouts,
     * canUseQuic and the thousands digit of requestType.
     */
    private int attemptCount = 0;
    /**
     * Set just after the QUIC request object is built. destroyQuic flips it back with
     * compareAndSet, so destroy runs at most once per start.
     */
    private final AtomicBoolean requestStarted = new AtomicBoolean(false);

    /**
     * Returns (connect timeout, total timeout) in milliseconds. The first branch applies when
     * attemptCount is 0 or 1, the request is null, or the connection is FORCED, and gives (4000,
     * 8000).
     */
    private Pair<Integer, Integer> computeTimeouts(HttpRequest2 httpRequest2) {
        if (attemptCount <= 1 || httpRequest2 == null
                || httpRequest2.getConnectionType() == ActionTracker.ConnectionType.FORCED) {
            return new Pair<Integer, Integer>(4 * 1000,
                    8 * 1000);
        }
        // For attempts 2 and 3 on AD connections with the LONG_TIMEOUT ad type, the request's own
        // timeout replaces both 30-second defaults when it is positive. For example, getTimeout
        // 5000 gives (5000, 10000), and no timeout gives (30000, 60000).
        if (attemptCount < 4 && httpRequest2.getConnectionType() == ActionTracker.ConnectionType.AD
                && httpRequest2.getAdType() == AdType.LONG_TIMEOUT.getId()) {
            int connectTimeout = 30 * 1000;
            if (httpRequest2.getTimeout() > 0) {
                connectTimeout = httpRequest2.getTimeout();
            }
            int soTimeout = 30 * 1000;
            if (httpRequest2.getTimeout() > 0) {
                soTimeout = httpRequest2.getTimeout();
            }
            int timeout = connectTimeout + soTimeout;
            return new Pair<Integer, Integer>(connectTimeout, timeout);
        }
        // In every other case the timeouts scale linearly with the attempt number. For example,
        // attemptCount 2 gives (2000, 4000) and attemptCount 5 gives (5000, 10000).
        return new Pair<Integer, Integer>(attemptCount * 1 * 1000, attemptCount * 1 * 1000 * 2);
    }

    /**
     * Looks up every address for the host, prefers the first IPv4 entry, and otherwise uses the
     * first address of any family. Lookup exceptions pass to the caller.
     */
    private InetAddress resolveIpv4(String hostname) throws Exception {
        InetAddress[] addresses = InetAddress.getAllByName(hostname);
        InetAddress targetAddr = null;
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                targetAddr = address;
                break;
            }
        }
        // Without an IPv4 match, the first address is used. With an empty array, null is returned.
        if (targetAddr == null && addresses.length > 0) {
            targetAddr = addresses[0];
        }
        return targetAddr;
    }

    /**
     * Called only after the fallback chain call succeeds. It logs requestType and reports a FORCED
     * or AD/NORMAL event with the elapsed time and the request URL.
     */
    private void reportSuccess(long startTime) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{21955, 164, 167, 183, 156, 183, 162, 164, 156, 183, 178, 182, 170, 160}),
                decrypt_string.decrypt(new int[]{1395, 2, 6, 26, 16, 83, 7, 1, 18, 16, 24, 34, 6, 26, 16, 55, 28, 4, 29,
                        20, 1, 18, 23, 22, 83, 30, 34, 6, 26, 16, 33, 22, 2, 6, 22, 0, 7, 54, 29, 6, 30, 48, 28, 23, 22, 129641,
                        86, 23}),
                requestType);
        // With no request there is no connection type to branch on, so only the log line is
        // written.
        if (request == null) {
            return;
        }
        ActionTracker.ConnectionType cType = request.getConnectionType();
        if (cType == ActionTracker.ConnectionType.FORCED) {
            StatReporter.report(9130017, null);
        } else if (cType == ActionTracker.ConnectionType.AD
                || cType == ActionTracker.ConnectionType.NORMAL) {
            if (hasValidRequestType()) {
                ReportParams params = new ReportParams();
                params.put(decrypt_string.decrypt(new int[]{44897, 5, 0, 21, 0}), request.getUrl());
                StatReporter.report(9130083, null, requestType, (int) (System.currentTimeMillis() - startTime), params);
            }
        }
    }

    /**
     * Reports a failed stage. For AD/NORMAL the event value is requestType plus errCode, so
     * requestType 12130 with errCode 5 reports 12135. The FORCED branch sends the bare errCode
     * instead.
     */
    private void reportFailure(long startTime, int errCode) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{25073, 150, 149, 133, 174, 133, 144, 150, 174, 133, 128, 132, 152, 146}),
                decrypt_string.decrypt(new int[]{45911, 38, 34, 62, 52, 119, 35, 37, 54, 52, 60, 6, 34, 62, 52, 17, 54,
                        62, 59, 119, 58, 6, 34, 62, 52, 5, 50, 38, 34, 50, 36, 35, 18, 57, 34, 58, 20, 56, 51, 50, 85069, 114,
                        51, 123, 119, 50, 37, 37, 20, 56, 51, 50, 109, 119, 114, 51}),
                requestType, errCode);
        if (request == null) {
            return;
        }
        ActionTracker.ConnectionType cType = request.getConnectionType();
        if (cType == ActionTracker.ConnectionType.FORCED) {
            StatReporter.report(9130016, null, errCode);
        } else if (cType == ActionTracker.ConnectionType.AD
                || cType == ActionTracker.ConnectionType.NORMAL) {
            if (hasValidRequestType()) {
                ReportParams params = new ReportParams();
                params.put(decrypt_string.decrypt(new int[]{27501, 9, 12, 25, 12}), request.getUrl());
                // Elapsed time is measured from the startTime that intercept captured before
                // connecting, and is cast to int milliseconds.
                StatReporter.report(9130082, null, requestType + errCode, (int) (System.currentTimeMillis() - startTime), params);
            }
        }
    }

    /**
     * Destroys the QUIC request only if one exists and it is still marked started. Two integers
     * from the plugin statistics also control it: the first allows destroy after any outcome, and
     * the second only when success is true.
     */
    private void destroyQuic(boolean success) {
        if (quicRequest != null && requestStarted.compareAndSet(true, false)
                && ((PluginManager.getInstance().getStatistics().getInt(
                        decrypt_string.decrypt(new int[]{45472, 210, 196, 212, 195}), 0) > 0) || (success
                        && PluginManager.getInstance().getStatistics().getInt(
                                decrypt_string.decrypt(new int[]{38251, 2, 25, 15, 31, 8}), 0) > 0))) {
            quicRequest.destroy();
        }
    }

    private boolean hasValidRequestType() {
        return requestType > 0;
    }

    /**
     * True when the status is 200 or 204, or for an AD connection that got a redirect status
     * without following redirects. A null request or response gives false. Callers treat true as a
     * successful outcome.
     */
    private boolean shouldRetry(HttpRequest2 httpRequest2, HttpResponse2 httpResponse2) {
        if (httpRequest2 == null || httpResponse2 == null) {
            return false;
        }
        int statusCode = httpResponse2.getStatusCode();
        if (statusCode == 200 || statusCode == 204) {
            return true;
        }
        ActionTracker.ConnectionType cType = httpRequest2.getConnectionType();
        return cType != null && cType == ActionTracker.ConnectionType.AD &&
                NetworkUtils.isRedirectStatus(statusCode) && !httpRequest2.isFollowRedirects();
    }

    /**
     * Called after a QUIC success. It resets DomainConfig failures, but only when this request
     * really used the replaced host.
     */
    private void rollbackDnsCache() {
        if (redirected) {
            DomainConfig.getInstance().resetFailures();
        }
    }

    /**
     * Reports a finished request with its elapsed time. For AD/NORMAL it sends requestType with no
     * extra params, and FORCED sends a separate event code.
     */
    private void reportFinish(long startTime) {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{18375, 160, 163, 179, 152, 179, 166, 160, 152, 179, 182, 178, 174, 164}),
                decrypt_string.decrypt(new int[]{15463, 22, 18, 14, 4, 71, 19, 21, 6, 4, 12, 54, 18, 14, 4, 52, 18, 4,
                        71, 10, 54, 18, 14, 4, 53, 2, 22, 18, 2, 20, 19, 34, 9, 18, 10, 36, 8, 3, 2, 115581, 66, 3}),
                requestType);
        if (request == null) {
            return;
        }
        ActionTracker.ConnectionType cType = request.getConnectionType();
        if (cType == ActionTracker.ConnectionType.FORCED) {
            StatReporter.report(9130019, null);
        } else if (cType == ActionTracker.ConnectionType.AD
                || cType == ActionTracker.ConnectionType.NORMAL) {
            if (hasValidRequestType()) {
                StatReporter.report(9130081, null, requestType, (int) (System.currentTimeMillis() - startTime), null);
            }
        }
    }

    /**
     * Refreshes attemptCount and requestType from ActionTracker. This must run before canUseQuic
     * and computeTimeouts, which read attemptCount. A null request leaves both values unchanged.
     */
    private void updateRequestState(HttpRequest2 httpRequest2) {
        if (httpRequest2 != null) {
            ActionTracker.ConnectionType cType = httpRequest2.getConnectionType();
            int netType = ActionTracker.getInstance().isPrimaryMode() ? 1 : 2;
            attemptCount = ActionTracker.getInstance().getAttemptCount(cType, httpRequest2.getAdType());
            int typeCode = cType == null ? 0 : cType.getCode();
            int downgraded = ActionTracker.getInstance().isDowngraded(cType) ? 1 : 0;
            // Digits encode net type, attempt, downgrade flag and type code. For example, primary
            // mode (1), attempt 2, downgraded (1) and code 3 give 10000+2000+100+30=12130. Attempt
            // counts of 10 or more carry into the ten-thousands digit.
            requestType = netType * 10000 + attemptCount * 1000 + downgraded * 100 + typeCode * 10;
            Logger2.logFormat(decrypt_string.decrypt(new int[]{56307, 148, 151, 135, 172, 135, 146, 148, 172, 135, 130, 134, 154,
                            144}),
                    decrypt_string.decrypt(new int[]{10174, 207, 203, 215, 221, 158, 215, 208, 215, 202, 234, 204, 223,
                            221, 213, 251, 200, 219, 208, 202, 238, 223, 204, 223, 211, 205, 158, 211, 239, 203, 215, 221, 236,
                            219, 207, 203, 219, 205, 202, 251, 208, 203, 211, 253, 209, 218, 219, 120996, 155, 218}),
                    requestType);
        }
    }

    /**
     * True for a non-null, non-FORCED connection type at attempt 0 or 1. When true, intercept
     * skips QUIC entirely and goes straight to doDirectRequest.
     */
    private boolean canUseQuic(Chain chain) {
        return chain != null && chain.request() != null
                && chain.request().getConnectionType() != null
                && chain.request().getConnectionType() != ActionTracker.ConnectionType.FORCED
                && attemptCount <= 1;
    }

    /**
     * Sends the request down the chain without QUIC and reports the outcome. A null chain or
     * request returns null before any report is sent.
     */
    private HttpResponse2 doDirectRequest(Chain chain) {
        if (chain == null || chain.request() == null) {
            return null;
        }
        HttpResponse2 response2 = null;
        Logger2.logMessage(decrypt_string.decrypt(new int[]{63152, 215, 212, 196, 239, 196, 209, 215, 239, 196, 193, 197, 217,
                        211}),
                decrypt_string.decrypt(new int[]{29118, 215, 208, 158, 207, 203, 215, 221, 158, 202, 204, 199, 240,
                        209, 202, 235, 205, 219, 239, 203, 215, 221, 248, 204, 209, 251, 198, 206}));
        long startTime = System.currentTimeMillis();
        try {
            reportConnectStart();
            // Any exception from proceed is swallowed and leaves response2 null. shouldRetry then
            // returns false, and a failure is reported with errCode 0.
            response2 = chain.proceed(this.request);
        } catch (Exception ignored) {
        }
        if (shouldRetry(chain.request(), response2)) {
            reportFinish(startTime);
        } else {
            reportFailure(startTime, 0);
        }
        return response2;
    }

    /**
     * Called after the fallback chain succeeds following a QUIC failure. It records a DomainConfig
     * failure only when the replaced host was used.
     */
    private void commitDnsCache() {
        if (redirected) {
            DomainConfig.getInstance().recordFailure();
        }
    }

    /**
     * Wakes the thread waiting in intercept. The count check keeps repeated callbacks, such as an
     * error followed by onClose, from logging a second countdown.
     */
    private void releaseLatch() {
        String TAG = decrypt_string.decrypt(new int[]{24345, 126, 125, 109, 70, 109, 120, 126, 70, 109, 104, 108, 112,
                122});
        Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{53134, 102542, 104005, 89668, 109232, 205, 225, 251, 224, 250, 202,
                225, 249, 224, 194, 239, 250, 237, 230}));
        if (connectLatch.getCount() > 0) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{38813, 123010, 130302, 67159, 127651, 222, 242, 232, 243, 233, 217,
                    242, 234, 243, 209, 252, 233, 254, 245}));
            connectLatch.countDown();
        }
    }

    /**
     * Copies the chain request's headers onto the QUIC request, then adds the user agent, a fixed
     * extra header, and the path plus query as another header. It returns early if the request,
     * QUIC object or URL is missing.
     */
    private void applyHeaders() {
        if (request == null || quicRequest == null || url == null) {
            return;
        }
        // Request headers go first. The user agent and the fixed headers added after them are sent
        // as extra header entries, even when a header with the same name was already copied.
        for (Map.Entry<String, String> kv : request.getHeaders().entrySet()) {
            quicRequest.addHeaders(kv.getKey(), kv.getValue());
        }
        quicRequest.addHeaders(UserAgent.getHeaderName(), UserAgent.getUserAgent());

        quicRequest.addHeaders(decrypt_string.decrypt(new int[]{37853, 156, 190, 190, 184, 173, 169, 240, 152, 179, 190, 178,
                185, 180, 179, 186}), decrypt_string.decrypt(new int[]{58375, 96, 125, 110, 119}));

        // The query is appended only when present. In debug mode, a fixed suffix is also added
        // after the query.
        if (url.getPath() != null) {
            String path = url.getPath();
            if (url.getQuery() != null) {
                path = url.getPath() + decrypt_string.decrypt(new int[]{29915, 228}) + url.getQuery();
                if (ActionTracker.getInstance().isDebugMode()) {
                    path += decrypt_string.decrypt(new int[]{38908, 218, 137, 143, 153, 163, 136, 159, 159,
                            193, 205});
                }
            }

            Logger2.logFormat(decrypt_string.decrypt(new int[]{33514, 141, 142, 158, 181, 158, 139, 141, 181, 158, 155, 159, 131,
                            137}),
                    decrypt_string.decrypt(new int[]{34225, 228, 227, 253, 145, 193, 208, 197, 217, 96939, 148, 194}), path);
            quicRequest.addHeaders(decrypt_string.decrypt(new int[]{623, 85, 31, 14, 27, 7}), path);
        }
    }

    /**
     * Reports the start of a connection for AD/NORMAL only, with no timing. No event is sent for
     * FORCED here.
     */
    private void reportConnectStart() {
        Logger2.logFormat(decrypt_string.decrypt(new int[]{44723, 212, 215, 199, 236, 199, 210, 212, 236, 199, 194, 198, 218, 208}),
                decrypt_string.decrypt(new int[]{3108, 85, 81, 77, 71, 4, 80, 86, 69, 71, 79, 117, 81, 77, 71, 119, 80,
                        69, 86, 80, 4, 73, 117, 81, 77, 71, 118, 65, 85, 81, 65, 87, 80, 97, 74, 81, 73, 103, 75, 64, 65,
                        127806, 1, 64}),
                requestType);
        if (request == null) {
            return;
        }
        ActionTracker.ConnectionType cType = request.getConnectionType();
        if (cType == ActionTracker.ConnectionType.AD
                || cType == ActionTracker.ConnectionType.NORMAL) {
            if (hasValidRequestType()) {
                StatReporter.report(9130080, null, requestType);
            }
        }
    }

    /**
     * Entry point from the chain. It returns either the QUIC response or the result of
     * chain.proceed. Exceptions from URL building, address lookup, await and the fallback proceed
     * pass to the caller.
     */
    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        request = chain.request();
        updateRequestState(request);
        final long startTime;
        // The early return means doDirectRequest handles its own start, finish and failure
        // reports. startTime is captured only on the QUIC path.
        if (canUseQuic(chain)) {
            return doDirectRequest(chain);
        } else {
            reportConnectStart();
            startTime = System.currentTimeMillis();
        }
        Map<String, String> reportParams = request.getExtras();
        // Per-key timeouts from NetworkSelector are used only when the extras name a key and no
        // config has been built yet. Both values must be positive, or the code falls through to
        // computeTimeouts.
        if (config == null && reportParams != null) {
            String requestKey = decrypt_string.decrypt(new int[]{65314, 108, 103, 118, 125, 113, 118, 112, 99, 118, 103, 101,
                    123});
            if (!TextUtils.isEmpty(reportParams.get(requestKey))) {
                String key = reportParams.get(requestKey);
                Logger2.logMessage(NetworkSelector.TAG,
                        decrypt_string.decrypt(new int[]{39344, 216, 217, 196, 144, 222, 213, 196, 199, 223, 194, 219,
                                144, 195, 196, 194, 209, 196, 213, 215, 201, 144}) + key);
                Pair<Integer, Integer> timeout = NetworkSelector.getInstance().getTimeout(key);
                if (timeout.first > 0 && timeout.second > 0) {
                    Logger2.logMessage(NetworkSelector.TAG,
                            decrypt_string.decrypt(new int[]{16271, 232, 234, 251, 175, 235, 234, 227, 238, 246, 175,
                                    251, 230, 226, 234, 175}) + timeout);
                    config = new TnetConfig.Builder()
                            .setConnectTimeoutMillis(timeout.first)
                            .setTotalTimeoutMillis(timeout.second)
                            .build();
                    // Waits one second beyond the total timeout. For example, a selector total of
                    // 6000 gives a 7000 ms latch wait.
                    timeoutSeconds = timeout.second + 1 * 1000;
                    String netType = String.valueOf(NetworkSelector.getInstance().getActiveNetworkType());
                    // The active network type is written back into the request's own extras map,
                    // so later readers of getExtras see it.
                    reportParams.put(decrypt_string.decrypt(new int[]{21472, 163, 181, 178, 178, 165, 174, 180, 191, 174, 165,
                            180}), netType);
                    Logger2.logMessage(NetworkSelector.TAG,
                            decrypt_string.decrypt(new int[]{49899, 136, 158, 153, 153, 142, 133, 159, 203, 153, 142, 154,
                                    203, 136, 132, 133, 159, 142, 147, 159, 203, 130, 152, 203}) + reportParams);
                } else {
                    Logger2.logMessage(NetworkSelector.TAG,
                            decrypt_string.decrypt(new int[]{44556, 98, 99, 44, 104, 105, 96, 109, 117, 44, 120, 101, 97,
                                    105, 32, 44, 110, 109, 111, 103, 44, 120, 99, 44, 99, 126, 101, 107, 101, 98, 44, 124, 109,
                                    120, 100}));
                }
            }
        }
        // Reached when the extras gave no usable timeouts. Because config persists on the
        // instance, a second intercept call reuses the first config.
        if (config == null) {
            Pair<Integer, Integer> pair = computeTimeouts(request);
            config = new TnetConfig.Builder()
                    .setConnectTimeoutMillis(pair.first)
                    .setTotalTimeoutMillis(pair.second)
                    .build();

            // 默认用于取消请求的超时时间大一些
            timeoutSeconds = pair.second + 2 * 1000;
        }
        if (reportParams != null) {
            redirectHost = reportParams.get(decrypt_string.decrypt(new int[]{15782, 239, 231, 245, 249, 244, 227, 247, 249, 242,
                    255, 246, 227}));
        }
        // The URL is rewritten first, and any host replacement is applied to the rewritten form. A
        // failed host lookup keeps the rewritten URL with its original host.
        String rewriteUrl = UrlRewriter.rewrite(request.getFullUrl(), 1);
        InetAddress targetAddr = null;
        boolean empty = TextUtils.isEmpty(redirectHost);
        String tag = decrypt_string.decrypt(new int[]{36189, 58, 57, 41, 2, 41, 60, 58, 2, 41, 44, 40, 52, 62});
        if (!empty) {
            Pair<Boolean, String> replacePair = DomainConfig.getInstance()
                    .replaceDomain(rewriteUrl, redirectHost);
            // redirected is set only when the replacement succeeded and changed the URL. An
            // identical result leaves the original host in use.
            if (replacePair.first && !TextUtils.equals(rewriteUrl, replacePair.second)) {
                Logger2.logMessage(tag,
                        decrypt_string.decrypt(new int[]{55834, 114, 115, 110, 58, 83, 91, 73, 58, 127, 98, 106, 58,
                                114, 117, 105, 110}));
                redirected = true;
                url = new URL(replacePair.second);
                try {
                    targetAddr = resolveIpv4(url.getHost());
                } catch (Exception e) {
                    Logger2.logFormat(tag,
                            decrypt_string.decrypt(new int[]{26120, 65, 73, 91, 40, 96, 103, 123, 124, 40, 120, 105,
                                    122, 123, 109, 40, 109, 40}), e);
                    // The lookup of the replaced host failed, so the code goes back to the
                    // rewritten URL. redirected stays true, and targetAddr stays null, so it is
                    // resolved again below.
                    url = new URL(rewriteUrl);
                }
            }
        }
        // Here url is built only when still null, so a URL set by the replacement branch, or by an
        // earlier call on this instance, is kept.
        if (url == null) {
            url = new URL(rewriteUrl);
        }
        Logger2.logFormat(tag,
                decrypt_string.decrypt(new int[]{11865, 40, 44, 48, 58, 107950, 82459, 44, 43, 53, 119107, 124, 42}),
                url.toString());

        // The callback drives the exchange. onConnect sends headers and the body, onDataRecv
        // buffers bytes, and onComplete, onClose or a buffering error release the latch. Final
        // state is left in response and responseComplete.
        quicRequest = new TnetQuicRequest(new TnetQuicRequest.Callback() {
            @Override
            public void onConnect(int connectCode) throws Exception {
                // Clears any earlier result so a new connection cannot carry an old response into
                // the success check.
                response = null;
                responseComplete = false;

                applyHeaders();
                String connectTag = decrypt_string.decrypt(new int[]{61583, 232, 235, 251, 208, 251, 238, 232, 208, 251, 254,
                        250, 230, 236});
                // Only the method with ordinal 1 sends a body. Every other method sends an empty
                // final frame.
                switch (request.getMethod().ordinal()) {
                    case 1:
                        byte[] data = request.getBody();
                        if (data != null && data.length > 0) {
                            Logger2.logMessage(connectTag,
                                    decrypt_string.decrypt(new int[]{17052, 69965, 118763, 236, 243, 239, 232,
                                            117099, 77534}));
                            // In debug mode the body is decoded with a fixed charset, given a
                            // fixed suffix, and re-encoded before sending. data.length below
                            // therefore reflects the re-encoded bytes.
                            if (ActionTracker.getInstance().isDebugMode()) {
                                String charset = decrypt_string.decrypt(new int[]{21809, 100, 101, 119, 28, 9});
                                String postString = new String(data, charset);
                                postString += decrypt_string.decrypt(new int[]{33968, 150, 197, 195, 213, 239, 196, 211,
                                        211, 141, 129});
                                data = postString.getBytes(charset);
                            }
                            quicRequest.sendRequest(data, data.length, true);
                        } else {
                            // An empty body for this method sends nothing and releases the latch
                            // at once. response stays null, which leads to failure code 5 and the
                            // fallback.
                            releaseLatch();
                        }
                        break;
                    default:
                        Logger2.logMessage(connectTag,
                                decrypt_string.decrypt(new int[]{33541, 118996, 69234, 98, 96, 113, 67826, 126791}));
                        quicRequest.sendRequest(new byte[]{}, 0, true);
                        break;
                }
            }

            @Override
            public void onHeaderRecv(String header) throws Exception {
                // do nothing.
            }

            @Override
            public void onDataRecv(byte[] bytes) throws Exception {
                String dataTag = decrypt_string.decrypt(new int[]{45389, 42, 41, 57, 18, 57, 44, 42, 18, 57, 60, 56, 36, 46});
                Logger2.logMessage(dataTag,
                        decrypt_string.decrypt(new int[]{34835, 97, 118, 112, 101, 51, 119, 114, 103, 114}));
                // The buffered response is created lazily on the first chunk and honours the
                // request's redirect setting. All later chunks feed the same object.
                if (response == null) {
                    response = new BufferedHttpResponse(request.isFollowRedirects());
                }
                try {
                    response.feed(bytes);
                } catch (Exception e) {
                    Logger2.logFormat(dataTag,
                            decrypt_string.decrypt(new int[]{17937, 118770, 74113, 74593, 75135, 71955, 71721, 112907,
                                    52, 98}), e.toString());
                    // A feed error reports code 7 when the status parsed so far is a redirect, and
                    // code 2 otherwise. It then releases the latch, leaving responseComplete
                    // false.
                    reportFailure(startTime, NetworkUtils.isRedirectStatus(response.getStatusCode()) ? 7 : 2);
                    releaseLatch();
                }
            }

            @Override
            public void onClose(int closeCode, String errString) throws Exception {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{25613, 106, 105, 121, 82, 121, 108, 106, 82, 121, 124, 120, 100,
                                110}),
                        decrypt_string.decrypt(new int[]{18529, 16, 20, 8, 2, 115606, 74787, 2, 13, 14, 18, 4, 112493,
                                77390, 72775, 74498, 71257, 112507, 68, 18}), errString);
                // Closing always releases the latch. If nothing completed, intercept sees response
                // or responseComplete unset and falls back.
                releaseLatch();
            }

            @Override
            public void onComplete(int pos) throws Exception {
                Logger2.logFormat(decrypt_string.decrypt(new int[]{51335, 224, 227, 243, 216, 243, 230, 224, 216, 243, 246, 242, 238,
                                228}),
                        decrypt_string.decrypt(new int[]{15939, 50, 54, 42, 32, 112052, 86529, 91599, 89171, 115023,
                                88172, 92773, 87328, 90235, 115033, 102, 48}), pos == 0);
                // Position 0 means a normal finish, and the body must decode to count as complete.
                // Any other position is reported as pos + 40, so position 3 gives errCode 43.
                if (pos == 0) {
                    responseComplete = response.decodeBody();
                    if (!responseComplete) {
                        reportFailure(startTime, 3);
                    }
                } else {
                    reportFailure(startTime, pos + 40);
                }
                releaseLatch();
            }

            @Override
            public void onNetworkLinked() throws Exception {
                // do nothing.
            }
        }, config, 0);
        // Marked started before connecting so that destroyQuic can tear it down on either outcome.
        requestStarted.set(true);

        // Resolution happens here only when the host-replacement branch did not already produce an
        // address.
        if (targetAddr == null) {
            targetAddr = resolveIpv4(url.getHost());
        }

        Logger2.logFormat(tag,
                decrypt_string.decrypt(new int[]{46333, 185, 179, 174, 81182, 119661, 117294, 119649, 84967, 216, 142}),
                targetAddr.toString());
        String serverAddr = targetAddr.getHostAddress();
        // The URL and the numeric address are passed separately, so the connection uses the
        // address chosen by resolveIpv4 rather than a fresh lookup.
        quicRequest.connect(url.toString(), serverAddr);

        // 等待QUIC请求结束，超时或失败时交给后续链路处理
        boolean isDone = connectLatch.await(timeoutSeconds, TimeUnit.MILLISECONDS);
        // Success needs all three conditions: the latch was released in time, a response was
        // buffered, and its body decoded.
        if (isDone && response != null && responseComplete) {
            Logger2.logFormat(tag,
                    decrypt_string.decrypt(new int[]{10836, 37, 33, 61, 55, 106915, 83478, 84036, 96459, 120, 116, 57,
                            5, 33, 61, 55, 6, 49, 37, 33, 49, 39, 32, 17, 58, 33, 57, 23, 59, 48, 49, 116, 105, 116, 113, 48}),
                    requestType);
            Logger2.logFormat(tag,
                    decrypt_string.decrypt(new int[]{18321, 224, 228, 248, 242, 117862, 76755, 75137, 70926, 189, 177,
                            252, 192, 228, 248, 242, 195, 244, 226, 225, 254, 255, 226, 244, 177, 172, 177, 180, 226}),
                    response.getBodyAsString());
            // On success, ActionTracker is told about the QUIC success, the finish is reported,
            // the QUIC request is released, and DomainConfig failures are reset when the host was
            // replaced.
            ActionTracker.getInstance().onQuicSuccess(request.getConnectionType());
            reportFinish(startTime);
            destroyQuic(true);
            rollbackDnsCache();
            return response;
        } else {
            Logger2.logFormat(tag,
                    decrypt_string.decrypt(new int[]{35456, 241, 245, 233, 227, 65911, 124610, 119729, 67493, 95642, 165,
                            243, 95628, 165, 243, 95628, 165, 243}),
                    isDone, response == null, responseComplete);
            // Only the first failing condition is reported. Timeout gives 1, no buffered response
            // gives 5, and an incomplete body gives 6.
            if (!isDone) {
                reportFailure(startTime, 1);
            } else if (response == null) {
                reportFailure(startTime, 5);
            } else if (!responseComplete) {
                reportFailure(startTime, 6);
            }
        }
        destroyQuic(false);
        // The fallback uses the original chain request. The QUIC request is released beforehand,
        // and only when the configured flag allows it.
        HttpResponse2 response2 = chain.proceed(request);
        // A fallback that shouldRetry accepts is reported as a QUIC failure together with
        // requestType. A replaced host is also recorded as a DomainConfig failure.
        if (shouldRetry(request, response2)) {
            ActionTracker.getInstance().onQuicFailure(request.getConnectionType(), requestType);
            reportSuccess(startTime);
            commitDnsCache();
        }
        return response2;
    }
}
