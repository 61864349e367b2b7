package com.ss.android.download.api.config;

public interface ListenerConfig {
    /** Whether an installed app older than the required version counts as not installed. */
    boolean shouldCheckVersion();
}
