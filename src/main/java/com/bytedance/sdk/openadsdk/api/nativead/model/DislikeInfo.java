package com.bytedance.sdk.openadsdk.api.nativead.model;

import java.util.List;

/** The reasons a user may give for disliking an ad, for a dislike UI the host builds itself. */
public interface DislikeInfo {
    List<String> getReasons();
}
