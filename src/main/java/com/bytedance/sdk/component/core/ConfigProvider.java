package com.bytedance.sdk.component.core;

import java.util.concurrent.Executor;

/**
 * Where the shared registry gets the domain rules from: the rule cache size, the store and the
 * executor.
 */
public interface ConfigProvider {
    int getSettings();

    Hooks.ConfigStorage getStorage();

    Executor getExecutor();
}
