package com.bytedance.sdk.openadsdk.core.result;

/** Carries a result that the debug bridge reports. */
public interface ResultHolder {
    Object getResult();
}
