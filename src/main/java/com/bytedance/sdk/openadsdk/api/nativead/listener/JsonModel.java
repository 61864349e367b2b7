package com.bytedance.sdk.openadsdk.api.nativead.listener;

import java.util.Map;

/**
 * The host's expose-notify handler of one ad, kept under the ad's cache key: the SDK hands it the
 * ad's events (dispatch) and state changes (update) with their parameters.
 */
public interface JsonModel {
    void dispatch(int event, Map<String, Object> params);

    void update(int state, Map<String, Object> params);
}
