package com.bytedance.sdk.openadsdk.core.dislike.model;

import com.bytedance.sdk.openadsdk.api.nativead.model.DislikeInfo;

import java.util.List;

/** An ad's dislike reasons as the host reads them. */
public class DislikeInfoWrapper implements DislikeInfo {
    private final DislikeData data;

    public DislikeInfoWrapper(DislikeData data) {
        this.data = data;
    }

    @Override
    public List<String> getReasons() {
        return data.getReasons();
    }
}
