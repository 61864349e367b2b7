/*
 * Downloads the body at url as raw bytes over GET, either blocking through execute or through
 * enqueue, which reports to a DownloadListener2. Both paths tag the request with getRequestId(),
 * call putHeader with one decoded fixed header before applyHeaders, and copy response headers into
 * a flat map. Both read the body with readBody, which returns an array only when exactly the
 * declared content length arrived. A complete read is attached to a DownloadResponse with setBytes
 * and a null string body. An unknown-length or short body becomes a failed DownloadResponse that
 * keeps the status code.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.http.Headers2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.Request2;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BytesLoader extends BaseRequest {

    public BytesLoader(CallContext con) {
        super(con);
    }

    @Override
    public DownloadResponse execute() {
        InputStream stream = null;
        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            builder.tag(getRequestId());
            // The header is stored before the url check, so it is recorded even when the method
            // then returns null for an empty url.
            putHeader(decrypt_string.decrypt(new int[]{29019, 9, 58, 53, 60, 62}), decrypt_string.decrypt(new int[]{29979, 121, 98, 111, 126, 104, 38, 43, 54}));
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request2 request = builder.get().build();
                HttpResponse2 response = client.newCall(request).execute();
                // A missing or unsuccessful response returns null here with no DownloadResponse,
                // while enqueue passes unsuccessful responses on to its listener.
                if (response != null && response.isSuccessful()) {
                    Map<String, String> headers = new HashMap<>();
                    Headers2 headers2 = response.headers();
                    if (headers2 != null) {
                        for (int i = 0; i < headers2.size(); i++) {
                            // Headers go into a HashMap keyed by name, so a name that repeats
                            // keeps only its last value.
                            headers.put(headers2.name(i), headers2.value(i));
                        }
                    }
                    // A negative length makes readBody return null, so a body with no declared
                    // length always ends in the failed response below.
                    long contentLength = response.body().contentLength();
                    stream = response.body().byteStream();
                    byte[] contentBuf = readBody(stream, contentLength);
                    // Null means the length was out of range or the stream ended before the
                    // declared length was reached.
                    if (contentBuf != null) {
                        DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(),
                                response.message(), headers, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                        downloadResponse.setBytes(contentBuf);
                        return downloadResponse;
                    }
                    // The failure response keeps the real code and headers but puts a fixed
                    // decoded text in place of the server message.
                    return new DownloadResponse(false, response.code(),
                            decrypt_string.decrypt(new int[]{13290, 168, 147, 158, 143, 202, 133, 154, 158, 202, 140, 139, 131, 134}), headers, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                }
                return null;
            }
            Log.e(decrypt_string.decrypt(new int[]{46384, 114, 73, 68, 85, 116, 95, 71, 94, 92, 95, 81, 84, 117, 72, 85, 83, 69, 68, 95, 66}), decrypt_string.decrypt(new int[]{23106, 39, 58, 39, 33, 55, 54, 39, 120, 98, 23, 48, 46, 98, 43, 49, 98, 7, 47, 50, 54, 59}));
            return null;
        } catch (Throwable e) {
            Logger2.verbose(decrypt_string.decrypt(new int[]{24411, 30, 41, 41, 52, 41, 123, 52, 56, 56, 46, 41, 62, 63, 123, 44, 51, 62, 53, 123, 29, 50, 55, 62, 9, 62, 42, 46, 62, 40, 47, 117, 43, 58, 41, 40, 62, 19, 47, 47, 43, 9, 62, 40, 43, 52, 53, 40, 62}));
            e.printStackTrace();
        } finally {
            // Runs on every exit once the stream is opened, including the returns inside the try
            // block.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable ignore) {
                    Logger2.verbose(decrypt_string.decrypt(new int[]{5072, 149, 162, 162, 191, 162, 240, 191, 179, 179, 165, 162, 181, 180, 240, 167, 184, 181, 190, 240, 179, 177, 188, 188, 185, 190, 183, 240, 153, 190, 160, 165, 164, 131, 164, 162, 181, 177, 189, 254, 179, 188, 191, 163, 181}));
                }
            }
        }
        return null;
    }

    /**
     * The listener is null-checked only inside the callbacks; the empty-url branch calls it
     * directly, and anything thrown before or there is caught and printed below.
     */
    public void enqueue(DownloadListener2 listener) {
        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            builder.tag(getRequestId());
            putHeader(decrypt_string.decrypt(new int[]{54269, 175, 156, 147, 154, 152}), decrypt_string.decrypt(new int[]{2925, 15, 20, 25, 8, 30, 80, 93, 64}));
            if (!TextUtils.isEmpty(url)) {
                builder.url(url);
                applyHeaders(builder);
                Request2 request = builder.get().build();
                client.newCall(request).enqueue(new Callback2() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailure(BytesLoader.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, HttpResponse2 response) throws IOException {
                        InputStream stream = null;
                        if (listener != null) {
                            Map<String, String> headers = new HashMap<>();
                            if (response != null) {
                                // This response is built before headers are copied, but it holds
                                // the same map object, so entries added below are visible through
                                // it.
                                DownloadResponse downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(),
                                        response.message(), headers, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                // Only successful responses have their body read; any other
                                // response is passed on with an empty header map and no bytes.
                                if (response.isSuccessful()) {
                                    try {
                                        Headers2 headers2 = response.headers();
                                        if (headers2 != null) {
                                            for (int i = 0; i < headers2.size(); i++) {
                                                headers.put(headers2.name(i), headers2.value(i));
                                            }
                                        }
                                        long contentLength = response.body().contentLength();
                                        stream = response.body().byteStream();
                                        byte[] contentBuf = readBody(stream, contentLength);
                                        if (contentBuf != null) {
                                            downloadResponse.setBytes(contentBuf);
                                        } else {
                                            downloadResponse = new DownloadResponse(false, response.code(),
                                                    decrypt_string.decrypt(new int[]{23378, 16, 43, 38, 55, 114, 61, 34, 38, 114, 52, 51, 59, 62}), headers, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                        }
                                        // The listener is called inside the try, so an exception
                                        // thrown from its onResponse is caught and also reported
                                        // through onFailure.
                                        listener.onResponse(BytesLoader.this, downloadResponse);
                                    } catch (Throwable e) {
                                        Logger2.verbose(decrypt_string.decrypt(new int[]{50878, 251, 204, 204, 209, 204, 158, 209, 221, 221, 203, 204, 219, 218, 158, 201, 214, 219, 208, 158, 248, 215, 210, 219, 236, 219, 207, 203, 219, 205, 202, 144, 206, 223, 204, 205, 219, 246, 202, 202, 206, 236, 219, 205, 206, 209, 208, 205, 219}));
                                        e.printStackTrace();
                                        // Only the message is carried over; the original exception
                                        // is not attached as the cause.
                                        listener.onFailure(BytesLoader.this, new IOException(e.getMessage()));
                                    } finally {
                                        if (stream != null) {
                                            try {
                                                stream.close();
                                            } catch (Throwable ignore) {
                                                Logger2.verbose(decrypt_string.decrypt(new int[]{53426, 247, 192, 192, 221, 192, 146, 221, 209, 209, 199, 192, 215, 214, 146, 197, 218, 215, 220, 146, 209, 211, 222, 222, 219, 220, 213, 146, 251, 220, 194, 199, 198, 225, 198, 192, 215, 211, 223, 156, 209, 222, 221, 193, 215}));
                                            }
                                        }
                                    }
                                } else {
                                    // Headers are copied only in the success branch, so this
                                    // response reaches the listener with an empty header map.
                                    listener.onResponse(BytesLoader.this, downloadResponse);
                                }
                            }
                        }
                    }
                });
                // Returning here keeps the empty-url failure below from also firing after a call
                // is queued.
                return;
            }
            listener.onFailure(BytesLoader.this, new IOException(decrypt_string.decrypt(new int[]{62711, 162, 133, 155, 215, 158, 132, 215, 178, 154, 135, 131, 142})));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly contentLength bytes in chunks of up to 8192, and never reads past that length.
     * For 20000 it reads 8192, 8192, then 3616, reaches remaining 0, and returns 20000 bytes. If
     * the stream ends after 10000, remaining is 10000 and the result is null. A length of 0 skips
     * the loop and returns an empty array. Lengths that are negative or exceed Integer.MAX_VALUE
     * return null before any read.
     */
    private static byte[] readBody(InputStream stream, long contentLength) throws IOException {
        if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
            return null;
        }
        // The initial capacity is capped at 8192, so a large declared length does not preallocate
        // its full size.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(contentLength, 8192));
        byte[] chunk = new byte[8192];
        long remaining = contentLength;
        while (remaining > 0) {
            int n = stream.read(chunk, 0, (int) Math.min(chunk.length, remaining));
            if (n == -1) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        // A nonzero remainder means end of stream came early.
        return remaining == 0 ? out.toByteArray() : null;
    }
}
