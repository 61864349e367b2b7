package com.bytedance.sdk.component.image;

import java.util.Map;

/**
 * The result handed to an ImageListener: a Bitmap or the raw bytes, the response headers of a
 * network load (null for a cache hit) and whether the image is animated.
 */
public class ImageResponse<T> {
    private T result;
    private final Map<String, String> extraInfo;
    private final boolean gif;
    private final DecoderPolicy decoderPolicy;

    public ImageResponse(T result, Map<String, String> extraInfo, boolean gif, DecoderPolicy decoderPolicy) {
        this.result = result;
        this.extraInfo = extraInfo;
        this.gif = gif;
        this.decoderPolicy = decoderPolicy;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public boolean isGif() {
        return gif;
    }

    public DecoderPolicy getDecoderPolicy() {
        return decoderPolicy;
    }
}
