package com.bytedance.sdk.component.image.core;

import com.bytedance.sdk.component.image.ImageResponse;

import java.util.Map;

public class ResultBuilder {

    public ImageResponse build(ImageRequest request, Object result, Map<String, String> headers, boolean gif) {
        return new ImageResponse<>(result, headers, gif, request.getDecoderPolicy());
    }
}
