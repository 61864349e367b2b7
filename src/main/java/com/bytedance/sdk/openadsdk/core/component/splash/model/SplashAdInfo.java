/*
 * Mutable record describing how a splash load went; the loaders use it to report failures. It
 * holds a type, a slot id string, cached and preloaded flags, an error code, a priority, the ad
 * material and a load time. Loaders fill it through setters, and callers copy its type and load
 * time between records and results.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.model.ad.material.AdMaterial;
import com.common.decrypt_string;

public class SplashAdInfo extends BaseSplashInfo {
    /**
     * Type and priority start at -1 until they are set; the loaders use type 2 for failures.
     */
    private int type = -1;
    private String slotId = decrypt_string.decrypt(new int[]{49410, 119, 108, 105, 108, 109, 117, 108});
    private boolean cached = false;//是否缓存的
    private int errorCode;
    private boolean preloaded = false;//是否预加载的
    private int priority = -1;
    private AdMaterial material;//素材信息

    public SplashAdInfo() {
    }

    /**
     * Sets type, slot id and preloaded, leaving cached false and priority -1; the no-argument
     * constructor keeps all defaults.
     */
    public SplashAdInfo(int type, String slotId, boolean preloaded) {
        this.type = type;
        this.slotId = slotId;
        this.preloaded = preloaded;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSlotId() {
        // An empty or null slot id reads back as a fixed fallback string instead, while the field
        // itself keeps whatever was set.
        return TextUtils.isEmpty(slotId) ? decrypt_string.decrypt(new int[]{15555, 182, 173, 168, 173, 172, 180, 173}) : slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    /**
     * Backs the base class's load time accessors that this class overrides, and starts at 0.
     */
    private long loadTime;

    @Override
    public long getLoadTime() {
        return loadTime;
    }

    @Override
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
}
