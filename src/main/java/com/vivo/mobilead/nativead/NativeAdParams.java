package com.vivo.mobilead.nativead;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Ad request parameters of the older native ad API (VivoNativeAdPlugin).
 */
public class NativeAdParams extends AdParams {
    public NativeAdParams(String positionId) {
        super(positionId);
    }
}
