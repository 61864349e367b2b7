package com.qq.e.comm.plugin.download.segment.http;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http2.BufferedHttpResponse;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetConfig;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetQuicRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches an HttpFetcher's URL over QUIC before the plain connection is used (the way
 * http.QuicAdRequest does for requests). prepare() answers 0 when the whole response arrived and
 * decoded; otherwise the code of what went wrong, and the fetcher uses its connection.
 */
class CacheHelper {

    private final HttpURLConnection connection;
    private int flags;
    private String message;
    private volatile BufferedHttpResponse response;
    private volatile int closeCode = 1;
    private TnetQuicRequest quicRequest;

    CacheHelper(HttpURLConnection connection, int flags, String message) {
        this.connection = connection;
        this.flags = flags;
        this.message = message;
    }

    /** 0 on a complete response; the transport's close code, 2 for a bad response or 4 for a timeout. */
    int prepare() {
        final CountDownLatch done = new CountDownLatch(1);
        URL url = connection.getURL();
        try {
            int timeout = Math.max(connection.getConnectTimeout(), 1000);
            TnetConfig config = new TnetConfig.Builder().setConnectTimeoutMillis(timeout)
                    .setTotalTimeoutMillis(timeout + Math.max(connection.getReadTimeout(), 1000)).build();
            quicRequest = new TnetQuicRequest(new TnetQuicRequest.Callback() {
                @Override
                public void onConnect(int connectCode) {
                    for (Map.Entry<String, java.util.List<String>> header : connection.getRequestProperties().entrySet()) {
                        for (String value : header.getValue()) {
                            quicRequest.addHeaders(header.getKey(), value);
                        }
                    }
                    quicRequest.sendRequest(new byte[0], 0, true);
                }

                @Override
                public void onHeaderRecv(String header) {
                }

                @Override
                public void onDataRecv(byte[] bytes) throws Exception {
                    if (response == null) {
                        response = new BufferedHttpResponse(false);
                    }
                    response.feed(bytes);
                }

                @Override
                public void onClose(int code, String errString) {
                    closeCode = code == 0 ? 1 : code;
                    message = errString;
                    done.countDown();
                }

                @Override
                public void onComplete(int pos) {
                    closeCode = pos == 0 && response != null && response.decodeBody() ? 0 : 2;
                    done.countDown();
                }

                @Override
                public void onNetworkLinked() {
                }
            }, config, 0);
            quicRequest.connect(url.toString(), InetAddress.getByName(url.getHost()).getHostAddress());
            if (!done.await(connection.getReadTimeout() > 0 ? connection.getReadTimeout() : 30000, TimeUnit.MILLISECONDS)) {
                return 4;
            }
        } catch (Exception e) {
            message = String.valueOf(e);
            return 2;
        }
        return closeCode;
    }

    int getResponseCode() {
        return response == null ? 0 : response.getStatusCode();
    }

    int getFlags() {
        return flags;
    }

    String getMessage() {
        return message;
    }

    long getContentLength() {
        try {
            return response == null ? -1 : response.getBody().length;
        } catch (IOException e) {
            return -1;
        }
    }

    InputStream getInputStream() throws IOException {
        return response == null ? null : response.getInputStream();
    }

    String getContentType() {
        return response == null ? null : response.getHeader(decrypt_string.decrypt(new int[]{61786, 25, 53, 52, 46, 63, 52, 46, 119, 14, 35, 42, 63}));
    }

    String getContentRange() {
        return response == null ? null : response.getHeader(decrypt_string.decrypt(new int[]{64551, 100, 72, 73, 83, 66, 73, 83, 10, 117, 70, 73, 64, 66}));
    }

    void release() {
        if (quicRequest != null) {
            quicRequest.destroy();
        }
        try {
            if (response != null) {
                response.close();
            }
        } catch (IOException ignored) {
        }
    }
}
