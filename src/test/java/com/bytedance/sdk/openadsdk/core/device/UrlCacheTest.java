package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The id the SDK reports with its device info: set once, served from memory and kept in the SDK
 * settings as a timed value (value plus save time) for later starts.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlCacheTest {
    @Test
    public void setValueIsServedAndPersistedAsTimedValue() {
        UrlCache.setUrl("id-123");

        assertEquals("id-123", UrlCache.getUrl());
        assertEquals("id-123", UrlCache.getUrlWithFallback(false));
        // The key UrlCache.update writes under.
        String stored = SdkSettings.getInstance().getString2(decrypt_string.decrypt(new int[]{58331, 186, 171, 171,
                132, 183, 180, 188, 132, 180, 186, 178, 191}), null);
        assertTrue(stored, stored != null && stored.contains("id-123"));
    }
}
