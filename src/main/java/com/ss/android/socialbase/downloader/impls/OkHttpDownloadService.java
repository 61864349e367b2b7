/*
 * Carries out download requests with OkHttp and wraps each response as a DownloadConnection. The
 * request headers are copied, except the first header whose name matches a fixed value. That
 * header's value becomes a host-name target: lookups of the URL's host are sent to that name
 * through a dedicated OkHttpClient, kept in an LRU cache keyed by host and target. The call runs
 * on the caller's thread. A response body is decompressed with GZIPInputStream when one response
 * header equals a fixed value. With no body the method returns null.
 */
package com.ss.android.socialbase.downloader.impls;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;
import com.ss.android.socialbase.downloader.model.NameValue;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.DownloadConnection;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.sqlutil.LruCache2;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloadService implements IDownloadHttpService {
    // okhttpclient缓存
    private final LruCache2<String, OkHttpClient> clientCache = new LruCache2<>(4, 8);

    @Override
    public DownloadConnection downloadWithConnection(final int id, String url, List<NameValue> headers) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(url);
        String dnsTarget = null;
        if (headers != null && headers.size() > 0) {
            for (NameValue nameValue : headers) {
                String name = nameValue.getName();
                // 第一个匹配的请求头不发送，其值用于构建专用的 OkHttpClient
                if (dnsTarget == null && decrypt_string.decrypt(new int[]{1661, 14, 14, 34, 25, 34, 15, 24, 12, 8,
                        24, 14, 9, 34, 21, 18, 14, 9, 34, 20, 13, 34, 76, 76, 73}).equals(name)) {
                    dnsTarget = nameValue.getValue();
                } else {
                    requestBuilder.addHeader(name, NetworkUtils.normalizeHeaderValue(nameValue.getValue()));
                }
            }
        }
        OkHttpClient httpClient;
        // A missing or empty target value uses the shared client.
        if (!TextUtils.isEmpty(dnsTarget)) {
            httpClient = getHostClient(url, dnsTarget);
        } else {
            httpClient = DownloadManager2.getOkHttpClient();
        }
        if (httpClient == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{44410, 25, 27, 20, 93, 14, 90, 29, 31, 14, 90, 18,
                    14, 14, 10, 57, 22, 19, 31, 20, 14}));
        }
        Call call = httpClient.newCall(requestBuilder.build());
        // Blocks the calling thread until the response headers arrive.
        final Response response = call.execute();
        if (response == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{19029, 54, 52, 59, 114, 33, 117, 50, 48, 33, 117,
                    39, 48, 38, 37, 58, 59, 38, 48}));
        }
        final ResponseBody body = response.body();
        if (body != null) {
            InputStream stream = body.byteStream();
            String encoding = response.header(decrypt_string.decrypt(new int[]{14136, 123, 87, 86, 76, 93, 86, 76,
                    21, 125, 86, 91, 87, 92, 81, 86, 95}));
            final InputStream decodedStream;
            if (encoding != null && decrypt_string.decrypt(new int[]{62247, 64, 93, 78, 87}).equalsIgnoreCase(encoding)) {
                // Avoids wrapping a stream that is already a GZIPInputStream.
                if (stream instanceof GZIPInputStream) {
                    decodedStream = stream;
                } else {
                    try {
                        // The GZIPInputStream constructor reads the stream header, so it can
                        // throw; the body is closed and the call canceled before the exception is
                        // thrown again.
                        decodedStream = new GZIPInputStream(stream);
                    } catch (IOException e) {
                        body.close();
                        call.cancel();
                        throw e;
                    }
                }
            }else{
                decodedStream = stream;
            }
            // The connection keeps the response, body and call: end closes the body and cancels
            // the call, while disconnect only cancels.
            return new DownloadConnection() {
                @Override
                public InputStream openStream() throws IOException {
                    return decodedStream;
                }

                @Override
                public String getHeader(String name) {
                    return response.header(name);
                }

                @Override
                public int getResponseCode() throws IOException {
                    return response.code();
                }

                @Override
                public void disconnect() {
                    if (call != null && !call.isCanceled()) {
                        call.cancel();
                    }
                }

                @Override
                public void end() {
                    try {
                        if (body != null) {
                            body.close();
                        }
                        if (call != null && !call.isCanceled()) {
                            call.cancel();
                        }
                    } catch (Throwable ignored) {
                    }
                }

                public String getTypeName() {
                    return decrypt_string.decrypt(new int[]{40169});
                }
            };
        }
        return null;
    }

    //获取单个host的okhttpclient
    private OkHttpClient getHostClient(String url, final String dnsTarget) {
        try {
            final String nameFromUrl = Uri.parse(url).getHost();
            if (!TextUtils.isEmpty(nameFromUrl) && !TextUtils.isEmpty(dnsTarget)) {
                // The key joins host and target, so one host with different targets gets separate
                // clients.
                String key = nameFromUrl + decrypt_string.decrypt(new int[]{9060, 59}) + dnsTarget;
                // The lock is not held while building, so two threads may build a client for the
                // same key; the later put replaces the earlier one.
                synchronized (clientCache) {
                    OkHttpClient okHttpClient = clientCache.get(key);
                    if (okHttpClient != null) {
                        return okHttpClient;
                    }
                }
                OkHttpClient.Builder builder = DownloadManager2.createOkHttpClientBuilder();
                builder.dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        // Only the URL's own host is redirected; any other host name, such as a
                        // redirect target, is looked up as usual.
                        if (nameFromUrl != null && nameFromUrl.equals(hostname)) {
                            hostname = dnsTarget;
                        }
                        return Dns.SYSTEM.lookup(hostname);
                    }
                });
                OkHttpClient httpClient = builder.build();
                synchronized (clientCache) {
                    clientCache.put(key, httpClient);
                }
                return httpClient;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the URL has no host, when the target is empty, or when building the client
        // throws.
        return DownloadManager2.getOkHttpClient();
    }
}
