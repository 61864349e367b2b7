package com.bytedance.sdk.component.http;

import android.os.Bundle;

import com.bytedance.sdk.component.net.core.Interceptor;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.net.http.ResponseBody2;
import com.bytedance.sdk.component.thread.TaskExecutor;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The HTTP client, on HttpURLConnection: timeouts, interceptors that see every call, and the
 * extra settings (a Bundle, the hosts the SDK talks to) its interceptors may read. Asynchronous
 * calls run on the SDK's I/O pool.
 */
public class CallContext {
    final int connectTimeoutMillis;
    final int readTimeoutMillis;
    final int writeTimeoutMillis;
    final List<Interceptor> interceptors;
    final Bundle bundle;
    final Set<String> hosts;

    CallContext(Builder builder) {
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.writeTimeoutMillis = builder.writeTimeoutMillis;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.bundle = builder.bundle;
        this.hosts = builder.hosts;
    }

    public Call newCall(Request2 request) {
        request.setContext(this);
        return new RealCall(request);
    }

    private final class RealCall implements Call {
        private final Request2 request;
        private volatile HttpURLConnection connection;
        private volatile boolean canceled;
        private boolean executed;

        RealCall(Request2 request) {
            this.request = request;
        }

        @Override
        public Request2 request() {
            return request;
        }

        @Override
        public HttpResponse2 execute() throws IOException {
            synchronized (this) {
                if (executed) throw new IllegalStateException("Already Executed");
                executed = true;
            }
            return new Chain(0, request).proceed(request);
        }

        @Override
        public void enqueue(final Callback2 callback) {
            TaskExecutor.getPool().execute(new Runnable() {
                @Override
                public void run() {
                    HttpResponse2 response;
                    try {
                        response = execute();
                    } catch (IOException e) {
                        callback.onFailure(RealCall.this, e);
                        return;
                    } catch (RuntimeException e) {
                        callback.onFailure(RealCall.this, new IOException(e));
                        return;
                    }
                    try {
                        callback.onResponse(RealCall.this, response);
                    } catch (IOException e) {
                        callback.onFailure(RealCall.this, e);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            canceled = true;
            HttpURLConnection current = connection;
            if (current != null) {
                current.disconnect();
            }
        }

        /** Interceptors in order, then the network. */
        private final class Chain implements Interceptor.Chain {
            private final int index;
            private final Request2 request;

            Chain(int index, Request2 request) {
                this.index = index;
                this.request = request;
            }

            @Override
            public Request2 request() {
                return request;
            }

            @Override
            public HttpResponse2 proceed(Request2 request) throws IOException {
                if (index < interceptors.size()) {
                    HttpResponse2 response = interceptors.get(index).intercept(new Chain(index + 1, request));
                    if (response == null) {
                        throw new IOException("interceptor " + interceptors.get(index) + " returned null");
                    }
                    return response;
                }
                return send(request);
            }
        }

        private HttpResponse2 send(Request2 request) throws IOException {
            if (canceled) throw new IOException("Canceled");
            HttpUrl url = request.url();
            URL target = url != null ? url.toURL() : null;
            if (target == null) throw new IOException("no url");
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeoutMillis);
            conn.setReadTimeout(readTimeoutMillis);
            conn.setInstanceFollowRedirects(true);
            String method = request.method() != null ? request.method() : "GET";
            conn.setRequestMethod(method);
            CacheControl cacheRule = request.cacheControl();
            if (cacheRule != null && cacheRule.noCache()) {
                conn.setUseCaches(false);
                conn.addRequestProperty("Cache-Control", "no-cache");
            }
            Map<String, List<String>> headers = request.headers();
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) continue;
                    for (String value : entry.getValue()) {
                        conn.addRequestProperty(entry.getKey(), value);
                    }
                }
            }
            long sentAt = System.currentTimeMillis();
            Body payload = request.payload();
            if (payload != null && !"GET".equals(method) && !"HEAD".equals(method)) {
                byte[] content = payload.bytes() != null ? payload.bytes() : new byte[0];
                String type = payload.contentTypeHeader();
                if (type != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", type);
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(content.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(content);
                }
            }
            int code = conn.getResponseCode();
            long receivedAt = System.currentTimeMillis();
            Headers2.HeadersBuilder received = new Headers2.HeadersBuilder();
            for (int i = 0; ; i++) {
                String value = conn.getHeaderField(i);
                if (value == null) break;
                String name = conn.getHeaderFieldKey(i);
                if (name != null) received.add(name, value);
            }
            InputStream stream = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (stream == null) stream = new ByteArrayInputStream(new byte[0]);
            final HttpURLConnection owner = conn;
            InputStream body = new FilterInputStream(stream) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        owner.disconnect();
                    }
                }
            };
            String contentType = conn.getContentType();
            ResponseBody2 responseBody = new ResponseBody2(contentType != null ? MediaType2.parse(contentType) : null,
                    conn.getContentLengthLong(), body);
            return new HttpResponse2(code, conn.getResponseMessage(), received.build(), responseBody,
                    sentAt, receivedAt, null);
        }
    }

    public static final class Builder {
        int connectTimeoutMillis = 10_000;
        int readTimeoutMillis = 10_000;
        int writeTimeoutMillis = 10_000;
        final List<Interceptor> interceptors = new ArrayList<>();
        Bundle bundle;
        Set<String> hosts;

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        /** HttpURLConnection has no write timeout: a request body is bounded by the read timeout. */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMillis = (int) unit.toMillis(timeout);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setHosts(Set<String> hosts) {
            this.hosts = hosts;
            return this;
        }

        public CallContext build() {
            return new CallContext(this);
        }
    }
}
