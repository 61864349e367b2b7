/*
 * Sends a POST request built from a URL, the shared headers and one body, either asynchronously
 * through enqueue with a DownloadListener2 or synchronously through execute, and turns the reply
 * into a DownloadResponse. One of the set*Body methods must be called first, because both paths
 * refuse to send without a body; each later call replaces the previous body. Both paths copy the
 * response headers into a plain map and add a lowercased copy of one particular header. They then
 * choose how to read the body: raw bytes only, bytes plus charset-decoded text, or text only.
 * Response extras are finally copied onto the result.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.netutil.HeaderChecker;
import com.bytedance.sdk.component.netutil.Logger2;
import com.bytedance.sdk.component.http.Body;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.http.CallContext;
import com.bytedance.sdk.component.http.Callback2;
import com.bytedance.sdk.component.net.http.FormBody;
import com.bytedance.sdk.component.http.Headers2;
import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.http.MediaType2;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.net.http.ResponseBody2;
import com.bytedance.sdk.component.net.http.util.MessageFormatter;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest extends BaseRequest {
    /**
     * Null until one of the set*Body methods runs; enqueue and execute treat null as a caller
     * error.
     */
    Body body;

    public HttpRequest(CallContext client) {
        super(client);
        body = null;
    }

    public void setStringBody(String body) {
        String stringBody = body;
        // TextUtils.isEmpty covers both null and a zero-length string, so either is replaced by a
        // fixed default before the body is built; the media type is fixed whatever the input.
        if (TextUtils.isEmpty(stringBody)) {
            stringBody = decrypt_string.decrypt(new int[]{40773, 62, 56});
        }
        this.body = Body.create(
                MediaType2.parse(decrypt_string.decrypt(new int[]{35912, 41, 56, 56, 36, 33, 43, 41, 60, 33, 39, 38, 103, 34, 59, 39, 38, 115, 104, 43, 32, 41, 58, 59, 45, 60, 117, 61, 60, 46, 101, 112})),
                stringBody
        );
    }

    public void setJsonBody(JSONObject jsonBody) {
        // A null JSONObject falls back to a fixed default string; otherwise the object's toString
        // output becomes the body.
        String stringBody = decrypt_string.decrypt(new int[]{9619, 232, 238});
        if (jsonBody != null) {
            stringBody = jsonBody.toString();
        }

        body = Body.create(
                MediaType2.parse(decrypt_string.decrypt(new int[]{1462, 215, 198, 198, 218, 223, 213, 215, 194, 223, 217, 216, 153, 220, 197, 217, 216, 141, 150, 213, 222, 215, 196, 197, 211, 194, 139, 195, 194, 208, 155, 142})),
                stringBody
        );
    }

    /**
     * Adds each key with its value to the form; a null or empty map still yields a non-null, empty
     * form body, so the request will be sent.
     */
    public void setFormBody(Map<String, String> formBody) {
        FormBody.Builder builder = new FormBody.Builder();
        if (formBody != null && !formBody.isEmpty()) {
            Iterator iterator = formBody.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                builder.add(key, formBody.get(key));
            }
        }

        this.body = builder.build();
    }

    /**
     * The caller's content type string is parsed as given; this is the only setter where the
     * caller chooses the media type.
     */
    public void setBytesBody(String contentType, byte[] body) {
        this.body = Body.create(MediaType2.parse(contentType), body);
    }

    /**
     * Failures go to listener.onFailure: an empty URL or a missing body fails at once on the
     * caller's thread, while network errors and response problems arrive later through the
     * Callback2.
     */
    public void enqueue(final DownloadListener2 listener) {
        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            if (TextUtils.isEmpty(this.url)) {
                listener.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{10567, 18, 53, 43, 103, 46, 52, 103, 2, 42, 55, 51, 62})));

                return;
            } else {
                builder.url(this.url);
                // The request is only built and sent when a body exists, always as POST, with the
                // headers applied and the request id as its tag.
                if (this.body != null) {
                    this.applyHeaders(builder);
                    builder.tag(this.getRequestId());
                    Request2 request = builder.post(this.body).build();
                    this.client.newCall(request).enqueue(new Callback2() {
                        @Override
                        public void onFailure(Call call, IOException exception) {
                            if (listener != null) {
                                listener.onFailure(HttpRequest.this, exception);
                            }

                        }

                        @Override
                        public void onResponse(Call call, HttpResponse2 response) throws IOException {
                            // Fixed header name whose value is stored a second time, lowercased,
                            // under this exact spelling.
                            String normalizedHeaderName = decrypt_string.decrypt(new int[]{40357, 198, 202, 203, 209, 192, 203, 209, 136, 209, 220, 213, 192});
                            if (listener != null) {
                                // A null response is reported as a failure instead of being
                                // dereferenced below.
                                if (response == null) {
                                    listener.onFailure(HttpRequest.this, new IOException(decrypt_string.decrypt(new int[]{32544, 110, 79, 0, 82, 69, 83, 80, 79, 78, 83, 69})));
                                    return;
                                }

                                DownloadResponse downloadResponse = null;
                                IOException ioException = null;

                                try {
                                    Map<String, String> headers = new HashMap<>();
                                    Headers2 headers2 = response.headers();
                                    String text;
                                    if (headers2 != null) {
                                        int index = 0;

                                        // Every header is copied, and a repeated name keeps its
                                        // last value. When a name equals the fixed name ignoring
                                        // case, e.g. an all-capitals spelling, the raw pair stays
                                        // and a lowercased value is also put under the fixed
                                        // spelling; a null value there becomes a fixed default.
                                        while (index < headers2.size()) {
                                            String key = headers2.name(index);
                                            String value = headers2.value(index);
                                            headers.put(key, value);
                                            if (key != null && key.equalsIgnoreCase(normalizedHeaderName)) {
                                                text = decrypt_string.decrypt(new int[]{30294});
                                                if (value != null) {
                                                    text = value.toLowerCase();
                                                }

                                                headers.put(normalizedHeaderName, text);
                                            }

                                            ++index;
                                        }
                                    }

                                    // There are three ways to read the body, and each reads it
                                    // once. If HeaderChecker matches the headers, only the raw
                                    // bytes are kept and text is null. If decodeBody is set, the
                                    // bytes are kept and also decoded with the body's charset.
                                    // Otherwise only the string form is kept and no bytes are set.
                                    if (HeaderChecker.hasMatchingHeader(headers)) {
                                        byte[] bytes = response.body().bytes();
                                        downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headers, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                        downloadResponse.setBytes(bytes);
                                    } else if (HttpRequest.this.decodeBody) {
                                        byte[] bytes = response.body().bytes();
                                        // The charset comes from the response body's content type;
                                        // parseCharset falls back to
                                        // MessageFormatter.DEFAULT_CHARSET when that type is null
                                        // or reading it throws.
                                        text = new String(bytes, HttpRequest.this.parseCharset(HttpRequest.this.getRequestBody(response.body())));
                                        downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headers, text, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                        downloadResponse.setBytes(bytes);
                                    } else {
                                        text = response.body().string();
                                        downloadResponse = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headers, text, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                                    }

                                    HttpRequest.this.applyResponseData(downloadResponse, response);
                                } catch (Throwable e) {
                                    ioException = new IOException(e);
                                }

                                // A built response counts as success for this callback even when
                                // the HTTP status is an error; the status travels inside
                                // DownloadResponse via isSuccessful and code.
                                if (downloadResponse != null) {
                                    listener.onResponse(HttpRequest.this, downloadResponse);
                                } else
                                    listener.onFailure(HttpRequest.this, ioException != null ? ioException : new IOException(decrypt_string.decrypt(new int[]{29870, 251, 192, 203, 214, 222, 203, 205, 218, 203, 202, 142, 203, 214, 205, 203, 222, 218, 199, 193, 192})));
                            }

                        }
                    });
                } else if (listener != null) {
                    listener.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{23490, 144, 167, 179, 183, 167, 177, 182, 128, 173, 166, 187, 226, 171, 177, 226, 172, 183, 174, 174, 238, 226, 161, 173, 172, 182, 167, 172, 182, 226, 182, 187, 178, 167, 226, 171, 177, 226, 172, 173, 182, 226, 177, 183, 178, 178, 173, 176, 182, 227, 227})));
                }

            }
        } catch (Throwable e) {
            // Exceptions thrown while building or enqueuing are printed and reported with only
            // their message kept.
            e.printStackTrace();
            listener.onFailure(this, new IOException(e.getMessage()));
        }

    }

    /**
     * Synchronous counterpart of enqueue, with the same request building and body reading, but
     * errors become DownloadResponse values instead of callbacks. An empty URL or missing body
     * yields success false with code 5000. Any thrown exception yields code 5001 with the
     * exception message. A null response from the call returns null. The error responses carry
     * null headers and 1L for both timestamps.
     */
    public DownloadResponse execute() {
        String TAG = decrypt_string.decrypt(new int[]{47327, 143, 176, 172, 171, 154, 167, 186, 188, 170, 171, 176, 173});

        try {
            Request2.RequestBuilder builder = new Request2.RequestBuilder();
            HttpResponse2 response2;
            if (!TextUtils.isEmpty(this.url)) {
                builder.url(this.url);
                if (this.body != null) {
                    this.applyHeaders(builder);
                    builder.tag(this.getRequestId());
                    Request2 request = builder.post(this.body).build();
                    response2 = this.client.newCall(request).execute();
                    if (response2 != null) {
                        // Same header normalisation as in enqueue, using the same fixed name.
                        String normalizedHeaderName = decrypt_string.decrypt(new int[]{34770, 177, 189, 188, 166, 183, 188, 166, 255, 166, 171, 162, 183});
                        Map<String, String> headers = new HashMap<>();
                        Headers2 headers2 = response2.headers();
                        if (headers2 != null) {
                            int index = 0;

                            while (index < headers2.size()) {
                                String key = headers2.name(index);
                                String value = headers2.value(index);
                                headers.put(key, value);
                                if (key != null && key.equalsIgnoreCase(normalizedHeaderName)) {
                                    String normalizedValue = decrypt_string.decrypt(new int[]{34980});
                                    if (value != null) {
                                        normalizedValue = value.toLowerCase();
                                    }

                                    headers.put(normalizedHeaderName, normalizedValue);
                                }

                                ++index;
                            }
                        }

                        DownloadResponse downloadResponse;
                        // Same three body-reading branches as in enqueue.
                        if (HeaderChecker.hasMatchingHeader(headers)) {
                            byte[] bytes = response2.body().bytes();
                            downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headers, null, response2.sentRequestAtMillis(), response2.receivedResponseAtMillis());
                            downloadResponse.setBytes(bytes);
                        } else if (HttpRequest.this.decodeBody) {
                            byte[] bytes = response2.body().bytes();
                            Charset charset = HttpRequest.this.parseCharset(HttpRequest.this.getRequestBody(response2.body()));
                            String text = new String(bytes, charset);
                            downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headers, text, response2.sentRequestAtMillis(), response2.receivedResponseAtMillis());
                            downloadResponse.setBytes(bytes);
                        } else {
                            String text = response2.body().string();
                            downloadResponse = new DownloadResponse(response2.isSuccessful(), response2.code(), response2.message(), headers, text, response2.sentRequestAtMillis(), response2.receivedResponseAtMillis());
                        }

                        HttpRequest.this.applyResponseData(downloadResponse, response2);
                        return downloadResponse;
                    } else {
                        return null;
                    }
                } else {
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{52350, 44, 27, 15, 11, 27, 13, 10, 60, 17, 26, 7, 94, 23, 13, 94, 16, 11, 18, 18, 82, 94, 29, 17, 16, 10, 27, 16, 10, 94, 10, 7, 14, 27, 94, 23, 13, 94, 16, 17, 10, 94, 13, 11, 14, 14, 17, 12, 10, 95, 95}));
                    return new DownloadResponse(false, 5000, decrypt_string.decrypt(new int[]{33529, 187, 182, 189, 160, 166, 183, 172, 181, 181, 166, 180, 170, 190}), null, decrypt_string.decrypt(new int[]{13693, 63, 50, 57, 36, 34, 51, 40, 49, 49, 34, 63, 50, 57, 36}), 1L, 1L);
                }
            } else {
                Logger2.info(TAG, decrypt_string.decrypt(new int[]{49521, 20, 9, 20, 18, 4, 5, 20, 75, 81, 36, 3, 29, 81, 24, 2, 81, 52, 28, 1, 5, 8}));
                return new DownloadResponse(false, 5000, decrypt_string.decrypt(new int[]{45869, 120, 127, 97, 114, 99, 120, 97, 97, 114, 96, 126, 106}), null, decrypt_string.decrypt(new int[]{9457, 164, 163, 189, 174, 191, 164, 189, 189, 174, 179, 190, 181, 168}), 1L, 1L);
            }
        } catch (Throwable e) {
            return new DownloadResponse(false, 5001, e.getMessage(), null, decrypt_string.decrypt(new int[]{56055, 181, 184, 179, 174, 168, 185, 162, 187, 187, 168, 181, 184, 179, 174}), 1L, 1L);
        }
    }

    /**
     * Returns the content type's charset, with MessageFormatter.DEFAULT_CHARSET passed in as its
     * fallback and also returned for a null type or when the lookup throws.
     */
    private Charset parseCharset(MediaType2 type) {
        try {
            return type != null ? type.charset(MessageFormatter.DEFAULT_CHARSET) : MessageFormatter.DEFAULT_CHARSET;
        } catch (Exception e) {
            return MessageFormatter.DEFAULT_CHARSET;
        }
    }

    /**
     * Reads the response body's content type, not the request's; an exception yields null, which
     * parseCharset turns into the default charset.
     */
    private MediaType2 getRequestBody(ResponseBody2 body) {
        try {
            return body.contentType();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the HTTP response's extras onto the result and does nothing if either argument is
     * null.
     */
    private void applyResponseData(DownloadResponse response, HttpResponse2 httpResponse) {
        if (response != null && httpResponse != null) {
            response.setExtras(httpResponse.extras());
        }

    }
}
