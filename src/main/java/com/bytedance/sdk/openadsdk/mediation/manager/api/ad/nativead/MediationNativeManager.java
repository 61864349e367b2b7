package com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead;

/**
 * The mediation side of a native ad: the other networks' ads mediated with it. This SDK mediates
 * none, so its ads carry the default manager.
 */
public interface MediationNativeManager {
}
