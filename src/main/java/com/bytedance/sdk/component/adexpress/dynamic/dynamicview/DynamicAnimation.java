package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/** A running effect of a dynamic widget. */
public interface DynamicAnimation {
    void cancel();
}
