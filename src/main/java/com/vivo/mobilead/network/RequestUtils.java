package com.vivo.mobilead.network;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One plain HTTP exchange: GET sends the URL as it is, POST sends the params form-encoded. Returns
 * the body of a 2xx answer, throws IOException otherwise.
 */
public final class RequestUtils {
    private RequestUtils() {
    }

    public static String request(String method, String url, Map<String, String> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpHelper.enableTls((HttpsURLConnection) connection);
        }
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if ("POST".equals(method)) {
                Uri.Builder form = new Uri.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.appendQueryParameter(e.getKey(), e.getValue());
                    }
                }
                String body = form.build().getEncodedQuery();
                byte[] bytes = (body == null ? "" : body).getBytes(HttpBase.CHARSET);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(HttpHelper.readBytes(in), HttpBase.CHARSET);
            }
        } finally {
            connection.disconnect();
        }
    }
}
