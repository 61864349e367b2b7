/*
 * Retries a request against a replacement domain chosen by DomainConfig, with the success rule
 * picked by an action value from the request extras. intercept reads the action, asks
 * DomainConfig.replaceDomain for a replacement URL, and sends it through executeUrl, which uses
 * applyHeaders and then applyMethod. If the replacement succeeds, DomainConfig failures are reset.
 * Otherwise the original request goes down the chain, and a failure is recorded only when that
 * original request succeeds by the same rule.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.cache2.DomainConfig;
import com.qq.e.comm.plugin.cache2.NetworkMonitor;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class RetryingRequestHandler implements RequestHandler {

    private static final String logTag = NetworkMonitor.class.getSimpleName();

    /**
     * 具体执行请求
     *
     * @param url     url
     * @param request 请求
     */
    private HttpResponse2 executeUrl(String url, HttpRequest2 request) throws Exception {
        // 创建URLConnection
        URL connectionUrl = new URL(url);
        // Opens a new connection to the given URL, which is the replacement URL rather than the
        // request's own. It uses only the request timeout or the 30000 ms default, with no
        // per-host range.
        HttpURLConnection connection = (HttpURLConnection) connectionUrl.openConnection();
        // 设置请求头
        applyHeaders(request, connection);
        // 开启真正请求
        connection = applyMethod(request, connectionUrl, connection);
        // applyMethod may replace the connection while following redirects, so the response is
        // built from its returned value.
        return request.createResponse(connection);
    }


    /**
     * 设置请求头及超时时间
     *
     * @param request    请求
     * @param connection connection
     */
    private HttpURLConnection applyHeaders(HttpRequest2 request, HttpURLConnection connection) {
        // The user agent header is set after the request headers, so it replaces any request
        // header with the same name.
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        connection.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
        // A non-positive request timeout means 30000 ms for both connect and read.
        if (request.getTimeout() > 0) {
            connection.setConnectTimeout(request.getTimeout());
        } else {
            connection.setConnectTimeout(30000);
        }
        if (request.getTimeout() > 0) {
            connection.setReadTimeout(request.getTimeout());
        } else {
            connection.setReadTimeout(30000);
        }
        return connection;
    }

    /**
     * 按请求方法设置请求
     *
     * @param request    request
     * @param connectionUrl connectionUrl
     * @param connection connection
     */
    private HttpURLConnection applyMethod(HttpRequest2 request, URL connectionUrl, HttpURLConnection connection)
            throws Exception {
        // Only GET and POST change the connection. For POST, a null or empty body is not written,
        // and the stream is closed in finally even if the write throws.
        switch (request.getMethod()) {
            case GET:
                Logger2.logArgs(connectionUrl.toString(), new Object[0]);
                boolean followRedirects = request.isFollowRedirects();
                connection.setInstanceFollowRedirects(followRedirects);
                if (followRedirects) {
                    connection = NetworkUtils.followRedirects(connection);
                }
                break;
            case POST:
                connection.setDoOutput(true);
                if (request.isChunked()) {
                    connection.setChunkedStreamingMode(0);
                }
                byte[] payload = request.getBody();
                if (payload != null && payload.length > 0) {
                    BufferedOutputStream outStream = new BufferedOutputStream(connection.getOutputStream());
                    try {
                        outStream.write(payload);
                        outStream.flush();
                    } finally {
                        outStream.close();
                    }
                }
                break;
            default:
                break;
        }
        return connection;
    }



    /**
     * Exceptions from executeUrl are caught and logged, but exceptions thrown by chain.proceed are
     * not caught and reach the caller.
     */
    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest2 request = chain.request();
        // 该请求直接交给下一个处理器执行
        if (request.isDirectRequest()) {
            return chain.proceed(request);
        }

        // Null extras skip all replacement logic and fall to the final chain.proceed.
        Map<String, String> extraInfo = request.getExtras();
        if (extraInfo != null) {
            Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{13191, 242, 244, 226, 167, 206, 198, 212, 167, 226, 255, 247, 167, 239, 232, 244, 243}));

            final String action = extraInfo.get(decrypt_string.decrypt(new int[]{1857, 8, 0, 18, 30, 19, 4, 16, 30, 21, 24, 17, 4}));
            String originUrl = request.getUrl();
            // The emptiness check uses getUrl, while the replacement is derived from getFullUrl
            // rewritten with mode 1.
            if (action == null || TextUtils.isEmpty(originUrl)) {
                return chain.proceed(request);
            }

            String oldUrl = request.getFullUrl();
            oldUrl = UrlRewriter.rewrite(oldUrl, 1);

            // The action is compared with three mode strings; an action matching none of them
            // falls to the final chain.proceed.
            String strictMode = decrypt_string.decrypt(new int[]{51606, 251, 255});
            String noContentTolerantMode = decrypt_string.decrypt(new int[]{7306, 252});
            String redirectTolerantMode = decrypt_string.decrypt(new int[]{17565, 254});

            // In this mode, success is status 200, or a redirect status when the request does not
            // follow redirects, since that redirect is then the final answer.
            if (action.equals(redirectTolerantMode)) {
                Pair<Boolean, String> replaceRetry = DomainConfig.getInstance().replaceDomain(oldUrl, redirectTolerantMode);
                Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{59106, 171, 163, 177, 194, 129, 194, 135, 154, 146, 194, 138, 141, 145, 150, 194}) + replaceRetry);

                // If replaceDomain reports false or an empty URL, nothing is sent to the
                // replacement, the failure counters are left alone, and the request goes to the
                // final chain.proceed.
                if (replaceRetry.first && !TextUtils.isEmpty(replaceRetry.second)) {
                    int retryCode;
                    HttpResponse2 resp = null;
                    try {
                        resp = executeUrl(replaceRetry.second, request);
                        if (resp == null) {
                            // A null response is treated as code 0, which never counts as success.
                            retryCode = 0;
                        } else {
                            retryCode = resp.getStatusCode();
                        }
                        if (retryCode == 200 || (NetworkUtils.isRedirectStatus(retryCode) && !request.isFollowRedirects())) {
                            // The replacement succeeded, so DomainConfig's failures are reset and
                            // its response is returned without calling the chain.
                            DomainConfig.getInstance().resetFailures();
                            return resp;
                        }
                    } catch (Exception e) {
                        // A thrown exception is only logged, so control moves on to the fallback
                        // below just as a non-success status would.
                        Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{59928, 123, 42, 56, 125, 34, 56}) + e);
                    }

                    // 交给下一个处理器执行
                    Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{4251, 248, 169, 187, 232, 239, 250, 233, 239, 187, 255, 244, 236, 245, 252, 233, 250, 255, 254}));
                    // The fallback sends the original request unchanged. For example, if the
                    // replacement returns 500 and the original returns 200, recordFailure is
                    // called; if both fail, nothing is recorded.
                    resp = chain.proceed(request);
                    int respCode = 0;
                    if (resp != null) {
                        respCode = resp.getStatusCode();
                    }

                    if (respCode == 200 || (NetworkUtils.isRedirectStatus(respCode) && !request.isFollowRedirects())) {
                        DomainConfig.getInstance().recordFailure();
                    }
                    return resp;
                }
            } else if (action.equals(noContentTolerantMode)) {
                // This mode uses the same flow, but success is only 200 or 204; redirect statuses
                // count as failure here.
                Pair<Boolean, String> replaceBackup = DomainConfig.getInstance().replaceDomain(oldUrl, noContentTolerantMode);
                Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{64262, 79, 71, 85, 38, 112, 38, 99, 126, 118, 38, 110, 105, 117, 114, 38}) + replaceBackup);
                if (replaceBackup.first && !TextUtils.isEmpty(replaceBackup.second)) {
                    int respOptimiseCode;
                    HttpResponse2 respOptimise = null;
                    try {
                        respOptimise = executeUrl(replaceBackup.second, request);
                        if (respOptimise == null) {
                            respOptimiseCode = 0;
                        } else {
                            respOptimiseCode = respOptimise.getStatusCode();
                        }
                        // The replacement succeeded with 200 or 204, so failures are reset and its
                        // response is returned.
                        if (respOptimiseCode == 200 || respOptimiseCode == 204) {
                            DomainConfig.getInstance().resetFailures();
                            return respOptimise;
                        }
                    } catch (Exception e) {
                        Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{13577, 127, 59, 41, 108, 51, 41}) + e);
                    }
                    // 交给下一个处理器执行
                    Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{7672, 142, 202, 216, 139, 140, 153, 138, 140, 216, 156, 151, 143, 150, 159, 138, 153, 156, 157}));
                    // The original request is sent as a fallback; recordFailure is called only if
                    // it returns 200 or 204.
                    respOptimise = chain.proceed(request);
                    int respCode = 0;
                    if (respOptimise != null) {
                        respCode = respOptimise.getStatusCode();
                    }

                    if (respCode == 200 || respCode == 204) {
                        DomainConfig.getInstance().recordFailure();
                    }
                    return respOptimise;
                }
            } else if (action.equals(strictMode)) {
                // This mode uses the same flow with the narrowest rule: only status 200 counts as
                // success, for both the replacement and the fallback.
                Pair<Boolean, String> replaceHostOptimise = DomainConfig.getInstance().replaceDomain(oldUrl, strictMode);
                Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{27361, 168, 160, 178, 193, 140, 136, 193, 132, 153, 145, 193, 137, 142, 146, 149, 193}) + replaceHostOptimise);
                if (replaceHostOptimise.first && !TextUtils.isEmpty(replaceHostOptimise.second)) {
                    int respHostOptimiseCode;
                    HttpResponse2 respHostOptimise = null;
                    try {
                        respHostOptimise = executeUrl(replaceHostOptimise.second, request);
                        if (respHostOptimise == null) {
                            respHostOptimiseCode = 0;
                        } else {
                            respHostOptimiseCode = respHostOptimise.getStatusCode();
                        }
                        if (respHostOptimiseCode == 200) {
                            DomainConfig.getInstance().resetFailures();
                            return respHostOptimise;
                        }
                    } catch (Exception e) {
                        Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{46689, 12, 8, 65, 4, 91, 65}) + e);
                    }

                    // 交给下一个处理器执行
                    Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{28928, 109, 105, 32, 115, 116, 97, 114, 116, 32, 100, 111, 119, 110, 103, 114, 97, 100, 101}));
                    // The original request is sent as a fallback; a 200 here with a non-200 or
                    // failed replacement leads to recordFailure.
                    respHostOptimise = chain.proceed(request);
                    int respCode = 0;
                    if (respHostOptimise != null) {
                        respCode = respHostOptimise.getStatusCode();
                    }

                    if (respCode == 200) {
                        DomainConfig.getInstance().recordFailure();
                    }
                    return respHostOptimise;
                }
            }
        }

        // Reached when the extras are null, the action matches no mode, or replaceDomain gave no
        // usable URL.
        return chain.proceed(request);
    }
}
