package com.bytedance.sdk.openadsdk.core.session;

/**
 * One entry of a session: reported by its text form (toString) and its count.
 */
public interface SessionEntry {
    int getCount();
}
