package com.bytedance.sdk.openadsdk.mediation.api.custom.nativead.bind;

/** A custom (mediated) network's binding of the host's views; unused by the SDK's own ads. */
public interface BindViewListener {
}
