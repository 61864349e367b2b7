/*
 * Fetches a request's URL with a plain GET over HttpURLConnection and packs the outcome into an
 * HttpResponse. call reads the whole body into memory and copies the response headers through
 * collectHeaders when the request asks for them. On a caught failure it returns a response with
 * code 0, a null body and the exception message.
 */
package com.bytedance.sdk.component.ci.http;

import android.util.Log;

import com.bytedance.sdk.component.image.HttpResponse;
import com.bytedance.sdk.component.image.ImageLoadRequest;
import com.bytedance.sdk.component.image.Loader;
import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpLoader implements Loader<HttpResponse> {
    @Override
    public HttpResponse<byte[]> call(ImageLoadRequest request) {
        // Log tag shared by both warning branches below.
        String tag = decrypt_string.decrypt(new int[]{27806, 215, 240, 234, 251, 236, 240, 255, 242, 214, 234, 234,
                238, 221, 242, 247, 251, 240, 234});
        int code = 0;
        Map<String, String> headers = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] body = null;
        String message;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("GET");
            // Each limit is 5000 ms, so connecting gives up after 5 s and each individual read may
            // also wait up to 5 s.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.connect();
            in = connection.getInputStream();
            byte[] buffer = new byte[1024];
            out = new ByteArrayOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The code is set to 200 whenever the stream has been read to its end, instead of
            // being taken from the server's status.
            code = 200;
            body = out.toByteArray();
            // headers stays null unless the request asks for it.
            if (request.isHeaderRequired()) {
                headers = collectHeaders(connection);
            }
            message = decrypt_string.decrypt(new int[]{34637, 62, 56, 46, 46, 40, 62, 62});
        } catch (MalformedURLException e) {
            Log.w(tag, decrypt_string.decrypt(new int[]{23540, 185, 149, 152, 146, 155, 134, 153, 145, 144,
                    161, 166, 184, 177, 140, 151, 145, 132, 128, 157, 155, 154, 206}) + e.getMessage());
            message = e.getMessage();
        } catch (IOException e) {
            Log.w(tag, decrypt_string.decrypt(new int[]{50096, 249, 255, 245, 200, 211, 213, 192, 196,
                    217, 223, 222, 138}) + e.getMessage());
            message = e.getMessage();
        } catch (ClassCastException e) {
            message = e.getMessage();
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
        return new HttpResponse<>(code, body, message, headers);
    }

    // Keeps only the first value of each response header.
    private Map<String, String> collectHeaders(HttpURLConnection connection) {
        Map<String, String> header = new HashMap<>();
        // HttpURLConnection reports the status line under a null key, and HashMap accepts it, so
        // that line ends up stored under null.
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        for (String key : headerFields.keySet()) {
            List<String> values = headerFields.get(key);
            // Headers with an empty value list are skipped, and for repeated headers only the
            // first value survives.
            if (values != null && values.size() > 0) {
                header.put(key, values.get(0));
            }
        }
        return header;
    }
}
