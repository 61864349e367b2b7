/*
 * Sends a request with connect and read timeouts taken from a per-host timeout range, falling back
 * to the next handler whenever no usable range exists or the attempt throws. intercept drives the
 * flow: tryUseCachedHost reads a host key from the request extras, fetches the range from
 * NetworkSelector and stores both in fields, then applyHeaders reads those fields to override the
 * default timeouts, and applyMethod sends the GET or POST. The fields carry state between these
 * calls, so tryUseCachedHost must run before applyHeaders within one intercept call.
 */
package com.qq.e.comm.plugin.http;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 按域名对应的超时时间范围执行请求
 */
public class HostCacheRequestHandler implements RequestHandler {

    private static final String logTag = NetworkSelector.class.getSimpleName();

    //当前域名的超时时间范围
    private Pair<Integer, Integer> timeoutRange;

    /**
     * Set as a side effect of the extras lookup in tryUseCachedHost; applyHeaders only applies
     * timeoutRange when this key is non-empty.
     */
    private String hostKey;

    /**
     * 设置请求头及超时时间
     *
     * @param request    请求
     * @param connection connection
     */
    private HttpURLConnection applyHeaders(HttpRequest2 request, HttpURLConnection connection) {
        // Each request header is copied first, and the user agent header is set afterwards, so it
        // replaces any request header with the same name.
        for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        connection.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
        // A non-positive request timeout means 30000 ms for both connect and read; these values
        // may still be replaced by the host range below.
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
        //设置链接的超时时间
        if (!TextUtils.isEmpty(hostKey) && null != timeoutRange && timeoutRange.first > 0 && timeoutRange.second > 0) {
            //使用范围的最小值作为连接超时
            connection.setConnectTimeout(timeoutRange.first);
            //使用范围的差值作为读取超时
            int readTImeout = timeoutRange.second - timeoutRange.first;
            // The lower bound becomes the connect timeout and the span becomes the read timeout: a
            // range of (3000, 8000) gives connect 3000 and read 5000, while (5000, 5000) gives a
            // span of 0, so read falls back to 5000.
            if (readTImeout <= 0) {
                //使用最小超时时间作为读取超时
                readTImeout = timeoutRange.first;
            }
            connection.setReadTimeout(readTImeout);
            Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{18191, 124, 106, 123, 47, 123, 102, 98, 106, 96, 122, 123, 47}) + timeoutRange.first + decrypt_string.decrypt(new int[]{13164, 64, 76}) + timeoutRange.second);
        }
        // The same connection object that was passed in is returned, now configured.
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
        // Only GET and POST change the connection; any other method returns it untouched.
        // NetworkUtils.followRedirects may hand back a different connection, so callers must use
        // the returned value.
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
                    // A chunk length of 0 lets HttpURLConnection pick its default chunk size.
                    connection.setChunkedStreamingMode(0);
                }
                byte[] payload = request.getBody();
                // A null or empty body never opens the output stream; when a body is written, the
                // stream is closed in finally even if the write throws.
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
     * Returns true only when the extras hold a non-empty host key and NetworkSelector gives a
     * range with both bounds positive. timeoutRange is stored even when it is null or
     * non-positive; applyHeaders repeats the check.
     */
    private boolean tryUseCachedHost(HttpRequest2 request) {
        Map<String, String> exts = request.getExtras();
        if (null != exts && !TextUtils.isEmpty(hostKey = exts.get(decrypt_string.decrypt(new int[]{2503, 137, 130, 147, 152, 148, 147, 149, 134, 147, 130, 128, 158})))) {
            //获取当前域名对应的超时时间范围
            Pair<Integer, Integer> mRange = NetworkSelector.getInstance().getTimeout(hostKey);
            //更新动态的timeout时间
            timeoutRange = mRange;
            if (null != mRange && mRange.first > 0 && mRange.second > 0) {
                Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{54879, 56, 58, 43, 127, 43, 54, 50, 58, 48, 42, 43, 127}) + String.valueOf(timeoutRange.first) + decrypt_string.decrypt(new int[]{9262, 2, 14}) + String.valueOf(timeoutRange.second));
                //在扩展信息中写入当前网络类型
                String currentNetType = String.valueOf(NetworkSelector.getInstance().getActiveNetworkType());
                // On success, the current active network type is put into the map returned by
                // getExtras before returning.
                exts.put(decrypt_string.decrypt(new int[]{47816, 139, 157, 154, 154, 141, 134, 156, 151, 134, 141, 156}), currentNetType);
                return true;
            }
        }
        return false;
    }


    /**
     * Direct requests and requests without a usable host range go straight down the chain;
     * otherwise the request is sent here, and any exception also ends in chain.proceed.
     */
    @Override
    public HttpResponse2 intercept(Chain chain) throws Exception {
        HttpRequest2 request = chain.request();
        if (request.isDirectRequest()) {
            Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{5990, 2, 9, 17, 8, 1, 20, 7, 2, 3, 70, 0, 20, 9, 11, 70, 23, 19, 15, 5}));
            return chain.proceed(request);
        }
        if (!tryUseCachedHost(request)) {
            return chain.proceed(request);
        }
        String originUrl = request.getFullUrl();
        // The full URL is rewritten with mode 1 before opening, so the connection may target a
        // different URL than getFullUrl returned.
        originUrl = UrlRewriter.rewrite(originUrl, 1);
        HttpURLConnection connection = null;
        boolean isPrefetch = false;
        try {
            Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{4135, 82, 84, 66, 7}) + HostCacheRequestHandler.class.getSimpleName());
            URL originalURL = new URL(originUrl);
            connection = (HttpURLConnection) originalURL.openConnection();
            // A null pair keeps the original connection and leaves isPrefetch false. A pair whose
            // connection is null ends the call with a null response, without passing the request
            // down the chain.
            if (request.shouldCheckRedirect()) {
                Pair<HttpURLConnection, Boolean> connPair = NetworkUtils.fetchConnectionPair(connection, originalURL);
                if (connPair != null) {
                    connection = connPair.first;
                    isPrefetch = connPair.second;
                    if (connection == null) {
                        return null;
                    }
                }
            }
            // Headers must be set before applyMethod, because writing a POST body or following
            // redirects connects, after which HttpURLConnection rejects new request properties.
            connection = applyHeaders(request, connection);
            connection = applyMethod(request, originalURL, connection);
            HttpResponse2 response = request.createResponse(connection);
            // Connections obtained as a prefetch by fetchConnectionPair are not reported again.
            if (!isPrefetch) {
                NetworkUtils.reportConnection(connection, originalURL);
            }
            return response;
        } catch (Exception e) {
            Logger2.logMessage(logTag, decrypt_string.decrypt(new int[]{5528, 241, 246, 236, 253, 234, 251, 253, 232, 236, 247, 234, 184, 253, 224, 251, 253, 232, 236, 241, 247, 246, 184}) + e);
            // On any failure, the half-used connection is closed and the unchanged request goes to
            // the next handler, so a failed attempt here still yields a response from the chain.
            if (connection != null) {
                connection.disconnect();
            }
            return chain.proceed(request);
        }
    }
}
