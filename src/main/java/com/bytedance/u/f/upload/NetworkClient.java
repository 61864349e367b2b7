package com.bytedance.u.f.upload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The crash report uploader's network: the crash server's address, whether the device's special
 * vendor class was found, and the HTTP call itself.
 */
public class NetworkClient {
    public static volatile boolean specialClassFound;
    /** The crash server is not part of this project, so its address is a setting (none by default). */
    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The server's address for the app the reports come from; empty while no address is set. */
    public static String buildBaseUrl(Map<String, Object> appInfo) {
        String url = baseUrl;
        return url == null ? "" : url;
    }

    /** Any failure to reach the server gives an answer with code 0. */
    public static HttpResponse2 execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (request.isPost()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody() == null ? new byte[0] : request.getBody());
                out.close();
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return new HttpResponse2(code, bytes.toByteArray());
        } catch (Exception e) {
            return new HttpResponse2(0, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
