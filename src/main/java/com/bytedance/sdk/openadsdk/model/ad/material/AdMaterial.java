package com.bytedance.sdk.openadsdk.model.ad.material;

/**
 * What a splash load outcome carries as its material: the ad it was loading, or the splash view
 * controller that rendered it.
 */
public interface AdMaterial {
}
