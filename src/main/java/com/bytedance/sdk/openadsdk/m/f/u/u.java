package com.bytedance.sdk.openadsdk.m.f.u;

/**
 * What the host hands to a shown ad through the ad's value call; the ad keeps it under its
 * request id (core.ShownAdValues) while it is shown.
 */
public interface u {
}
