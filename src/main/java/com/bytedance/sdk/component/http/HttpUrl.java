package com.bytedance.sdk.component.http;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

/**
 * An http or https URL.
 */
public final class HttpUrl {
    private final String url;

    private HttpUrl(String url) {
        this.url = url;
    }

    /** Returns null unless url is a well-formed http or https URL with a host. */
    public static HttpUrl parse(String url) {
        if (url == null) return null;
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return null;
            if (uri.getHost() == null) return null;
            return new HttpUrl(url);
        } catch (Exception e) {
            return null;
        }
    }

    public URL toURL() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return url;
    }

    /**
     * Builds a URL from parts. Query names and values are taken as already encoded.
     */
    public static final class Builder {
        private String scheme;
        private String host;
        private int port = -1;
        private String path = "";
        private final StringBuilder query = new StringBuilder();

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder path(String path) {
            this.path = path == null ? "" : path;
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            query.append(query.length() == 0 ? "" : "&").append(name);
            if (value != null) query.append('=').append(value);
            return this;
        }

        public HttpUrl build() {
            if (scheme == null) throw new IllegalStateException("scheme == null");
            if (host == null) throw new IllegalStateException("host == null");
            StringBuilder url = new StringBuilder(scheme).append("://").append(host);
            if (port != -1) url.append(':').append(port);
            url.append(path.startsWith("/") ? "" : "/").append(path);
            if (query.length() > 0) url.append('?').append(query);
            return new HttpUrl(url.toString());
        }
    }
}
