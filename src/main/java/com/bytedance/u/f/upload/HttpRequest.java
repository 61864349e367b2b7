package com.bytedance.u.f.upload;

/** One request of the crash uploader: its URL, whether it is a POST, and the body it carries. */
public class HttpRequest {
    private final String url;
    private final boolean post;
    private final byte[] body;

    private HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.post = builder.post;
        this.body = builder.body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public byte[] getBody() {
        return body;
    }

    public static class HttpRequestBuilder {
        private String url;
        private boolean post;
        private byte[] body;

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder post(boolean post) {
            this.post = post;
            return this;
        }

        public HttpRequestBuilder body(byte[] body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
