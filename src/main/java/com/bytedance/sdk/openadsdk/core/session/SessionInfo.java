package com.bytedance.sdk.openadsdk.core.session;

/**
 * The state of the app session that EventReporter2.reportSession reports: whether it is ready and
 * its current entry (absent before the first one).
 */
public interface SessionInfo {
    boolean isReady();

    SessionEntry getSessionEntry();
}
