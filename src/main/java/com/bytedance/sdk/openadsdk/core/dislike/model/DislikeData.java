package com.bytedance.sdk.openadsdk.core.dislike.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dislike reasons an ad offers, and the tag of the view they are shown in (sent with the
 * dislike event).
 */
public class DislikeData {
    private final List<String> reasons;
    private String eventTag;

    public DislikeData(List<String> reasons) {
        this.reasons = reasons == null ? new ArrayList<String>() : new ArrayList<>(reasons);
    }

    public List<String> getReasons() {
        return Collections.unmodifiableList(reasons);
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
