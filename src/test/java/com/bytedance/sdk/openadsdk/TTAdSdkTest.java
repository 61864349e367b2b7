package com.bytedance.sdk.openadsdk;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.SdkVersion;

import org.junit.Test;

/** The host reads the ad SDK's version through TTAdSdk (vivo's version check does). */
public class TTAdSdkTest {
    @Test
    public void adManagerReportsTheSdkVersion() {
        assertEquals(SdkVersion.VERSION, TTAdSdk.getAdManager().getSDKVersion());
        assertEquals(String.valueOf(SdkVersion.VERSION_CODE), SdkVersion.VERSION.replace(".", ""));
    }
}
