/*
 * Builds configured HttpURLConnection objects for segment downloads and wraps each one in an
 * HttpFetcher. request opens the connection through openConnection, which rewrites the URL, picks
 * a user-agent value from the referer, applies both timeouts and, when range support was enabled
 * at construction, adds a header naming the byte span; the request method is set last. The referer
 * is mutable state shared by every later request from the same factory, so setReferer must run
 * before request for it to take effect.
 */
package com.qq.e.comm.plugin.download.segment.http;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectionFactory {
    private final int connectTimeout;
    private final int readTimeout;
    private final boolean rangeEnabled;
    private String referer;

    public HttpConnectionFactory(int connectTimeout, int readTimeout, boolean rangeEnabled) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.rangeEnabled = rangeEnabled;
    }

    /**
     * Returns null when off is negative, so no header is added. Otherwise the value is off, a
     * separator, and the last byte index off+len-1; for example off=100 and len=50 give 100 and
     * 149. When len is zero or negative the end is left out, giving a span that starts at off with
     * no end.
     */
    private String buildRangeHeader(long off, long len) {
        String str = null;
        if (off >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{19279, 45, 54, 59, 42, 60, 114}));
            sb.append(off);
            sb.append(decrypt_string.decrypt(new int[]{7397, 200}));
            if (len > 0) {
                sb.append(off + len - 1);
            }
            str = sb.toString();
        }
        return str;
    }

    private HttpURLConnection openConnection(String url, long off, long len) throws IOException {
        URL u = new URL(UrlRewriter.rewrite(url, 2));
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        // A referer that is set and does not start with the fixed prefix gets a user agent built
        // from it; a null referer or a prefixed one falls back to the default user agent.
        if (referer != null && !referer.startsWith(decrypt_string.decrypt(new int[]{62977, 111, 116, 109, 109}))) {
            conn.setRequestProperty(UserAgent.getHeaderName(), UserAgent.buildUserAgent(referer));
        } else {
            conn.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
        }

        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        if (rangeEnabled) {
            String range = buildRangeHeader(off, len);
            // TextUtils.isEmpty also catches the null that buildRangeHeader returns for a negative
            // offset.
            if (!TextUtils.isEmpty(range)) {
                conn.setRequestProperty(decrypt_string.decrypt(new int[]{57556, 134, 181, 186, 179, 177}), range);
            }
        }
        return conn;
    }

    public HttpFetcher request(String url, long offset, long length, boolean alternateMethod) throws IOException {
        HttpURLConnection conn = openConnection(url, offset, length);
        // The flag picks between a fixed alternate method name and GET. The fetcher is created
        // with flags 0 and no message, so it counts as successful until connect runs.
        conn.setRequestMethod(alternateMethod ? decrypt_string.decrypt(new int[]{8504, 112, 125, 121, 124}) : "GET");
        return new HttpFetcher(conn, 0, null);
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
