package com.bytedance.sdk.openadsdk.core.report;

import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which ads have a live room being opened (from the live check until the room's link was started),
 * and from where; the ads' clicks wait meanwhile.
 */
public final class LiveStatusTracker {
    private static final LiveStatusTracker INSTANCE = new LiveStatusTracker();

    private final Map<AdInfo, String> opening = Collections.synchronizedMap(new WeakHashMap<AdInfo, String>());

    private LiveStatusTracker() {
    }

    public static LiveStatusTracker getInstance() {
        return INSTANCE;
    }

    /** Marks the ad's room as being opened (from url) or done. */
    public void update(AdInfo adInfo, String url, boolean isOpening) {
        if (adInfo == null) {
            return;
        }
        if (isOpening) {
            opening.put(adInfo, url == null ? "" : url);
        } else {
            opening.remove(adInfo);
        }
    }

    public boolean isOpening(AdInfo adInfo) {
        return adInfo != null && opening.containsKey(adInfo);
    }
}
