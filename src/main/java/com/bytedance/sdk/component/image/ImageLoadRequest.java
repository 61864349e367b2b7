package com.bytedance.sdk.component.image;

/**
 * What a Loader fetches: the URL, whether the response headers are wanted, whether load times are
 * taken, and the request's DecoderPolicy to tell of stages.
 */
public class ImageLoadRequest {
    private final String url;
    private final boolean headerRequired;
    private final boolean statsEnabled;
    private final DecoderPolicy callback;

    public ImageLoadRequest(String url, boolean headerRequired, boolean statsEnabled, DecoderPolicy callback) {
        this.url = url;
        this.headerRequired = headerRequired;
        this.statsEnabled = statsEnabled;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHeaderRequired() {
        return headerRequired;
    }

    public boolean isStatsEnabled() {
        return statsEnabled;
    }

    public DecoderPolicy getCallback() {
        return callback;
    }
}
