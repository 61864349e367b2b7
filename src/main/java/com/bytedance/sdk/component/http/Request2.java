/*
 * Describes an HTTP request through abstract getters and builds concrete requests with
 * RequestBuilder. Its build() returns an anonymous Request2 that reads the builder's fields.
 * toBuilder copies a request's URL, method, headers, tag, payload and cache control into a new
 * builder. Headers are held as a mutable map from name to a list of values. addHeader appends to
 * that map, while headers(Headers2) replaces the whole map.
 */
package com.bytedance.sdk.component.http;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class Request2 {
    public CallContext context;

    public void setContext(CallContext context) {
        this.context = context;
    }

    public abstract HttpUrl url();

    public abstract String method();

    public abstract Map<String, List<String>> headers();

    public abstract CacheControl cacheControl();

    /**
     * The default is no body; requests from build() return the builder's payload instead.
     */
    public Body payload(){
        return null;
    }

    public abstract Object tag();

    public RequestBuilder toBuilder() {
        return new RequestBuilder(this);
    }

    public static class RequestBuilder {
        HttpUrl url;
        String method;
        /**
         * A case-sensitive HashMap from the constructors, unless headers(Headers2) swaps in a
         * case-insensitive TreeMap.
         */
        public Map<String, List<String>> headers;
        CacheControl cacheControl;
        Body payload;
        Object tag;
        Headers2.HeadersBuilder headersBuilder;

        /**
         * URL, method, payload, tag and cache control all start as null.
         */
        public RequestBuilder() {
            this.headers = new HashMap<>();
            this.headersBuilder = new Headers2.HeadersBuilder();
        }

        public RequestBuilder cacheControl(CacheControl val) {
            cacheControl = val;
            return this;
        }

        /**
         * The map from headers() is copied together with its lists. headersBuilder stays null on
         * this path.
         */
        RequestBuilder(Request2 request) {
            this.url = request.url();
            this.method = request.method();
            // If headers() returns null, headers stays null, and addHeader on this builder throws
            // NullPointerException until headers(Headers2) sets a map.
            Map<String, List<String>> source = request.headers();
            if (source != null) {
                this.headers = new HashMap<>();
                for (Map.Entry<String, List<String>> entry : source.entrySet()) {
                    // Each list is copied, so appending on this builder does not change the source
                    // request's lists.
                    this.headers.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
                }
            }
            this.tag = request.tag();
            // Payload, tag and URL are shared by reference with the source request.
            this.payload = request.payload();
            this.cacheControl = request.cacheControl();
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder url(String url) {
            Objects.requireNonNull(url, decrypt_string.decrypt(new int[]{1481, 188, 187, 165, 233, 244, 244, 233, 167, 188, 165, 165}));

            // If the first 3 characters match the first decoded prefix (ignoring case), they are
            // replaced by another decoded prefix. The 4-character check runs only when the first
            // fails. Both rewrites happen before parsing.
            if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{31777, 86, 82, 27}), 0, 3)) {
                url = decrypt_string.decrypt(new int[]{52117, 253, 225, 225, 229, 175}) + url.substring(3);
            } else if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{7856, 199, 195, 195, 138}), 0, 4)) {
                url = decrypt_string.decrypt(new int[]{4714, 2, 30, 30, 26, 25, 80}) + url.substring(4);
            }

            // HttpUrl.parse returns null on failure. The error message carries the URL after any
            // rewrite.
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{10917, 208, 203, 192, 221, 213, 192, 198, 209, 192, 193, 133, 208, 215, 201, 159, 133}) + url);
            }
            return url(parsed);
        }

        public RequestBuilder url(HttpUrl url) {
            this.url = url;
            return this;
        }

        /**
         * The first argument, val, becomes the map key and the second, key, is appended as a
         * value.
         */
        public RequestBuilder header(String val, String key) {
            return addHeader(val, key);
        }

        public RequestBuilder headers(Headers2 headers) {
            if (headers != null) {
                // Replaces the map rather than merging, so entries added earlier are lost. A null
                // argument keeps the current map.
                this.headers = headers.toMultimap();
            }
            return this;
        }

        public RequestBuilder addHeader(String val, String key) {
            // Values accumulate: adding the same name twice gives a list of two.
            if (!headers.containsKey(val)) headers.put(val, new ArrayList<String>());
            headers.get(val).add(key);
            return this;
        }

        public RequestBuilder get() {
            // This clears payload but leaves cacheControl unchanged.
            return method("GET", null);
        }

        /**
         * Any method may be paired with any body, including null; nothing checks the combination.
         */
        public RequestBuilder method(String method, Body value) {
            this.method = method;
            this.payload = value;
            return this;
        }

        public RequestBuilder post(Body payload) {
            return method("POST", payload);
        }

        public Request2 build() {
            // The anonymous request reads the builder's fields on every call, not at build time.
            // Changes made to the builder after build() therefore show up in requests already
            // built.
            return new Request2() {
                @Override
                public Object tag() {
                    return tag;
                }

                @Override
                public HttpUrl url() {
                    return url;
                }

                @Override
                public String method() {
                    return method;
                }

                @Override
                public Map headers() {
                    return headers;
                }

                @Override
                public CacheControl cacheControl() {
                    return cacheControl;
                }

                @Override
                public Body payload() {
                    return payload;
                }

                @Override
                public String toString() {
                    // Returns a fixed decoded constant, not the URL or method.
                    return decrypt_string.decrypt(new int[]{26762});
                }
            };
        }
    }
}
