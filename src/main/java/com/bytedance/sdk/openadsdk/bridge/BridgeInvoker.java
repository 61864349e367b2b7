package com.bytedance.sdk.openadsdk.bridge;

import java.lang.reflect.Method;

/** Calls the methods registered under integer ids on one target. */
public interface BridgeInvoker {
    <T> T call(int id, Object... args);

    void registerMethod(int id, Method method);

    void setTarget(Object target);
}
